/*
 * Play count paired with the moment the record was created, plus a check for staleness.
 */
package app.playcount;

public class PlayCountInfo {
    private long count;
    private final long timestamp;

    public static class ExpiryChecker {
        // Entries older than 90 seconds are stale
        public static boolean isExpired(PlayCountInfo playCountInfo) {
            // The comparison is strict: a record is not expired at exactly 90000 ms of age, but is
            // at 90001 ms.
            return System.currentTimeMillis() - playCountInfo.getTimestamp() > 90 * 1000;
        }
    }

    public PlayCountInfo() {
        timestamp = System.currentTimeMillis();
    }

    public PlayCountInfo(long count) {
        this.count = count;
        this.timestamp = System.currentTimeMillis();
    }

    public long getCount() {
        return count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The timestamp is fixed at construction and not touched here, so updating the count does not
     * extend the record's freshness.
     */
    public void setCount(long count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "PlayCountInfo{" +
                "count=" + count +
                ", timestamp=" + timestamp +
                '}';
    }
}
