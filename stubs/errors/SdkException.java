// Stand-in: the Kakao SDK's configuration error (the SDK is not on any registry here).
package errors;

public class SdkException extends RuntimeException {

    public enum ErrorType {
        MISS_CONFIGURATION
    }

    private final ErrorType errorType;

    public SdkException(ErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
