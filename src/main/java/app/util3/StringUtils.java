package app.util3;

import androidx.annotation.Nullable;

public class StringUtils {

    public static String ellipsize(String string, int maxLength) {
        // Example: ellipsize("abcdefgh", 6) gives "abc...", exactly maxLength long. maxLength must
        // be at least 3 or substring throws.
        return string != null && string.length() > maxLength && string.length() >= 3 ?
                string.substring(0, maxLength - 3).concat("...") : string;
    }

    public static boolean contentEquals(CharSequence cs1, CharSequence cs2) {
        // Two nulls count as equal; one null never equals a non-null.
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        int length = cs1.length();
        if (length != cs2.length()) {
            return false;
        }
        // Two Strings use equals; any other CharSequence pair is compared char by char.
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        } else {
            for (int i = 0; i < length; i++) {
                if (cs1.charAt(i) != cs2.charAt(i)) {
                    return false;
                }
            }
            return true;
        }
    }

    public static boolean isEmpty(@Nullable final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(final String cs) {
        return !isEmpty(cs);
    }
}
