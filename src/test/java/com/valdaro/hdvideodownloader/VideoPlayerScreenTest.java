/*
 * Starts the video player with either a file Uri as data or a path extra, plus height and width
 * extras. It checks the ExoPlayer the activity builds, the orientation it requests from those
 * sizes, and how the player follows pause, resume and destroy. When neither source names an
 * existing file, the activity must show a toast and finish without a player.
 */
package com.valdaro.hdvideodownloader;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.xloader.HDvideodownloader.R;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The player, as a finished row (file Uri) or a downloading row (path) starts it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerScreenTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Height comes first: 1920, 1080 is tall and gives portrait, while 720, 1280 is wide and gives
     * sensor landscape.
     */
    private static Intent sized(Intent intent, int height, int width) {
        return intent.putExtra("com.valdaro.hdvideodownloader.height", height)
                .putExtra("com.valdaro.hdvideodownloader.width", width);
    }

    @Test
    public void finishedFilePlaysInPortraitThenPausesResumesAndReleases() throws Exception {
        Uri uri = Uri.fromFile(tmp.newFile("done.mp4"));
        Intent intent = sized(new Intent(app, VideoPlayerActivity.class).setData(uri), 1920, 1080);
        ActivityController<VideoPlayerActivity> controller =
                Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerActivity player = controller.get();
        SimpleExoPlayer exo = player.player;
        assertSame(exo, ((PlayerView) player.findViewById(R.id.exoplayer_view)).getPlayer());
        assertEquals(uri, exo.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(exo.getPlayWhenReady());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        controller.pause();
        // The empty file never plays, as when it is still buffering: leaving stops it all the same.
        assertFalse(exo.getPlayWhenReady());
        // Setting false by hand first shows that resume turns playWhenReady on itself, instead of
        // relying on the value left after pause.
        exo.setPlayWhenReady(false);
        controller.resume();
        assertTrue(exo.getPlayWhenReady());
        controller.pause().stop().destroy();
        // destroy must release the player and null the field.
        assertNull(player.player);
    }

    @Test
    public void pathNeedsAnExistingFileAndWideIsLandscape() throws Exception {
        File partial = tmp.newFile("part.mp4");
        Intent path = sized(new Intent(app, VideoPlayerActivity.class), 720, 1280)
                .putExtra("com.valdaro.hdvideodownloader.video.path", partial.getPath());
        ActivityController<VideoPlayerActivity> controller =
                Robolectric.buildActivity(VideoPlayerActivity.class, path).setup();
        VideoPlayerActivity player = controller.get();
        assertEquals(Uri.fromFile(partial), player.player.getCurrentMediaItem().playbackProperties.uri);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        // A path to an existing file is enough to play, even when the file is empty.
        assertFalse(player.isFinishing());
        controller.pause().stop().destroy();

        assertTrue(partial.delete());
        // Once the file is deleted, the same path intent and an intent with no source at all must
        // both give a toast, a finish and no player. ShadowToast.reset clears the toast so that
        // the second run cannot pass on the first run's toast.
        for (Intent none : new Intent[] {path, new Intent(app, VideoPlayerActivity.class)}) {
            player = Robolectric.buildActivity(VideoPlayerActivity.class, none).setup().get();
            assertNull(player.player);
            assertTrue(player.isFinishing());
            assertEquals("Video can't play!", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        // No size extras: 0 >= 0 counts as portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
    }
}
