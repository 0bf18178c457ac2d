// Stand-in for AdMob's network extras type (not served).
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
