/*
 * An abstract Runnable that declares nothing, so each subclass supplies run.
 */
package speech;

abstract class NoopRunnable implements Runnable {
}
