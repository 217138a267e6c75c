/*
 * Immutable holder of an on/off state together with a count, both fixed at construction.
 */
package app.event3;

public class CountedFlag {
    private boolean active;
    private int count;

    public CountedFlag(boolean active, int count) {
        this.active = active;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public boolean isActive() {
        return active;
    }
}
