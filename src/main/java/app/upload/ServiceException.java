/*
 * Base error for background tasks, carrying an integer error code and a message. The one-argument
 * constructor passes an empty message.
 */
package app.upload;

import androidx.annotation.NonNull;

import app.voicewriter.ApiException;

class ServiceException extends ApiException {
    public ServiceException(int errorCode, @NonNull String message) {
        super(errorCode, message);
    }

    public ServiceException(int errorCode) {
        super(errorCode, "");
    }
}
