package app.browser;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import com.valdaro.hdvideodownloader.TutorialActivity;

import app.player.AudioPlayerController;
import social.AudioStream;

import java.util.Objects;

/**
 * One listener class for two kinds of views: mode 0 treats target as an OldDownloadsFragment, any
 * other mode as an AudioPlayerRow, so a mismatched target fails the cast.
 */
public final class ItemActionListener implements View.OnClickListener {

    public final int mode;

    public final Object target;

    public ItemActionListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {

            // "How to download" button: open the tutorial.
            case 0:
                OldDownloadsFragment fragment = (OldDownloadsFragment) target;
                Objects.requireNonNull(fragment);
                Intent intent = new Intent(fragment.context, TutorialActivity.class);
                fragment.startActivity(intent);
                break;

            // Play the tapped audio row, or stop it if it is already playing.
            default:
                AudioPlayerController.AudioPlayerRow adapter = (AudioPlayerController.AudioPlayerRow) target;
                // Tapping the row that is already playing stops it instead of restarting it.
                if (adapter.controller.playingIndex == adapter.getAdapterPosition()) {
                    adapter.controller.stopPlayer();
                    adapter.controller.playingIndex = -1;
                } else {
                    // The index is set before playback starts, so it has to be reset to -1 on
                    // failure.
                    adapter.controller.playingIndex = adapter.getAdapterPosition();
                    AudioPlayerController controller = adapter.controller;
                    AudioStream audio = adapter.audio;
                    int position = controller.playingIndex;
                    try {
                        // A new MediaPlayer is created when none exists or when stopPlayer()
                        // returns true; otherwise the existing one is reused.
                        if (controller.mediaPlayer == null) {
                            controller.mediaPlayer = new MediaPlayer();
                        } else if (controller.stopPlayer()) {
                            controller.mediaPlayer = new MediaPlayer();
                        }
                        controller.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        controller.mediaPlayer.setDataSource(audio.url);
                        // prepareAsync() returns at once, so this click handler does not wait for
                        // the stream to open; the player starts, or fails, once it has.
                        controller.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                controller.notifyItemRangeChanged(position, 1);
                            }
                        });
                        controller.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                controller.playingIndex = -1;
                                controller.notifyItemRangeChanged(position, 1);
                                return true;
                            }
                        });
                        controller.mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure leaves no row marked as playing.
                        controller.playingIndex = -1;
                    }
                }
                adapter.controller.notifyDataSetChanged();
                break;
        }
    }

}
