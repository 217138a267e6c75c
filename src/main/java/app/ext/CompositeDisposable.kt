package app.ext

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable as DisposableBag

/**
 * Only forwards to add and adds no checks of its own.
 */
infix fun DisposableBag.addDisposable(disposable: Disposable) {
    this.add(disposable)
}

operator fun DisposableBag.plusAssign(disposable: Disposable) {
    add(disposable)
}

/** Callers that import the bag from this package get RxJava's. */
typealias CompositeDisposable = DisposableBag
