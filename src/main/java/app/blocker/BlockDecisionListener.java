package app.blocker;

/**
 * Receives the choice made in a HarmfulSiteDialog.
 */
public interface BlockDecisionListener {

    /**
     * goBack is true for "Go Back", false for "Home".
     */
    void onBlockDecision(boolean goBack);
}
