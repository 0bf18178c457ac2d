/*
 * Plays one video in a full-screen ExoPlayer view, taken from the intent's data URI or, if there
 * is none, from a file path extra. onCreate picks the orientation from the width and height
 * extras, builds the player and starts playback. onPause and onResume switch play-when-ready, and
 * onDestroy releases the player. Any exception during setup shows a toast, pushes the message to
 * the remote database's videoPlayer node and closes the activity.
 */
package com.valdaro.hdvideodownloader;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.xloader.HDvideodownloader.R;

import remote.RemoteDatabase;

import java.io.File;

public class VideoPlayerActivity extends AppCompatActivity {

    public SimpleExoPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        try {
            setContentView(R.layout.activity_video_player);

            PlayerView exoPlayerView = findViewById(R.id.exoplayer_view);
            Intent intent = getIntent();
            Uri uri = intent.getData();

            int height = intent.getIntExtra("com.valdaro.hdvideodownloader.height", 0);
            int width = intent.getIntExtra("com.valdaro.hdvideodownloader.width", 0);

            // Equal sizes count as portrait, and so do missing extras (0 and 0); a video 1920 wide
            // and 1080 high fails the test and goes to sensor landscape.
            if (height >= width) {

                // Portrait mode
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            MediaItem mediaItem = null;
            // The data URI takes priority; the path extra is used only when there is no URI, and
            // only if it names an existing file.
            if (uri != null) {

                mediaItem = MediaItem.fromUri(uri);
            } else {

                String videoPath = intent.getStringExtra("com.valdaro.hdvideodownloader.video.path");
                if (videoPath != null && !videoPath.isEmpty()) {

                    File videoFile = new File(videoPath);
                    if (videoFile.exists()) {


                        try {
                            uri = Uri.fromFile(videoFile);
                            mediaItem = MediaItem.fromUri(uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            // Reached when neither source produced an item; returning here skips building a
            // player, so onDestroy finds it null.
            if (mediaItem == null) {
                Toast.makeText(this, "Video can't play!", Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            // build the player; a builder may only be used once
            player = new SimpleExoPlayer.Builder(this).build();
            exoPlayerView.setPlayer(player);
            player.setMediaItem(mediaItem);
            player.setPlayWhenReady(true);
            player.prepare();
        } catch (Exception e) {
            try {
                Toast.makeText(this, "Failed to play", Toast.LENGTH_LONG).show();

                // The inner try keeps a failure in the toast or the remote write from skipping the
                // finish call below.
                RemoteDatabase.getInstance().getReference("videoPlayer").push().setValue("exception : " + e.getMessage());

            } catch (Exception e2) {

            }

            finish();
        }

    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDestroy() {
        if (player != null) {
            // stop playback
            player.stop();

            // release the player
            player.release();
            // Cleared so that onPause and onResume, which check for null, never touch a released
            // player.
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // A player set to play is paused, also while it is still buffering, but onResume starts
        // any player that is not playing. A video the user paused therefore plays again on return.
        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isPlaying is also false while buffering, so this can reach a player already set to play,
        // where it changes nothing.
        if (player != null && !player.isPlaying()) {
            player.setPlayWhenReady(true);
        }
    }
}
