// Stand-in for AdMob's custom event type (not served); only used as a class key.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEvent {
}
