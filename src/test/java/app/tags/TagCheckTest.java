/*
 * Checks two things about TagCheck and TagCallback. TagCheck.evaluate takes an ID3 major version
 * and four frame-ID characters and accepts only COMM and MLLT. TagCallback and TagCheck forward
 * their arguments to an AnalyticsListener.
 */
package app.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TagCheckTest {
    @Test
    public void requiredId3FramesAreCommAndMlltWithThreeLetterIdsInVersion2() {
        TagCheck check = TagCheck.INSTANCE;
        assertTrue(check.evaluate(3, 'C', 'O', 'M', 'M'));
        assertTrue(check.evaluate(4, 'M', 'L', 'L', 'T'));
        // In version 2 frame IDs have three letters, so the fourth character is passed as 0; the
        // same input fails under version 3 below.
        assertTrue(check.evaluate(2, 'C', 'O', 'M', 0));
        assertTrue(check.evaluate(2, 'M', 'L', 'L', 0));
        assertFalse(check.evaluate(3, 'C', 'O', 'M', 0));
        assertFalse(check.evaluate(3, 'T', 'I', 'T', '2'));
        assertFalse(check.evaluate(3, 'A', 'P', 'I', 'C'));
    }

    @Test
    public void eventsPassTheirArgumentsToTheListener() {
        List<Object> calls = new ArrayList<>();
        DecoderCounters counters = new DecoderCounters();
        AnalyticsListener listener = new AnalyticsListener() {
            @Override
            public void onLoadingChanged(EventTime eventTime, boolean isLoading) {
                calls.add("loading " + isLoading);
            }

            @Override
            public void onIsLoadingChanged(EventTime eventTime, boolean isLoading) {
                calls.add("isLoading " + isLoading);
            }

            @Override
            public void onAudioEnabled(EventTime eventTime, DecoderCounters c) {
                calls.add(c);
            }

            @Override
            public void onDecoderEnabled(EventTime eventTime, int trackType, DecoderCounters c) {
                calls.add(trackType);
            }
        };
        // A single invoke is expected to reach both the older and the newer loading callback, in
        // that order, with the same flag.
        new TagCallback(null, true).invoke(listener);
        new TagCheck(null, counters).invoke(listener);
        // Order matters here: the two TagCallback calls come first, then TagCheck's audio-enabled
        // call with the same counters object, then its decoder call with track type 1.
        assertEquals(List.of("loading true", "isLoading true", counters, 1), calls);
    }
}
