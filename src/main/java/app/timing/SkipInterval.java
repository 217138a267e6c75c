/*
 * Fixed skip durations in seconds, with precomputed milliseconds and stable ids; next and previous
 * step through declaration order, which runs from the shortest interval to the longest.
 */
package app.timing;

import androidx.annotation.Nullable;

import app.arrays.ArrayUtils;

public enum SkipInterval {
    SEC_5(0, 5),
    SEC_10(1, 10),
    SEC_15(2, 15),
    SEC_20(3, 20),
    SEC_30(4, 30),
    SEC_45(5, 45),
    SEC_60(6, 60);

    private final int id;
    private final int seconds;
    private final int millis;

    SkipInterval(int id, int seconds) {
        this.id = id;
        this.seconds = seconds;
        // Computed once per constant; for example, SEC_15 stores 15000.
        this.millis = seconds * 1000;
    }

    @Nullable
    public static SkipInterval fromId(int id) {
        for (SkipInterval value : values()) {
            if (value.getId() == id) {
                return value;
            }
        }
        // An unknown id returns null rather than throwing.
        return null;
    }

    public int getId() {
        return id;
    }

    public int getMillis() {
        return millis;
    }

    public int getSeconds() {
        return seconds;
    }

    @Nullable
    public SkipInterval next() {
        int index = ArrayUtils.indexOf(values(), this);
        // SEC_60 has no next value, and null is returned instead of wrapping around to SEC_5.
        if (index == -1 || index == values().length - 1) {
            return null;
        }
        return values()[index + 1];
    }

    @Nullable
    public SkipInterval previous() {
        int index = ArrayUtils.indexOf(values(), this);
        // SEC_5 has no previous value, and null is returned instead of wrapping around to SEC_60.
        if (index == -1 || index == 0) {
            return null;
        }
        return values()[index - 1];
    }
}
