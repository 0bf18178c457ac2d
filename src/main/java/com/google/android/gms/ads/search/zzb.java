/*
 * Chainable builder for ad search request options: each method returns this, handing extras to the
 * object in field a or storing the query string in b.
 */
package com.google.android.gms.ads.search;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import m6.dr;

public final class zzb {
    public final dr a = new dr();
    public String b;

    public final zzb zzb(Class<? extends CustomEvent> adapterClass, Bundle networkExtras) {
        a.a(adapterClass, networkExtras);
        return this;
    }

    public final zzb zzc(NetworkExtras networkExtras) {
        a.b(networkExtras);
        return this;
    }

    public final zzb zzd(Class<? extends MediationAdapter> adapterClass, Bundle networkExtras) {
        // Extras are stored in a.b under the adapter class's fully qualified name.
        a.b.putBundle(adapterClass.getName(), networkExtras);
        return this;
    }

    public final zzb zze(String query) {
        this.b = query;
        return this;
    }
}
