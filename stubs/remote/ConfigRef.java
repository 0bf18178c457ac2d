// Stand-in for the hosted database's reference: child/push/setValue on remote.RemoteDatabase.
package remote;

import dbpath.DatabasePath;

public class ConfigRef extends ConfigQuery {
    ConfigRef(RemoteDatabase repo, DatabasePath path) {
        super(repo, path);
    }

    /**
     * Keys go unchecked here; the hosted client rejects '.', '#', '$', '[' and ']'.
     */
    public ConfigRef child(String pathString) {
        return new ConfigRef(repo, path.child(pathString));
    }

    /** A child under a new unique key; keys made later sort after earlier ones. */
    public ConfigRef push() {
        return child(repo.newKey());
    }

    public void setValue(Object value) {
        repo.write(path, value);
    }
}
