/*
 * Holds a fragment and a query until whatever executes this Runnable calls run(), which passes the
 * query to addFoundUrl.
 */
package app.browser;

public class DeferredQueryRunnable implements Runnable {

    public final BrowserTabFragment fragment;
    public final String query;

    public DeferredQueryRunnable(BrowserTabFragment fragment, String query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public void run() {
        fragment.addFoundUrl(query);
    }
    
}
