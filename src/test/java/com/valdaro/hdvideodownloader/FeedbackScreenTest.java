/*
 * Drives FeedbackActivity through its views. Sending valid feedback must write one entry under
 * feedback/<uid> in the JSON file named by remote.database.file, then show a toast and finish. The
 * URL field shows only while one of its two boxes is checked, and it blocks sending until it holds
 * an https address. Each test gets a fresh file and a fresh activity.
 */
package com.valdaro.hdvideodownloader;

import static org.junit.Assert.*;

import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The feedback form, as the settings row and the main menu open it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackScreenTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File db;
    private FeedbackActivity feedback;

    @Before
    public void start() throws Exception {
        db = tmp.newFile("db.json");
        // Set before the activity is built so that the sent feedback lands in this test's file,
        // which both sent() and the empty-length check read.
        System.setProperty("remote.database.file", db.getPath());
        FirebaseAuth.getInstance().f = null;
        FirebaseAuth.getInstance().c();
        feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @After
    public void clearDatabase() {
        System.clearProperty("remote.database.file");
    }

    private String sent() throws Exception {
        try (FileReader reader = new FileReader(db)) {
            JsonObject mine = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("feedback")
                    .getAsJsonObject(FirebaseAuth.getInstance().f.getUid());
            // Exactly one entry means one send produced one write; the entry's key is not checked,
            // and only its value is returned.
            assertEquals(1, mine.size());
            return mine.entrySet().iterator().next().getValue().getAsString();
        }
    }

    @Test
    public void validSendPushesToFeedbackUnderTheUserAndCloses() throws Exception {
        feedback.noVideoCheckBox.setChecked(true);
        feedback.pageUrlEditText.setText("https://localhost/watch");
        feedback.feedbackEditText.setText("nothing found");
        feedback.sendButton.performClick();
        // The message joins the page URL, the checked box's label and the free text, each preceded
        // by '#'.
        assertEquals("#PageUrl:https://localhost/watch#No video found#nothing found",
                sent());
        assertEquals("Thanks for your valuable feedback.", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void urlFieldFollowsTheBoxesAndMustBeHttps() {
        assertEquals(View.GONE, feedback.pageUrlEditText.getVisibility());
        feedback.noVideoCheckBox.setChecked(true);
        feedback.requestSiteCheckBox.setChecked(true);
        // Unchecking one box keeps the field visible while the other box is still checked.
        feedback.noVideoCheckBox.setChecked(false);
        assertEquals(View.VISIBLE, feedback.pageUrlEditText.getVisibility());
        feedback.noVideoCheckBox.setChecked(true);
        feedback.requestSiteCheckBox.setChecked(false);
        assertEquals(View.VISIBLE, feedback.pageUrlLabel.getVisibility());
        feedback.noVideoCheckBox.setChecked(false);
        assertEquals(View.GONE, feedback.pageUrlEditText.getVisibility());
        assertEquals(View.GONE, feedback.pageUrlLabel.getVisibility());

        feedback.requestSiteCheckBox.setChecked(true);
        feedback.sendButton.performClick();
        // An empty URL is rejected first; an http address is rejected next because it is not
        // https.
        assertEquals("Paste the website url here!", feedback.pageUrlEditText.getError().toString());
        feedback.pageUrlEditText.setText("http://localhost/");
        feedback.sendButton.performClick();
        assertEquals("website url is not valid!", feedback.pageUrlEditText.getError().toString());
        assertFalse(feedback.isFinishing());
        // A length of 0 proves that neither rejected send wrote anything.
        assertEquals(0, db.length());

        feedback.downloadFailedCheckBox.setChecked(true);
        assertEquals("Download failed issue will be fixed in next update!", ShadowToast.getTextOfLatestToast());
        // Tapping the header image closes the form without sending.
        feedback.feedbackImage.performClick();
        assertTrue(feedback.isFinishing());
    }
}
