// Stand-in: the Kakao SDK's API error (the SDK is not on any registry here): the server's error code,
// message and HTTP status.
package api;

public class ApiError2 extends Exception {
    private final int errorCode;
    private final int httpStatus;

    public ApiError2(int httpStatus, int errorCode, String errorMessage) {
        super(errorMessage);
        this.httpStatus = httpStatus;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public int getHttpStatus() {
        return httpStatus;
    }
}
