/*
 * Static argument checks that throw on null values.
 */
package di;

public final class Preconditions {
    public static <T> void checkInstanceSet(T value, Class<T> type) {
        if (value == null) {
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
    }

    public static <T> T requireNonNull(T value) {
        // Calling getClass on null throws NullPointerException; the returned class is discarded.
        value.getClass();
        return value;
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        } else {
            return value;
        }
    }
}
