// Stand-in for AdMob's internal service registry (not served): the stored settings (a flag and a
// string) and the check of a stored string against a request.
package com.google.android.gms.ads.internal;

public final class zzt {
    private static final Runtime RUNTIME = new Runtime();
    private static final Checks CHECKS = new Checks();

    private zzt() {
    }

    public static Runtime zzo() {
        return RUNTIME;
    }

    public static Checks zzs() {
        return CHECKS;
    }

    public static final class Runtime {
        private final Settings settings = new Settings();

        public Settings c() {
            return settings;
        }
    }

    public static final class Settings {
        private boolean flag;
        private String value = "";

        public synchronized boolean zzK() {
            return flag;
        }

        public synchronized String zzk() {
            return value;
        }

        public synchronized void zzz(boolean flag) {
            this.flag = flag;
        }

        public synchronized void zzy(String value) {
            this.value = value;
        }
    }

    public static final class Checks {
        // Nothing here can confirm a stored string for a request, so the check never passes.
        public boolean zzj(String requestValue, String storedValue, String version) {
            return false;
        }
    }
}
