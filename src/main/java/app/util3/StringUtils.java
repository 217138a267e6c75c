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

    public static boolean isNotEmpty(final CharSequence cs) {
        return !isEmpty(cs);
    }

    // The forms below are the ones the callers use; each is null-safe.

    public static boolean isNullOrEmpty(@Nullable final CharSequence cs) {
        return isEmpty(cs);
    }

    public static boolean isNotNullOrEmpty(@Nullable final CharSequence cs) {
        return !isEmpty(cs);
    }

    /** True when the text holds a character other than whitespace. */
    public static boolean isNotBlank(@Nullable final CharSequence cs) {
        return cs != null && cs.toString().trim().length() > 0;
    }

    public static boolean equals(CharSequence cs1, CharSequence cs2) {
        return contentEquals(cs1, cs2);
    }

    public static boolean isEqual(CharSequence cs1, CharSequence cs2) {
        return contentEquals(cs1, cs2);
    }

    public static boolean equalsIgnoreCase(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equalsIgnoreCase(s2);
    }

    public static boolean startsWith(String string, String prefix) {
        return string != null && prefix != null && string.startsWith(prefix);
    }

    public static boolean contains(String string, String search) {
        return string != null && search != null && string.contains(search);
    }

    /** True when the text contains the part anywhere (a host, a path or a whole URL). */
    public static boolean matches(String string, String part) {
        return contains(string, part);
    }

    public static boolean containsSegment(String url, String segment) {
        return contains(url, segment);
    }

    /** A URI host equals the given one, case aside. */
    public static boolean hostMatches(String host, String expected) {
        return host != null && host.equalsIgnoreCase(expected);
    }

    /** Composed Unicode (NFC), so that decomposed Hangul compares and measures as composed. */
    public static String normalize(String string) {
        return string == null ? null : java.text.Normalizer.normalize(string, java.text.Normalizer.Form.NFC);
    }
}
