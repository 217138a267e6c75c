// Stand-in: the Kakao link SDK's error (the SDK is not on any registry here): a failure with a code.
package error;

public class KakaoError extends RuntimeException {

    public enum ErrorCode {
        KAKAOTALK_NOT_INSTALLED,
        URI_LENGTH_EXCEEDED
    }

    private final ErrorCode errorCode;

    public KakaoError(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
