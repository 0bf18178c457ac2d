/*
 * Each method is a one-way request with no result. The host decides how to show each screen or act
 * on each event.
 */
package app.callbacks;

/**
 * What a browser tab and the download lists ask of their host activity (MainActivity).
 */
public interface BrowserCallbacks {

    void onTabChanged();

    void onDownloadClicked();

    void openTabsScreen();

    void openSettings();

    void openBookmarks();

    void openHistory();

    void onReportRequested();

    void openLastTab();

    void openTutorial();

    void openFeedback();

    void onInterstitialRequested();
}
