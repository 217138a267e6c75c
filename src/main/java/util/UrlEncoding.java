package util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlEncoding {
    private UrlEncoding() {
    }

    /** The value as a UTF-8 URL query value. */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
