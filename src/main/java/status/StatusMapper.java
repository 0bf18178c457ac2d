/*
 * Converts a 1-based task status to a 0-based code: 1 gives 0 and 14 gives 13.
 */
package status;

public class StatusMapper {

    /** DownloadTask.status 1..14 as the 0-based code MainActivity switches on. */
    public static int toCode(int status) {
        return status - 1;
    }
}
