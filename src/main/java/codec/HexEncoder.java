package codec;

/**
 * Lower-case hexadecimal text of a byte array, two digits a byte, as UrlSigner puts the MAC into
 * the md parameter.
 */
public final class HexEncoder {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexEncoder() {
    }

    public static String encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = DIGITS[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }
}
