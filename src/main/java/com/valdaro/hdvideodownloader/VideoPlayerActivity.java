package com.valdaro.hdvideodownloader;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.exoplayer2.ui.PlayerView;
import com.xloader.HDvideodownloader.R;

import t9.h_2;

import o8.j0_2;

import k5.e0_2;
import k5.o;

import java.io.File;
import java.util.List;

import v3.b0_2;
import v3.i1_2;
import v3.n0_2;
import v3.o2_2;
import v3.p_2;
import v3.u2_2;
import v3.v2_2;
import v3.y0_2;
import v3.y1_2;
import v3.z0_2;

/**
 * Plays a single video from the intent's data URI or a file path extra, and finishes the activity
 * when neither gives a playable item.
 */
public class VideoPlayerActivity extends f.e_2 {

    public p_2 player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on for as long as this window is shown.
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

            // Ties count as portrait, including when both size extras are missing (0 >= 0). For
            // example, 1080x1920 gives portrait and 1920x1080 gives landscape on either side.
            if (height >= width) {

                // Portrait mode
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            i1_2 mediaItem = null;
            // A data URI wins over the path extra. The path is used only when it is non-empty and
            // the file exists; otherwise mediaItem stays null.
            if (uri != null) {

                mediaItem = i1_2.c(uri);
            } else {

                String videoPath = intent.getStringExtra("com.valdaro.hdvideodownloader.video.path");
                if (videoPath != null && !videoPath.isEmpty()) {

                    File videoFile = new File(videoPath);
                    if (videoFile.exists()) {


                        try {
                            uri = Uri.fromFile(videoFile);
                            mediaItem = i1_2.c(uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            // Every missing-source case ends here before a player is built, so player stays null
            // and onDestroy skips the release.
            if (mediaItem == null) {
                Toast.makeText(this, "Video can't play!", Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            // build the player; a builder may only be used once
            p_2.b_2 builder = new p_2.b_2(this);
            k5.a_2.d(!builder.q);
            builder.q = true;
            player = new n0_2(builder, null);
            exoPlayerView.setPlayer(player);
            ((v3.e_2) player).T(mediaItem);
            ((n0_2) player).l0(true);
            ((n0_2) player).b();
        } catch (Exception e) {
            // Reporting is guarded on its own so that an error while reporting still reaches
            // finish().
            try {
                Toast.makeText(this, "Failed to play", Toast.LENGTH_LONG).show();

                h_2.a().b("videoPlayer").g().h("exception : " + e.getMessage());

            } catch (Exception e2) {

            }

            finish();
        }

    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDestroy() {
        // player is null when onCreate bailed out early, so there is nothing to release.
        if (player != null) {
            n0_2 exoPlayer = (n0_2) player;

            // stop playback
            exoPlayer.s0();
            exoPlayer.s0();
            exoPlayer.A.e(exoPlayer.l(), 1);
            exoPlayer.n0(false, null);
            exoPlayer.d0 = (List<x4.a_2>) (List) j0_2.y;

            // release the player
            String playerId = Integer.toHexString(System.identityHashCode(exoPlayer));
            String deviceInfo = e0_2.e;
            String registeredModules;
            synchronized (z0_2.class) {
                registeredModules = z0_2.b;
            }
            Log.i("ExoPlayerImpl", "Release " + playerId + " [" + "ExoPlayerLib/2.17.1" + "] [" + deviceInfo
                    + "] [" + registeredModules + "]");
            exoPlayer.s0();
            if (e0_2.a < 21) {
                AudioTrack audioTrack = exoPlayer.P;
                if (audioTrack != null) {
                    audioTrack.release();
                    exoPlayer.P = null;
                }
            }
            exoPlayer.z.a(false);
            o2_2 volumeManager = exoPlayer.B;
            o2_2.c_2 volumeReceiver = volumeManager.e;
            // The receiver is null when none was registered. A failed unregister is logged and
            // ignored so the release continues, and the field is cleared so it is never
            // unregistered twice.
            if (volumeReceiver != null) {
                try {
                    volumeManager.a.unregisterReceiver(volumeReceiver);
                } catch (RuntimeException e) {
                    k5.p_2.d("StreamVolumeManager", "Error unregistering stream volume receiver", e);
                }
                volumeManager.e = null;
            }
            u2_2 wakeLockManager = exoPlayer.C;
            wakeLockManager.d = false;
            wakeLockManager.a();
            v2_2 wifiLockManager = exoPlayer.D;
            wifiLockManager.d = false;
            wifiLockManager.a();
            v3.d_2 audioFocusManager = exoPlayer.A;
            audioFocusManager.c = null;
            audioFocusManager.a();

            // ask the internal player to release and wait for it, up to its timeout
            y0_2 internalPlayer = exoPlayer.k;
            boolean released;
            synchronized (internalPlayer) {
                if (!internalPlayer.T && internalPlayer.C.isAlive()) {
                    internalPlayer.B.c(7);
                    // The wait is bounded by a deadline, not repeated full waits. Each wakeup
                    // recomputes what is left: with P = 500 ms and a wakeup at 200 ms, it waits
                    // about 300 ms more.
                    long remainingMs = internalPlayer.P;
                    long deadlineMs = internalPlayer.K.a() + remainingMs;
                    boolean wasInterrupted = false;
                    while (!internalPlayer.T && remainingMs > 0L) {
                        try {
                            internalPlayer.K.d();
                            internalPlayer.wait(remainingMs);
                        } catch (InterruptedException e) {
                            // An interrupt does not cut the wait short; it is remembered and
                            // re-asserted on this thread after the loop.
                            wasInterrupted = true;
                        }
                        remainingMs = deadlineMs - internalPlayer.K.a();
                    }
                    if (wasInterrupted) {
                        Thread.currentThread().interrupt();
                    }
                    released = internalPlayer.T;
                } else {
                    // If T is already set or the thread is no longer alive, there is nothing to
                    // wait for.
                    released = true;
                }
            }
            // Only a timed-out release notifies listeners, and this happens before they are
            // cleared below.
            if (!released) {
                o listeners = exoPlayer.l;
                listeners.b(10, b0_2.u);
                listeners.a();
            }
            exoPlayer.l.c();
            exoPlayer.i.i(null);
            exoPlayer.t.e(exoPlayer.r);
            y1_2 playbackInfo = exoPlayer.j0.f(1);
            exoPlayer.j0 = playbackInfo;
            y1_2 resetPlaybackInfo = playbackInfo.a(playbackInfo.b);
            exoPlayer.j0 = resetPlaybackInfo;
            resetPlaybackInfo.q = resetPlaybackInfo.s;
            exoPlayer.j0.r = 0L;
            exoPlayer.r.a();
            exoPlayer.i0();
            Surface surface = exoPlayer.R;
            if (surface != null) {
                surface.release();
                exoPlayer.R = null;
            }
            exoPlayer.d0 = (List<x4.a_2>) (List) j0_2.y;
            // Clearing the field makes this release run at most once.
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only a playing player is paused, but onResume starts any player that is not playing. A
        // video the user paused therefore plays again on return.
        if (player != null && ((v3.e_2) player).isPlaying()) {
            ((n0_2) player).l0(false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null && !((v3.e_2) player).isPlaying()) {
            ((n0_2) player).l0(true);
        }
    }
}
