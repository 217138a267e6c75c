package playback.logreport;

/**
 * Prioritized task, used to embed task priority
 */
public interface Prioritized {

    /**
     * The task's priority; this interface fixes no range or ordering.
     */
    public int getPriority();
}
