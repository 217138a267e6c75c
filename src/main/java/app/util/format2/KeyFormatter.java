package app.util.format2;

import androidx.annotation.NonNull;

public class KeyFormatter {
    @NonNull
    public static String generateKey(final String s, final int n, final String s2) {
        // Example: ("a", 3, "b") gives "a_3_b"; a null string becomes the text "null".
        return s + "_" + n + "_" + s2;
    }
}
