/*
 * Checks FormatUtils against fixed inputs: seconds become zero-padded clock text, and byte counts
 * become a number in the largest unit that fits.
 */
package app.browser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatUtilsTest {
    @Test
    public void durationIsMinutesUnderAnHourAndHoursAbove() {
        assertEquals("01:05", FormatUtils.formatDuration(65));
        assertEquals("01:01:01", FormatUtils.formatDuration(3661));
        // 90061 seconds is one day plus 3661, and the expected text drops the day.
        assertEquals("01:01:01", FormatUtils.formatDuration(90061));
    }

    @Test
    public void sizeTakesTheLargestFittingUnit() {
        assertEquals("512 Bytes", FormatUtils.formatSize(512));
        assertEquals(String.format("%.2f", 2.0) + " KB", FormatUtils.formatSize(2048));
        assertEquals(String.format("%.2f", 1.91) + " MB", FormatUtils.formatSize(2_000_000));
        assertEquals(String.format("%.2f", 2.0) + " GB", FormatUtils.formatSize(2L * 1024 * 1024 * 1024));
    }
}
