/*
 * Runs a subclass's onDispose once, either directly on the main thread or posted to the main
 * scheduler; subclasses implement only onDispose.
 */
package core.disposable;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.scheduler.MainThreadScheduler;
import io.reactivex.disposables.Disposable;

/**
 * Disposable whose {@link #onDispose()} always runs on the main thread, once.
 */
public abstract class MainThreadDisposable implements Disposable {
    private final AtomicBoolean disposed = new AtomicBoolean();

    @Override
    public final void dispose() {
        // compareAndSet lets only the first of repeated or concurrent calls proceed.
        if (disposed.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onDispose();
            } else {
                MainThreadScheduler.getMainScheduler().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        onDispose();
                    }
                });
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        // Becomes true as soon as dispose is called, possibly before a posted onDispose has run.
        return disposed.get();
    }

    protected abstract void onDispose();

}
