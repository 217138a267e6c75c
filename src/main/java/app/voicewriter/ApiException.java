package app.voicewriter;

import androidx.annotation.NonNull;

/**
 * Base of the errors the network, upload and speech clients report, each with a numeric code that
 * callers pass on to their error callbacks.
 */
public class ApiException extends Exception {

    private final int errorCode;

    public ApiException(int errorCode, @NonNull String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
