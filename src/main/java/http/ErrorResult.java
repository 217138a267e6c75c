/*
 * Holds an error code, message, HTTP status and underlying exception, built either from any
 * Exception or from an ApiError2, and renders them as text.
 */
package http;

import api.ApiError2;

public class ErrorResult {

    private final int defaultCode = -777;
    private final int errorCode;
    protected final String errorMessage;
    private final int httpStatus;
    protected final Exception exception;

    /**
     * A plain exception carries no API code or status, so it gets defaultCode -777 and status 500,
     * and its message may be null.
     */
    public ErrorResult(Exception exception) {
        this.errorCode = defaultCode;
        this.errorMessage = exception.getMessage();
        this.httpStatus = 500;
        this.exception = exception;

    }

    public ErrorResult(ApiError2 error) {
        this.errorCode = error.getErrorCode();
        this.errorMessage = error.getErrorMessage();
        this.httpStatus = error.getHttpStatus();
        // The ApiError2 itself is kept as the exception, so toString shows it as well.
        this.exception = error;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ErrorResult{");
        sb.append("errorCode=").append(errorCode);
        sb.append(", errorMessage='").append(errorMessage).append('\'');
        sb.append(", exception='").append(exception != null ? exception.toString() : null).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
