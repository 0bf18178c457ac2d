// Stand-in for the app-check SDK's token listener (not served).
package app.tokensource;

import app.updates.TokenUpdate;

public interface TokenSourceListener {
    void onFinish(TokenUpdate update);
}
