/*
 * Parses an int or a double from text after trimming surrounding whitespace. It returns the given
 * default for null or for text the JDK parser rejects. For example, " 42 " gives 42 and "4x" gives
 * the default.
 */
package numbers;

/**
 * Parses numbers from text, falling back to a default for missing or malformed text.
 */
public final class NumberParser {

    private NumberParser() {
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDoubleOrDefault(String text, double defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
