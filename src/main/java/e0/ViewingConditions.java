/*
 * Derives, once per set of viewing conditions, the factors an appearance model needs to convert
 * colors. make moves the white point into cone space with DownloadQueue.CAT_MATRIX, derives
 * adaptation and luminance factors from the adapting luminance, background and surround, and
 * finishes with the white's achromatic response. The constructor only stores the results in fields
 * named a to j, so readers must use the mapping noted beside each field. DEFAULT is built when the
 * class loads, from DownloadQueue's white point and helpers.
 */
package e0;

import app.download.DownloadQueue;

/**
 * Viewing conditions for CamColor: the values the appearance model derives once from a white point,
 * the adapting luminance, the background lightness and the surround.
 */
public final class ViewingConditions {
    /**
     * Default conditions: D65 white, an adapting luminance taken from L* 50 (a grey world),
     * background L* 50, average surround (2), illuminant not discounted.
     */
    public static final ViewingConditions DEFAULT = make(DownloadQueue.WHITE_POINT,
            (float) (200.0 / Math.PI * DownloadQueue.inverseLabToLinear(50.0f) / 100.0), 50.0f, 2.0f, false);

    // achromatic response of the white (Aw)
    public final float a;
    // background induction factor (Nbb)
    public final float b;
    // chromatic induction factor (Ncb), equal to Nbb
    public final float c;
    // surround impact (c)
    public final float d;
    // chromatic surround factor (Nc)
    public final float e;
    // background relative luminance (n)
    public final float f;
    // degree of adaptation applied to each cone response (rgbD)
    public final float[] g;
    // luminance adaptation factor (Fl)
    public final float h;
    // Fl to the power 0.25
    public final float i;
    // base exponent of J (z)
    public final float j;

    /**
     * Stores the values as given, with no checks; rgbD is kept by reference, so later writes to
     * the passed array show through g.
     */
    public ViewingConditions(float aw, float nbb, float ncb, float c, float nc, float n, float[] rgbD, float fl, float flRoot, float z) {
        this.a = aw;
        this.b = nbb;
        this.c = ncb;
        this.d = c;
        this.e = nc;
        this.f = n;
        this.g = rgbD;
        this.h = fl;
        this.i = flRoot;
        this.j = z;
    }

    /**
     * whitePoint is XYZ on the 0-100 scale, adaptingLuminance in cd/m2, surround from 0 (dark) to 2
     * (average).
     */
    public static ViewingConditions make(float[] whitePoint, float adaptingLuminance, float backgroundLstar, float surround,
                           boolean discountingIlluminant) {
        float[][] cat = DownloadQueue.CAT_MATRIX;
        // Each of rW, gW and bW is one row of CAT_MATRIX dotted with the white point, giving the
        // white's cone-space response.
        float rW = whitePoint[0] * cat[0][0] + whitePoint[1] * cat[0][1] + whitePoint[2] * cat[0][2];
        float gW = whitePoint[0] * cat[1][0] + whitePoint[1] * cat[1][1] + whitePoint[2] * cat[1][2];
        float bW = whitePoint[0] * cat[2][0] + whitePoint[1] * cat[2][1] + whitePoint[2] * cat[2][2];
        // Surround 0, 1 and 2 give f 0.8, 0.9 and 1.0; f is later stored as Nc.
        float f = 0.8f + surround / 10.0f;
        // c runs from 0.525 (dark) through 0.59 (dim) to 0.69 (average).
        float c = f >= 0.9f
                ? 0.59f + (0.69f - 0.59f) * ((f - 0.9f) * 10.0f)
                : 0.525f + (0.59f - 0.525f) * ((f - 0.8f) * 10.0f);
        // Degree of adaptation D. Example: f 1.0 and adapting luminance 0 give exp(-42/92) ≈
        // 0.634, which divided by 3.6 is ≈ 0.176, so D ≈ 0.824.
        float d = discountingIlluminant
                ? 1.0f
                : f * (1.0f - (1.0f / 3.6f) * (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f));
        // Clamping D to 0..1 keeps every rgbD factor between 1 and 100 divided by the white's
        // component.
        d = Math.max(0.0f, Math.min(1.0f, d));
        // Each factor blends 100/W with 1 by D. At D 1 the white maps exactly to 100, and at D 0
        // every factor is 1, meaning no adaptation.
        float[] rgbD = new float[]{
                d * (100.0f / rW) + 1.0f - d,
                d * (100.0f / gW) + 1.0f - d,
                d * (100.0f / bW) + 1.0f - d};
        // With an adapting luminance of 0, k is 1, k4F is 0 and fl is 0, so every compressed white
        // response below and aw all come out 0.
        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float fl = k4 * adaptingLuminance + 0.1f * k4F * k4F * (float) Math.cbrt(5.0 * adaptingLuminance);
        // Background luminance relative to the white's Y; z and nbb below are both derived from
        // it.
        float n = DownloadQueue.inverseLabToLinear(backgroundLstar) / whitePoint[1];
        float z = 1.48f + (float) Math.sqrt(n);
        // The same value is passed as both Nbb and Ncb.
        float nbb = 0.725f / (float) Math.pow(n, 0.2);
        // Compresses the adapted white: each cone value is scaled by fl and its rgbD factor,
        // raised to 0.42, then mapped by 400x/(x+27.13) into the range 0 to 400.
        float rF = (float) Math.pow(fl * rgbD[0] * rW / 100.0, 0.42);
        float gF = (float) Math.pow(fl * rgbD[1] * gW / 100.0, 0.42);
        float bF = (float) Math.pow(fl * rgbD[2] * bW / 100.0, 0.42);
        float rA = 400.0f * rF / (rF + 27.13f);
        float gA = 400.0f * gF / (gF + 27.13f);
        float bA = 400.0f * bF / (bF + 27.13f);
        // Red counts twice, green once and blue 0.05 before scaling by Nbb.
        float aw = (2.0f * rA + gA + 0.05f * bA) * nbb;
        // Argument order matters: f goes in as Nc, nbb fills both b and c, and Fl to the power
        // 0.25 is computed here.
        return new ViewingConditions(aw, nbb, nbb, c, f, n, rgbD, fl, (float) Math.pow(fl, 0.25), z);
    }
}
