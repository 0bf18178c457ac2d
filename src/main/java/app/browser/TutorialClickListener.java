/*
 * Launches TutorialActivity from a browser tab and passes the int 101 under the tut.type extra
 * key.
 */
package app.browser;

import android.content.Intent;
import android.view.View;

import com.valdaro.hdvideodownloader.TutorialActivity;

import java.util.Objects;

public final class TutorialClickListener implements View.OnClickListener {
    public final BrowserTabFragment fragment;

    public TutorialClickListener(BrowserTabFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View view) {
        BrowserTabFragment fragment = this.fragment;
        Objects.requireNonNull(fragment);
        Intent intent = new Intent(fragment.context, TutorialActivity.class);
        // The extra is stored as an int, so a reader must fetch it with getIntExtra.
        intent.putExtra("com.valdaro.hdvideodownloader.tut.type", 101);
        fragment.startActivity(intent);
    }
}
