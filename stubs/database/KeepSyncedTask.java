// Stand-in for the hosted database client's keepSynced job; the local tree (remote.RemoteDatabase)
// is always in sync, so running it only records the path as kept.
package database;

import remote.ConfigQuery;

public class KeepSyncedTask implements Runnable {
    public final ConfigQuery query;
    public final boolean keep;

    public KeepSyncedTask(ConfigQuery query, boolean keep) {
        this.query = query;
        this.keep = keep;
    }

    @Override
    public void run() {
        query.repo.keepSynced(query.path, keep);
    }
}
