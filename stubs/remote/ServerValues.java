// Stand-in for the hosted database's server values: increment(n) is a marker that
// remote.RemoteDatabase adds to the number stored at the written path.
package remote;

public final class ServerValues {
    private ServerValues() {
    }

    public static Object increment(long delta) {
        return new Increment(delta);
    }

    public static final class Increment {
        public final long delta;

        Increment(long delta) {
            this.delta = delta;
        }
    }
}
