/*
 * A static holder of excluded event names that cannot be instantiated. Membership is by exact,
 * case-sensitive string match, and both the short and the long form of the same event are listed.
 */
package app.analytics;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Event names never forwarded to the connector's sink: the app-exception event, which is the crash
 * report itself, under its internal and its public name.
 */
public final class ExcludedEvents {
    public static final Set<String> names = new HashSet<>(Arrays.asList("_ae", "app_exception"));

    private ExcludedEvents() {
    }
}
