// Stand-in for AdMob's internal javascript session type (not served).
package adsinternal;

public interface JavascriptEngine {
}
