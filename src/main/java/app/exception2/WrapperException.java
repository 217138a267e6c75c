/*
 * Checked exception whose only constructor sets the given Throwable as its cause.
 */
package app.exception2;

public class WrapperException extends Exception {

    public WrapperException(Throwable e) {
        super(e);
    }
}
