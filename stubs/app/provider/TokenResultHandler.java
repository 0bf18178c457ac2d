// Stand-in for the database client's token callback (not served): a token, or an error message.
package app.provider;

public interface TokenResultHandler extends TokenProvider.TokenCallback {
    void onSuccess(String token);

    void onError(String message);
}
