package app.listeners;

/**
 * A screen that handles the back key itself.
 */
public interface BackNavigable {

    /**
     * Returns true when it went back, false when there was nothing to go back to.
     */
    boolean goBackOrBlank();
}
