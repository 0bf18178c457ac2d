// Stand-in for AdMob's mediation adapter type (not served); only used as a class key.
package com.google.android.gms.ads.mediation;

public interface MediationAdapter {
}
