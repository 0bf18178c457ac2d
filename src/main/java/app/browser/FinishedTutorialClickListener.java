/*
 * Starts the tutorial activity from the finished downloads screen. The fragment is the starter,
 * and its context field is the intent's source.
 */
package app.browser;

import android.content.Intent;
import android.view.View;

import com.valdaro.hdvideodownloader.TutorialActivity;

import java.util.Objects;

/**
 * Opens the tutorial screen from the finished page. Unlike TutorialClickListener, it sends no type
 * extra.
 */
public class FinishedTutorialClickListener implements View.OnClickListener {
    public final FinishedFragment fragment;
    public FinishedTutorialClickListener(FinishedFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        FinishedFragment fragment = this.fragment;
        // A null fragment fails here with NullPointerException, before any Intent is built.
        Objects.requireNonNull(fragment);
        fragment.startActivity(new Intent(fragment.context, TutorialActivity.class));
    }
}
