// Stand-in: the HMAC URL-signing library of the maker is not served by any registry; this is its
// exception type as the callers use it.
package hmacsigning;

public class SigningException extends Exception {

    public SigningException(String message, Throwable cause) {
        super(message, cause);
    }
}
