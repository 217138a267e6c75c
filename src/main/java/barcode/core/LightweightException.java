/*
 * Checked exception base that skips stack capture, because fillInStackTrace returns without
 * recording one. inTestRun is true when a surefire test class path property is present.
 */
package barcode.core;

public abstract class LightweightException extends Exception {
    protected static final boolean inTestRun;
    protected static final StackTraceElement[] emptyStackTrace;

    LightweightException() {
    }

    public final synchronized Throwable fillInStackTrace() {
        return null;
    }

    static {
        inTestRun = System.getProperty("surefire.test.class.path") != null;
        emptyStackTrace = new StackTraceElement[0];
    }
}
