package app.util2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * salt를 먼저 넣고 SHA-512로 해시한 16진수 문자열
     *
     * @param text 해시할 문자열
     * @param salt salt
     * @return 16진수 해시 문자열, 실패 시 null
     */
    public static String hashWithSalt(String text, String salt) {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            // Salt first, then text, so the result is SHA-512 of the salt bytes followed by the
            // text bytes. A null text or salt throws and is not caught.
            md.update(salt.getBytes("UTF-8"));
            byte[] bytes = md.digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Adding 0x100 makes every byte three hex digits, and dropping the first keeps the
                // leading zero: 0x0A becomes "10a", then "0a". The result is 128 lowercase
                // characters.
                builder.append(Integer.toString((b & 0xFF) + 0x100, 16).substring(1));
            }
            result = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Null only if SHA-512 or UTF-8 is unavailable.
        return result;
    }
}
