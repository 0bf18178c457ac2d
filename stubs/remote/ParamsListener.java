// Stand-in for the hosted database's child listener. The app registers it only to keep its path
// watched and overrides nothing, so it has no callbacks here.
package remote;

public interface ParamsListener {
}
