/*
 * Connects a search view to the browser tab: submitting passes the text to searchOrLoad, and each
 * text change sets the favicon view to the internet drawable.
 */
package app.browser;

import android.webkit.URLUtil;
import android.widget.SearchView;

import com.bumptech.glide.Glide;
import com.xloader.HDvideodownloader.R;

public class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final BrowserTabFragment fragment;

    public SearchQueryListener(BrowserTabFragment fragment) {
        this.fragment = fragment;
    }

    // Called when the user submits a search query. We always indicate
    // that we've handled the submission ourselves.
    @Override
    public boolean onQueryTextSubmit(String text) {
        fragment.searchOrLoad(text);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Both branches show the same drawable: a valid URL sets it directly, and any other text
        // loads it through Glide. Returning false leaves the default handling on.
        if (URLUtil.isValidUrl(text)) {
            fragment.faviconView.setImageResource(R.drawable.internet);
        } else {
            Glide.with(fragment.context)
                    .load(R.drawable.internet)
                    .into((fragment.faviconView));
        }
        return false;
    }
}
