// Stand-in: the KakaoLink SDK's exception type (the SDK is served by no registry the build uses).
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
