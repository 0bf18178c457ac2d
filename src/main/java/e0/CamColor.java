/*
 * Converts colors between ARGB ints and an appearance model with hue, chroma and lightness, plus
 * uniform J*, a* and b* coordinates. fromColor runs an ARGB color forward through XYZ, cone
 * responses, adaptation and compression to those values. fromJch builds the same fields straight
 * from J, chroma and hue, and viewed runs the stored hue, chroma and J back to an ARGB int under
 * the viewing conditions it is given. Matrices and the channel helper come from DownloadQueue,
 * while fromColor and fromJch always use ViewingConditions.DEFAULT.
 */
package e0;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import app.download.DownloadQueue;

/**
 * Immutable color in an appearance space. The constructor accepts q, m and s but does not keep
 * them.
 */
public class CamColor {
    // hue in degrees
    public final float a;
    // chroma
    public final float b;
    // lightness J
    public final float c;
    // uniform lightness J*
    public final float d;
    // uniform a*
    public final float e;
    // uniform b*
    public final float f;

    public CamColor(float hue, float chroma, float j, float q,
                      float m,
                      float s, float lStar, float aStar, float bStar) {
        this.a = hue;
        this.b = chroma;
        this.c = j;
        this.d = lStar;
        this.e = aStar;
        this.f = bStar;
    }

    /**
     * Inverse of fromColor(), built from hue, chroma and J only, so the stored J*, a* and
     * b* play no part.
     */
    public int viewed(ViewingConditions viewingConditions) {
        float alpha;
        // Zero chroma or zero J gives alpha 0, which avoids dividing by sqrt(0).
        if (this.b != 0.0 && this.c != 0.0) {
            // Dividing by sqrt(J/100) reverses c = alpha * sqrt(j/100) in fromColor. For example,
            // chroma 30 at J 25 gives alpha 30 / 0.5 = 60.
            alpha = this.b / (float) Math.sqrt(this.c / 100.0);
        } else {
            alpha = 0.0f;
        }

        // 1.1111 is 1/0.9, which undoes the t^0.9 step in fromColor().
        float t = (float) Math.pow(alpha
                / Math.pow(1.64 - Math.pow(0.29, viewingConditions.f), 0.73), 1.1111111111111112);
        // The hue is converted to radians once and reused for the eccentricity term and for the
        // sin and cos below.
        double hRad = this.a * (float) Math.PI / 180.0f;
        // The 20.14 shift in fromColor() is not needed here: adding 360 degrees leaves the cosine
        // unchanged.
        float eHue = (float) (Math.cos(2.0 + hRad) + 3.8) * 0.25f;
        // achromatic response
        float ac = viewingConditions.a * (float) Math.pow(this.c / 100.0, 1.0 / viewingConditions.d
                / viewingConditions.j);
        // 3846.1538 is 50000/13, the same factor fromColor uses for p1.
        float p1 = eHue * 3846.1538f * viewingConditions.e * viewingConditions.c;
        // This reverses ac = p2 * viewingConditions.b from fromColor.
        float p2 = ac / viewingConditions.b;
        float hSin = (float) Math.sin(hRad);
        float hCos = (float) Math.cos(hRad);
        // gamma solves the forward relations for the length of the (a, b) pair, which a = gamma
        // cos h and b = gamma sin h then rebuild. A t of 0 gives gamma 0, so a and b are 0 and the
        // three responses below come out equal.
        float gamma = (0.305f + p2) * 23.0f * t / (t * 108.0f * hSin + (11.0f * t * hCos + p1 * 23.0f));
        float a = hCos * gamma;
        float b = gamma * hSin;
        float p2Scaled = p2 * 460.0f;
        // These three lines solve the linear relations between p2, a and b and the compressed
        // responses rA, gA and bA. For example, with a and b at 0, each response is 460 p2 / 1403.
        // The forward p2 for equal responses x is 61x/20, and 460 times 61 equals 20 times 1403
        // (28060), so exactly x comes back.
        float rA = (288.0f * b + (451.0f * a + p2Scaled)) / 1403.0f;
        float gA = (p2Scaled - 891.0f * a - 261.0f * b) / 1403.0f;
        float bA = (p2Scaled - a * 220.0f - b * 6300.0f) / 1403.0f;

        // Undo the nonlinear compression of the cone responses.
        float rCBase = (float) Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
        // The base solves y = 400x/(x+27.13) for x, and 2.380952 is 1/0.42, which undoes the 0.42
        // power from fromColor(). E.g. rA 200 gives a base of 27.13. The max(0, ...) keeps pow off
        // a negative base when |rA| exceeds 400.
        float rC = 100.0f / viewingConditions.h * Math.signum(rA) * (float) Math.pow(rCBase, 2.380952380952381);
        float gCBase = (float) Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
        float gC = 100.0f / viewingConditions.h * Math.signum(gA) * (float) Math.pow(gCBase, 2.380952380952381);
        float bCBase = (float) Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
        float bC = 100.0f / viewingConditions.h * Math.signum(bA) * (float) Math.pow(bCBase, 2.380952380952381);

        // Undo the illuminant discount.
        float rF = rC / viewingConditions.g[0];
        float gF = gC / viewingConditions.g[1];
        float bF = bC / viewingConditions.g[2];

        // The inverse CAT matrix takes the unadapted cone responses back to XYZ, which
        // ColorUtils.XYZToColor turns into an ARGB int.
        float[][] coneToXyz = DownloadQueue.CAT_MATRIX_INVERSE;
        float x = coneToXyz[0][0] * rF + coneToXyz[0][1] * gF + coneToXyz[0][2] * bF;
        float y = coneToXyz[1][0] * rF + coneToXyz[1][1] * gF + coneToXyz[1][2] * bF;
        float z = rF * coneToXyz[2][0] + gF * coneToXyz[2][1] + bF * coneToXyz[2][2];
        return ColorUtils.XYZToColor(x, y, z);
    }

    /**
     * Forward conversion of an ARGB int under ViewingConditions.DEFAULT. The alpha channel is
     * ignored.
     */
    public static CamColor fromColor(int argb) {
        // Always the default conditions here, so a round trip through viewed should pass
        // ViewingConditions.DEFAULT to come back to the same color.
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        // Each 0..255 channel goes through DownloadQueue.channelToLuminance, and then the
        // RGB-to-XYZ matrix is applied row by row.
        float redL = DownloadQueue.channelToLuminance(Color.red(argb));
        float greenL = DownloadQueue.channelToLuminance(Color.green(argb));
        float blueL = DownloadQueue.channelToLuminance(Color.blue(argb));
        float[][] rgbToXyz = DownloadQueue.RGB_TO_XYZ;
        float x = rgbToXyz[0][0] * redL + rgbToXyz[0][1] * greenL + rgbToXyz[0][2] * blueL;
        float y = rgbToXyz[1][0] * redL + rgbToXyz[1][1] * greenL + rgbToXyz[1][2] * blueL;
        float z = rgbToXyz[2][0] * redL + rgbToXyz[2][1] * greenL + rgbToXyz[2][2] * blueL;
        // Transform to Cone responses.
        float[][] catMatrix = DownloadQueue.CAT_MATRIX;
        float rT = x * catMatrix[0][0] + y * catMatrix[0][1] + z * catMatrix[0][2];
        float gT = x * catMatrix[1][0] + y * catMatrix[1][1] + z * catMatrix[1][2];

        float bT = x * catMatrix[2][0] + y * catMatrix[2][1] + z * catMatrix[2][2];
        // Discount illuminant.
        float rD = viewingConditions.g[0] * rT;
        float gD = viewingConditions.g[1] * gT;
        float bD = viewingConditions.g[2] * bT;
        // Nonlinear compression of the adapted responses.
        float rAF =
                (float)
                        Math.pow(viewingConditions.h * Math.abs(rD) / 100.0, 0.42);
        float gAF =
                (float)
                        Math.pow(viewingConditions.h * Math.abs(gD) / 100.0, 0.42);
        float bAF =
                (float)
                        Math.pow(viewingConditions.h * Math.abs(bD) / 100.0, 0.42);
        // 400x/(x+27.13) squeezes each magnitude into the range 0 to under 400, and the sign is
        // put back afterwards, which keeps pow off negative bases. For example, x 27.13 gives 200.
        float rA = Math.signum(rD) * 400.0f * rAF / (rAF + 27.13f);
        float gA = Math.signum(gD) * 400.0f * gAF / (gAF + 27.13f);
        float bA = Math.signum(bD) * 400.0f * bAF / (bAF + 27.13f);
        // redness-greenness
        float a = (float) (gA * -12.0 + rA * 11.0 + (double) bA) / 11.0f;
        // yellowness-blueness
        float b = (float) (rA + gA - bA * 2.0) / 9.0f;
        // auxiliary components
        float u = (20.0f * rA + 20.0f * gA + 21.0f * bA) / 20.0f;
        // u feeds the chroma denominator below and p2 the achromatic response. For example, equal
        // responses of 100 give p2 = 6100/20 = 305.
        float p2 = (40.0f * rA + 20.0f * gA + bA) / 20.0f;
        // hue
        float atan2 = (float) Math.atan2(b, a);
        float atanDegrees = atan2 * 180.0f / (float) Math.PI;
        // atan2 yields -180 to 180 degrees, so only the negative branch can apply, e.g. -90
        // becomes 270.
        float hue =
                atanDegrees < 0
                        ? atanDegrees + 360.0f
                        : atanDegrees >= 360
                        ? atanDegrees - 360.0f
                        : atanDegrees;
        float hueRadians = hue * (float) Math.PI / 180.0f;
        // achromatic response to color
        float ac = p2 * viewingConditions.b;
        // lightness and brightness
        float j =
                100.0f
                        * (float)
                        Math.pow(
                                ac / viewingConditions.a,
                                viewingConditions.d * viewingConditions.j);
        float q =
                (4.0f / viewingConditions.d)
                        * (float) Math.sqrt(j / 100.0f)
                        * (viewingConditions.a + 4.0f)
                        * viewingConditions.i;
        // For example, hue 10 becomes 370 here; the cosine below gives the same value for either.
        float huePrime = (hue < 20.14) ? hue + 360 : hue;
        float eHue = 0.25f * (float) (Math.cos(Math.PI * huePrime / 180.0 + 2.0) + 3.8);
        float p1 = 50000.0f / 13.0f * eHue * viewingConditions.e * viewingConditions.c;
        // t grows with the length of the (a, b) pair and shrinks as u grows. Input with a and b
        // both 0 gives t 0, so alpha and chroma are 0.
        float t = p1 * (float) Math.sqrt(a * a + b * b) / (u + 0.305f);
        float alpha =
                (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.f), 0.73)
                        * (float) Math.pow(t, 0.9);
        // chroma, colorfulness, saturation
        float c = alpha * (float) Math.sqrt(j / 100.0);
        float m = c * viewingConditions.i;
        float s =
                50.0f
                        * (float)
                        Math.sqrt((alpha * viewingConditions.d) / (viewingConditions.a + 4.0f));

        // uniform colorfulness
        float mStar = (float) Math.log(0.0228f * m + 1.0f) * 43.85965f;
        // a* and b* spread M* along the hue angle, so the length of the (a*, b*) pair is M*.
        float aStar = mStar * (float) Math.cos(hueRadians);
        float bStar = mStar * (float) Math.sin(hueRadians);
        // J* keeps 0 at 0 and 100 at 170/1.7 = 100, and lifts midtones, e.g. J 50 gives 85/1.35 ≈
        // 63.
        float lStar = (1.7f * j) / (1 + 0.007f * j);
        return new CamColor(hue, c, j, q, m, s, lStar, aStar, bStar);
    }

    /**
     * Builds the color straight from J, chroma and hue with no RGB round trip. A J of 0 makes s
     * non-finite, but s is not stored.
     */
    public static CamColor fromJch(float j, float chroma, float hue) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        float qFactor = 4.0f / viewingConditions.d;
        double jRatio = j / 100.0;
        float qScaled = qFactor * (float) Math.sqrt(jRatio);
        float qBase = (viewingConditions.a + 4.0f) * qScaled;
        float fl = viewingConditions.i;
        // m = C times fl matches the forward colorfulness, so for the same J, C and hue, a* and b*
        // agree with fromColor.
        float m = chroma * fl;
        // Chroma divided by sqrt(J/100) recovers alpha before the square root, matching
        // fromColor's s. For example, chroma 30 at J 25 divides by 0.5 to give 60.
        float s = (float) Math.sqrt(chroma / (float) Math.sqrt(jRatio) * viewingConditions.d
                / (viewingConditions.a + 4.0f)) * 50.0f;
        // 43.85965 is 1/0.0228, so M* = ln(1 + 0.0228M)/0.0228, which is close to M when M is
        // small.
        float mStar = (float) Math.log(m * 0.0228 + 1.0) * 43.85965f;
        // The angle is computed in float, so the radians carry float precision even though the
        // variable is a double.
        double hueRadians = (float) Math.PI * hue / 180.0f;
        float aStar = mStar * (float) Math.cos(hueRadians);
        float bStar = mStar * (float) Math.sin(hueRadians);
        // Q is qBase times fl, which matches q as computed in fromColor().
        return new CamColor(hue, chroma, j, qBase * fl, m, s, 1.7f * j / (0.007f * j + 1.0f), aStar, bStar);
    }

}
