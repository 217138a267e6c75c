package app.util3;

import java.util.Random;

public class RandomUtils {
    
    private static final Random RANDOM = new Random();

    public static double randomDoubleInRange(
            double startInclusive,
            double endInclusive
    ) {
        if (startInclusive == endInclusive) return startInclusive;
        // nextDouble lies in [0, 1), so endInclusive itself is returned only when start equals
        // end.
        return startInclusive + (endInclusive - startInclusive) * RANDOM.nextDouble();
    }
    
    public static long randomLong() {
        return randomLongInRange(0, Long.MAX_VALUE);
    }

    public static long randomLongInRange(
            long startInclusive,
            long endInclusive
    ) {
        if (startInclusive == endInclusive) return startInclusive;
        // Goes through a double, whose 53-bit precision cannot represent every long in wide ranges
        // such as 0 to Long.MAX_VALUE. The value is floored over [start, end + 1) so end can occur.
        return Math.min((long) Math.floor(randomDoubleInRange(startInclusive, endInclusive + 1.0)), endInclusive);
    }
}
