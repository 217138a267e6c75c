/*
 * Creates PrefetchQueue instances, either bare or tied to a caller-supplied CompositeDisposable.
 */
package app.playcount;

import io.reactivex.disposables.CompositeDisposable;

public class PlayCountFactory {
    public static PrefetchQueue create() {
        return new PrefetchQueue();
    }

    public static PrefetchQueue createFrom(CompositeDisposable disposableBag) {
        return new PrefetchQueue(disposableBag);
    }
}
