/*
 * Opens the app's store listing from the rate prompt on the finished-downloads screen.
 */
package app.browser;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.callbacks.AppState;

public class RateClickListener implements View.OnClickListener {
    public final FinishedFragment fragment;
    public final View rateContainer;

    public RateClickListener(FinishedFragment fragment,View rateContainer){
        this.fragment = fragment;
        this.rateContainer = rateContainer;
    }

    @Override
    public void onClick(View view) {
        try{
            fragment.context.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=com.valdaro.hdvideodownloader")));
            // The timestamp is saved and the prompt hidden only after startActivity succeeds; if
            // no app handles the link, the exception is swallowed and the prompt stays visible.
            AppState.rateClickTimeMillis = System.currentTimeMillis();
            rateContainer.setVisibility(View.GONE);
        }catch (Exception e){}
    }
}
