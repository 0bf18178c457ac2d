/*
 * Turns a numeric task status into the fixed text shown to the user, with a single switch and no
 * state.
 */
package status;

/**
 * The progress row's label for a DownloadTask status.
 */
public class StatusLabels {

    public static String forStatus(int status) {
        switch (status) {
            case 1:
                return "Waiting in queue";
            case 2:
                return "Starting...";
            case 3:
                return "Downloading...";
            case 4:
                return "Paused";
            case 5:
            // Stream read failure (5) and exception or unexpected HTTP code (7) share one label.
            case 7:
                return "Download failed!";
            case 6:
                return "Cancelled";
            case 8:
                return "Link expired (HTTP 4xx)";
            case 9:
                return "Server error (HTTP 5xx)";
            case 10:
                return "Merging...";
            case 11:
                return "Merging failed!";
            case 12:
                return "Exporting...";
            case 13:
                return "Export failed!";
            case 14:
                return "Downloaded";
            // Any other value, 0 included, gives an empty string rather than null.
            default:
                return "";
        }
    }
}
