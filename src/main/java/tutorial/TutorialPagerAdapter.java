/*
 * Backs a ViewPager with one inflated view per TutorialPage. instantiateItem builds and attaches
 * the view for a position and returns it as the page key, isViewFromObject matches on that same
 * view, and destroyItem detaches it. Views are not cached, so a page that scrolls back into range
 * is inflated again and its clip restarts.
 */
package tutorial;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.xloader.HDvideodownloader.R;

import java.util.ArrayList;

/**
 * Pages of the tutorial: each shows its title, description and, unless its clip is -1, its raw
 * clip playing in a loop.
 */
public class TutorialPagerAdapter extends PagerAdapter {
    public Context context;
    public int type;
    public ArrayList<TutorialPage> pages;

    public TutorialPagerAdapter(Context context, int type, ArrayList<TutorialPage> pages) {
        this.context = context;
        this.type = type;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TutorialPage page = pages.get(position);
        // attachToRoot is false, so the view gets the container's layout params but is added by
        // hand below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tutorial_page, container, false);
        ((TextView) view.findViewById(R.id.tut_page_title_tv)).setText(page.title);
        ((TextView) view.findViewById(R.id.tut_page_des_tv)).setText(page.description);
        VideoView videoView = view.findViewById(R.id.tut_page_video_view);
        if (page.rawRes != -1) {
            // An android.resource URI built from the package name and the raw id lets VideoView
            // open the bundled clip like any other URI.
            videoView.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/" + page.rawRes));
            // Looping is set in the prepared callback because the MediaPlayer exists only from
            // then on.
            videoView.setOnPreparedListener(mediaPlayer -> mediaPlayer.setLooping(true));
            // start may be called before preparation ends; VideoView begins playing once ready.
            videoView.start();
        } else {
            // GONE rather than INVISIBLE, so an empty video area takes no space.
            videoView.setVisibility(View.GONE);
        }
        // The adapter must add the view itself; ViewPager does not add the returned object.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
