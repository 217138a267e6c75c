package auth.pkce;

import androidx.annotation.NonNull;

/**
 * The Enum for the code challenge method.
 * PKCE 코드 챌린지 메소드
 */
public enum CodeChallengeMethod {

    /**
     * The string values keep their exact case, lowercase plain and uppercase S256.
     */
    PLAIN("plain"),

    S256("S256");

    @NonNull
    private final String value;

    CodeChallengeMethod(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    public String getValue() {
        return value;
    }
}
