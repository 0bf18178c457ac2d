/*
 * Checks colour helpers against known CIE and sRGB values: the lightness conversions and
 * lightness-to-grey mapping on DownloadQueue, and exact ARGB round trips through CamColor, both
 * from a colour and from its c, b and a fields, under ViewingConditions.DEFAULT.
 */
package e0;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.download.DownloadQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CamColorTest {
    @Test
    public void lightnessConversionsGiveTheKnownValues() {
        // L* 50 gives ((50 + 16) / 116)^3 × 100 ≈ 18.42 on a 0 to 100 luminance scale.
        assertEquals(18.42f, DownloadQueue.inverseLabToLinear(50f), 0.01f);
        assertEquals(0f, DownloadQueue.inverseLabToLinear(0f), 0.0001f);
        assertEquals(100f, DownloadQueue.inverseLabToLinear(100f), 0.01f);
        assertEquals(100f, DownloadQueue.channelToLuminance(255), 0.01f);
        // L* 50 is the sRGB grey 119 (0x77)
        assertEquals(0xFF777777, DownloadQueue.lightnessToColor(50f));
        assertEquals(0xFF000000, DownloadQueue.lightnessToColor(0.5f));
        assertEquals(0xFFFFFFFF, DownloadQueue.lightnessToColor(99.5f));
    }

    @Test
    public void coloursComeBackFromTheirAppearanceUnderTheDefaultConditions() {
        int[] colours = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFF777777, 0xFFFFFFFF, 0xFF3366CC, 0xFFE91E63};
        for (int argb : colours) {
            CamColor colour = CamColor.fromColor(argb);
            // The hex string is the failure message, so it names the colour whose round trip did
            // not come back unchanged.
            assertEquals(Integer.toHexString(argb), argb, colour.viewed(ViewingConditions.DEFAULT));
            assertEquals(Integer.toHexString(argb), argb, CamColor.fromJch(colour.c, colour.b, colour.a).viewed(ViewingConditions.DEFAULT));
        }
        // white under the default conditions has J 100 and almost no chroma
        assertEquals(100f, CamColor.fromColor(0xFFFFFFFF).c, 0.01f);
        assertEquals(0f, CamColor.fromColor(0xFF777777).b, 3f);
    }
}
