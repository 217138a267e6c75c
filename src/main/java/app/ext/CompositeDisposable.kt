package app.ext

import xl.Disposable
import xl.DisposableBag

/**
 * Only forwards to add and adds no checks of its own.
 */
fun DisposableBag.addDisposable(disposable: Disposable) {
    this.add(disposable)
}
