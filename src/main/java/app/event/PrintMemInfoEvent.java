/*
 * Immutable carrier of three memory readings, each set once by the constructor and read through
 * its getter.
 */
package app.event;

/**
 * The app's memory use, in MiB, as sampled by the memory monitor.
 */
public class PrintMemInfoEvent {
    private final float usedMemory;
    private final float availableMemory;
    private final float totalMemory;

    /**
     * Arguments come in the order used, available, total, matching the getters.
     */
    public PrintMemInfoEvent(float usedMemory, float availableMemory, float totalMemory) {
        this.usedMemory = usedMemory;
        this.availableMemory = availableMemory;
        this.totalMemory = totalMemory;
    }

    public float getUsedMemory() {
        return usedMemory;
    }

    public float getAvailableMemory() {
        return availableMemory;
    }

    public float getTotalMemory() {
        return totalMemory;
    }
}
