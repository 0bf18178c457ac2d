/*
 * Shows a swipeable tutorial whose pages depend on a type number passed in the launching intent,
 * and reveals a continue button once the user reaches the last page. onCreate reads the intent
 * extras, builds the page list, gives it to a pager adapter and links a tab indicator to the
 * pager. The tab listener then shows the button, and for a first-run main tutorial also the
 * privacy link and the agree radio button. The button's clicks go to TutorialContinueListener,
 * which receives this activity.
 */
package com.valdaro.hdvideodownloader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.xloader.HDvideodownloader.R;

import app.ui.callbacks.TutorialContinueListener;

import java.util.ArrayList;

import tutorial.TutorialPage;
import tutorial.TutorialPagerAdapter;

public class TutorialActivity extends AppCompatActivity {

    /**
     * Type 100 selects the main download tutorial and 101 the shortcut tutorial; it stays 100
     * unless the intent's type extra overrides it.
     */
    public int tutorialType = 100;
    public TabLayout tabIndicator;
    public ArrayList<TutorialPage> tutorialPages;
    public Button getStartedButton;
    public Animation buttonAnimation;
    public TextView privacyTextView;
    public RadioButton agreeRadioButton;
    /**
     * True only when the launching intent says so; it decides whether the privacy link and agree
     * radio button are ever shown.
     */
    public boolean isFirst = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since a window feature cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Lets the window lay out past the screen edges, so the tutorial can draw under the system
        // bars.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.activity_tutorial);

        Intent intent = getIntent();

        // With no intent, or with missing extras, the defaults stand: not first run, and type 100.
        if (intent != null) {

            isFirst = intent.getBooleanExtra("com.valdaro.hdvideodownloader.tut.isfirst", false);
            tutorialType = intent.getIntExtra("com.valdaro.hdvideodownloader.tut.type", 100);
        }

        // initialize views
        privacyTextView = findViewById(R.id.tut_privacy_tv);
        agreeRadioButton = findViewById(R.id.tut_agree_radio_btn);
        // On first run the privacy text becomes a link to the policy screen; otherwise both views
        // are set GONE and stay hidden, because the tab listener shows them only when isFirst is
        // true.
        if (isFirst) {

            privacyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TutorialActivity.this, PrivacyPolicyActivity.class);
                    startActivity(intent);
                }
            });
        } else {

            privacyTextView.setVisibility(View.GONE);
            agreeRadioButton.setVisibility(View.GONE);
        }

        tabIndicator = findViewById(R.id.tutorial_tab_indicator);
        getStartedButton = findViewById(R.id.tutorial_get_started_btn);

        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.tut_btn_animation);

        tutorialPages = new ArrayList<>();

        // Any type other than 100 or 101 leaves the page list empty.
        if (tutorialType == 100) {

            tutorialPages.add(new TutorialPage("Download from 1000+ websites", "Download all Video in Full HD for FREE", R.raw.website_sup));
            tutorialPages.add(new TutorialPage("1. Search or paste Url here", "", R.raw.tut_home));
            tutorialPages.add(new TutorialPage("2. Play the video. \nNOTE: Skip any ads and wait for the REAL VIDEO to play.",
                    "Detects videos which are playing. Change the video quality" +
                            " and play it, If you want to download different quality.", R.raw.tut_before_play));
            tutorialPages.add(new TutorialPage("3. Click the download button", "", R.raw.tut_after_play));
            // The disclaimer page passes -1 where the other pages pass a raw resource id, and
            // takes its text from a string resource.
            tutorialPages.add(new TutorialPage("Disclaimer", getString(R.string.disclaimer_des), -1));

        } else if (tutorialType == 101) {

            tutorialPages.add(new TutorialPage("1. Search or paste Url here", "", R.raw.tut_home));
            tutorialPages.add(new TutorialPage("2. Select Add to shortcuts", "", R.raw.tut_click_shortcut));
            tutorialPages.add(new TutorialPage("3. Shortcut is saved", "Next time when ever you want to visit that website you can just click it and it will take you to that website.", R.raw.tut_home_shortcut));
            tutorialPages.add(new TutorialPage("That's Cool, right!", "", R.raw.tut_webpage_from_short));

            // change button label
            getStartedButton.setText("Cool");

        }

        // setting up viewPager
        ViewPager viewPager;
        viewPager = findViewById(R.id.tutorial_view_pager);
        // The adapter gets the same list that the tab listener measures, so the last-page check
        // matches the number of pages shown.
        TutorialPagerAdapter tutorialPagerAdapter = new TutorialPagerAdapter(this, tutorialType, tutorialPages);
        viewPager.setAdapter(tutorialPagerAdapter);

        // setup indicator with viewPager
        tabIndicator.setupWithViewPager(viewPager);

        // The reveal happens once, because it runs only while the button is GONE, so reselecting
        // the last page does not restart the animation.
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The reveal runs only when the tab's position equals the last page index. With an
                // empty page list that index is -1, so the button is never shown.
                if (tab.getPosition() == tutorialPages.size() - 1) {

                    // last page
                    if (getStartedButton.getVisibility() == View.GONE) {

                        // show button
                        getStartedButton.setVisibility(View.VISIBLE);

                        // start animation
                        getStartedButton.setAnimation(buttonAnimation);

                        // showing radioButton and privacy textView if it is the main tutorial
                        if (tutorialType == 100 && isFirst) {

                            privacyTextView.setVisibility(View.VISIBLE);
                            agreeRadioButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };

        // register the tab listener only once
        tabIndicator.addOnTabSelectedListener(tabSelectedListener);

        // The continue step itself lives in TutorialContinueListener, which is given this
        // activity.
        getStartedButton.setOnClickListener(new TutorialContinueListener(this));

    }
}
