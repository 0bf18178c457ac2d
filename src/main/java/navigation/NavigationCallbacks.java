package navigation;

/**
 * Marker for the activity that hosts the bottom navigation.
 */
public interface NavigationCallbacks {
}
