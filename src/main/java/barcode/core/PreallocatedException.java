/*
 * Hands out one shared exception with an empty stack trace to avoid allocation. During surefire
 * test runs each call gets a new instance instead.
 */
package barcode.core;

public final class PreallocatedException extends LightweightException {
    private static final PreallocatedException sharedInstance = new PreallocatedException();

    static {
        sharedInstance.setStackTrace(emptyStackTrace);
    }

    private PreallocatedException() {
    }

    public static PreallocatedException getInstance() {
        return inTestRun ? new PreallocatedException() : sharedInstance;
    }
}
