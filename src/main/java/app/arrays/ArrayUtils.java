package app.arrays;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * The index of the first element equal to value, or -1 when there is none.
     */
    public static <T> int indexOf(@NonNull T[] array, T value) {
        for (int i = 0; i < array.length; i++) {
            if (Objects.equals(array[i], value)) {
                return i;
            }
        }
        return -1;
    }
}
