/*
 * Turns a ResultCallback failure into one TaskCallback event, chosen by the ServiceException
 * subclass. Subclasses supply onSuccess and decide what happens to errors that match none of the
 * kinds through onOtherError.
 */
package app.upload;

import androidx.annotation.NonNull;

abstract class CallbackAdapter<T> implements ResultCallback<T> {

    @NonNull
    private TaskCallback callback;

    CallbackAdapter(@NonNull TaskCallback callback) {
        this.callback = callback;
    }

    public abstract void onOtherError(int errorCode);

    ///////////////////////////////////////////////////////////////////////////
    // ResultCallback
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onFailure(@NonNull ServiceException e) {
        // The checks run in order and the first match wins. A plain ServiceException or an
        // InvalidResponseException matches none of them and goes to onOtherError with its code;
        // for example, the empty audio id error arrives there with code 2.
        if (e instanceof AbortException) {
            this.callback.onAborted();
        } else if (e instanceof NetworkErrorException) {
            this.callback.onNoConnection();
        } else if (e instanceof HttpException2) {
            this.callback.onServerError(e.getErrorCode());
        } else if (e instanceof JsonErrorException) {
            this.callback.onParseError();
        } else {
            onOtherError(e.getErrorCode());
        }
    }
}
