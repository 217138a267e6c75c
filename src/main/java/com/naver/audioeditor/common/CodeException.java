/*
 * A checked exception carrying only an int error code; no message or cause is passed to Exception.
 */
package com.naver.audioeditor.common;

public class CodeException extends Exception {
    private final int errorCode;

    public CodeException(final int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
