// Stand-in for the hosted database's listener error (the local tree never cancels a listener).
package remote;

public class ConfigError {
    public final String message;

    public ConfigError(String message) {
        this.message = message;
    }
}
