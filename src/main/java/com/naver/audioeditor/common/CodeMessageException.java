/*
 * A checked exception that holds a string error code and a message. Only subclasses can create it,
 * because both constructors are protected. The int constructor stores the code as text, so 404
 * becomes "404".
 */
package com.naver.audioeditor.common;

import androidx.annotation.NonNull;

public class CodeMessageException extends Exception {

    @NonNull
    private final String errorCode;

    @NonNull
    private final String errorMessage;

    protected CodeMessageException(@NonNull final String errorCode, @NonNull final String errorMessage) {
        // The message is kept only in this field and is not passed to Exception, so getMessage
        // returns null.
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    protected CodeMessageException(final int errorCode, @NonNull final String errorMessage) {
        this.errorCode = String.valueOf(errorCode);
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
