/*
 * Starts the tutorial with the first-run flag and type extras that the splash sends, jumps the
 * ViewPager to its last page, and checks which controls show and what the finish button does.
 * toLastPage returns the adapter so that the page list can be checked too.
 */
package com.valdaro.hdvideodownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.xloader.HDvideodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tutorial.TutorialPagerAdapter;

/** The tutorial as the splash starts it on a first launch, and as the shortcut help. */
@RunWith(RobolectricTestRunner.class)
public class TutorialScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private TutorialActivity start(boolean first, int type) {
        Intent intent = new Intent(app, TutorialActivity.class)
                .putExtra("com.valdaro.hdvideodownloader.tut.isfirst", first)
                .putExtra("com.valdaro.hdvideodownloader.tut.type", type);
        return Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
    }

    /** Pages to the last one; returns the pager's adapter. */
    private TutorialPagerAdapter toLastPage(TutorialActivity tutorial) {
        ViewPager pager = tutorial.findViewById(R.id.tutorial_view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        return (TutorialPagerAdapter) pager.getAdapter();
    }

    @Test
    public void firstRunNeedsAgreementBeforeMain() {
        TutorialActivity tutorial = start(true, 100);
        // The finish button is hidden on the first page; jumping straight to the last page must be
        // enough to show it.
        assertEquals(View.GONE, tutorial.getStartedButton.getVisibility());
        TutorialPagerAdapter pages = toLastPage(tutorial);
        // First run with type 100 gives five pages, the last one titled Disclaimer; type 101 below
        // gives four.
        assertEquals(5, pages.getCount());
        assertEquals("Disclaimer", pages.pages.get(4).title);
        assertEquals(View.VISIBLE, tutorial.getStartedButton.getVisibility());
        assertEquals(View.VISIBLE, tutorial.privacyTextView.getVisibility());
        assertEquals(View.VISIBLE, tutorial.agreeRadioButton.getVisibility());

        tutorial.privacyTextView.performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Without the agree box checked, the click only shows a toast: the screen stays open and
        // nothing is started.
        tutorial.getStartedButton.performClick();
        assertEquals("Please agree with privacy policy", ShadowToast.getTextOfLatestToast());
        assertFalse(tutorial.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once the box is checked, the click writes isFirst false to UserProfile, which the splash
        // test uses to go straight to main. It then starts the main screen and finishes.
        tutorial.agreeRadioButton.setChecked(true);
        tutorial.getStartedButton.performClick();
        assertFalse(app.getSharedPreferences("UserProfile", 0).getBoolean("isFirst", true));
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void notFirstRunHidesPrivacyAndJustClosesShortcutHelpSaysCool() {
        TutorialActivity tutorial = start(false, 100);
        toLastPage(tutorial);
        assertEquals(View.VISIBLE, tutorial.getStartedButton.getVisibility());
        assertEquals(View.GONE, tutorial.privacyTextView.getVisibility());
        assertEquals(View.GONE, tutorial.agreeRadioButton.getVisibility());
        // When it is not a first run, the button only finishes. No activity starts, and isFirst
        // still reads as its default true, so nothing was written.
        tutorial.getStartedButton.performClick();
        assertTrue(tutorial.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(app.getSharedPreferences("UserProfile", 0).getBoolean("isFirst", true));

        tutorial = start(false, 101);
        assertEquals(4, toLastPage(tutorial).getCount());
        assertEquals("Cool", tutorial.getStartedButton.getText().toString());
    }
}
