/*
 * Checked exception that wraps any Throwable as its cause.
 */
package app.exception2;

public class ThrowableWrapperException extends Exception {
    public ThrowableWrapperException(Throwable e) {
        super(e);
    }
}
