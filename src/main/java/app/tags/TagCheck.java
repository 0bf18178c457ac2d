package app.tags;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * The ID3 frame predicate of MP3 extraction (INSTANCE), and the event that tells a player analytics
 * listener that audio decoding was enabled.
 */
public final class TagCheck implements Id3Decoder.FramePredicate, ListenerSet.Event {
   public static final TagCheck INSTANCE = new TagCheck();
   public AnalyticsListener.EventTime event;
   public DecoderCounters value;

   public TagCheck() {
   }

   public TagCheck(AnalyticsListener.EventTime event, DecoderCounters value) {
      this.event = event;
      this.value = value;
   }

   @Override
   public void invoke(Object listener) {
      // The listener must be an AnalyticsListener; any other type throws ClassCastException.
      AnalyticsListener it = (AnalyticsListener) listener;
      it.onAudioEnabled(event, value);
      it.onDecoderEnabled(event, C.TRACK_TYPE_AUDIO, value);
   }

   public static int sum(int first, int second, int third, int fourth) {
      return first + second + third + fourth;
   }

    // Accepts "COMM" and "MLLT" frame ids; for version 2 the fourth character is not checked.
    @Override
    public boolean evaluate(int majorVersion, int value0, int value1, int value2, int value3) {
        return (value0 == 67 && value1 == 79 && value2 == 77 && (value3 == 77||majorVersion==2) )||
                (value0 == 77 && value1 == 76 && value2 == 76 && (value3 == 84||majorVersion==2));
    }
}
