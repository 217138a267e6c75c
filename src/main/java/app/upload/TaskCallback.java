/*
 * Receives the four failure kinds that CallbackAdapter picks out: HTTP status errors with their
 * code, parse errors, lost connections and aborted requests.
 */
package app.upload;

public interface TaskCallback {
    void onServerError(int errorCode);
    void onParseError();
    void onNoConnection();
    void onAborted();
}
