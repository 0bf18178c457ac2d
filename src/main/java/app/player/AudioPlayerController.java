/*
 * Binds a list of audio streams to rows, each with a numbered title, duration and size, a
 * selection radio button and a play/stop icon. The adapter owns the selection and the single
 * preview MediaPlayer. Rows write selectedIndex directly and send play taps to ItemActionListener
 * with action 1. State changes show up through rebinding, which recomputes both the radio and the
 * icon from the adapter fields.
 */
package app.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.FormatUtils;
import app.browser.ItemActionListener;

import com.xloader.HDvideodownloader.R;

import java.util.ArrayList;

import social.AudioStream;

/**
 * The audio-track list of the "Select audio track" dialog. A row's radio button picks the track
 * to download (selectedIndex, 0 = the closest in duration); its play button previews the stream
 * with one shared MediaPlayer.
 */
public class AudioPlayerController extends RecyclerView.Adapter<AudioPlayerController.AudioPlayerRow> {
    public final Context context;
    public final ArrayList<AudioStream> formats;
    /**
     * Zero-based position into formats, starting on the first row.
     */
    public int selectedIndex = 0;
    /**
     * -1 means no row. The stop icon also needs mediaPlayer to be non-null.
     */
    public int playingIndex = -1;
    /**
     * One field, so there is at most one preview player. It is null when nothing is loaded.
     */
    public MediaPlayer mediaPlayer;

    public AudioPlayerController(Context context, ArrayList<AudioStream> formats) {
        this.context = context;
        this.formats = formats;
    }

    /**
     * Stops and releases the preview player. Returns true when there was one, so a new player is
     * needed for the next track.
     */
    public boolean stopPlayer() {
        // With no player this returns false, so a second call does nothing and returns false.
        if (mediaPlayer == null) {
            return false;
        }
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException ignored) {
            // A player that never started cannot be stopped; it is released all the same.
        }
        mediaPlayer.release();
        // Nulling the field makes every row show the play icon on its next bind.
        mediaPlayer = null;
        return true;
    }

    public void releasePlayer() {
        // Same effect as stopPlayer, with the result dropped.
        stopPlayer();
    }

    @Override
    public AudioPlayerRow onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_track, parent, false);
        return new AudioPlayerRow(view, this);
    }

    @Override
    public void onBindViewHolder(AudioPlayerRow holder, int position) {
        AudioStream audio = formats.get(position);
        holder.audio = audio;
        // Titles are one-based, so position 0 shows "Track 1".
        holder.titleText.setText("Track " + (position + 1));
        // duration is divided by 1000 before formatting, so 185000 becomes 185.
        holder.infoText.setText(FormatUtils.formatDuration(audio.duration / 1000) + "  " + FormatUtils.formatSize(audio.size));
        // Only the row at selectedIndex is checked, which keeps the choice exclusive without a
        // RadioGroup.
        holder.radioButton.setChecked(position == selectedIndex);
        holder.playImage.setImageResource(position == playingIndex && mediaPlayer != null ? R.drawable.word_stop : R.drawable.word_play);
    }

    @Override
    public int getItemCount() {
        return formats.size();
    }

    /**
     * audio is replaced on each bind, so it always matches the row's current position.
     */
    public static class AudioPlayerRow extends RecyclerView.ViewHolder {
        public final AudioPlayerController controller;
        public AudioStream audio;
        public final RadioButton radioButton;
        public final TextView titleText;
        public final TextView infoText;
        public final ImageView playImage;

        public AudioPlayerRow(View itemView, AudioPlayerController controller) {
            super(itemView);
            this.controller = controller;
            radioButton = itemView.findViewById(R.id.item_audio_radio);
            titleText = itemView.findViewById(R.id.item_audio_title_txt);
            infoText = itemView.findViewById(R.id.item_audio_info_txt);
            playImage = itemView.findViewById(R.id.item_audio_play_img);
            playImage.setOnClickListener(new ItemActionListener(this, 1));
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return NO_POSITION (-1) during a pending layout
                    // change, which leaves no row checked.
                    AudioPlayerRow.this.controller.selectedIndex = getAdapterPosition();
                    // A full rebind unchecks the previously selected row.
                    AudioPlayerRow.this.controller.notifyDataSetChanged();
                }
            });
        }
    }
}
