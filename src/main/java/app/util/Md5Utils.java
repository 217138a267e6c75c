/*
 * Returns the MD5 digest of a string as lowercase hex.
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5Hex(String data) throws NoSuchAlgorithmException {
        // Create MD5 Hash
        MessageDigest md = MessageDigest.getInstance("MD5");
        // getBytes() uses the platform default charset, so the same text can hash differently
        // where defaults differ; a null input throws NullPointerException.
        md.update(data.getBytes());
        byte[] digest = md.digest();

        StringBuilder builder = new StringBuilder();
        for (byte d : digest) {
            // Masking with 0xFF keeps negative bytes from sign-extending; values below 16 print as
            // one digit, so the result can be shorter than 32 characters.
            builder.append(Integer.toHexString(d & 0xFF));
        }

        return builder.toString();
    }

}
