package app.browser;

import android.view.View;
import android.widget.SearchView;

public class SearchTextListener implements SearchView.OnQueryTextListener {

    public final BrowserTabFragment fragment;

    public SearchTextListener(BrowserTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // The search button is shown only while there is non-empty text.
        if (text != null && !text.isEmpty()) {
            fragment.searchButton.setVisibility(View.VISIBLE);
        } else {
            fragment.searchButton.setVisibility(View.GONE);
        }
        // Returning false keeps the SearchView's default handling.
        return false;
    }

    // Called when the user submits a search query. We always indicate
    // that we've handled the submission ourselves.
    @Override
    public boolean onQueryTextSubmit(String text) {
        fragment.searchOrLoad(text);
        // Unlike SearchQueryListener, this also switches to the web page after the query is
        // handled.
        fragment.showWebPage();
        return true;
    }

}
