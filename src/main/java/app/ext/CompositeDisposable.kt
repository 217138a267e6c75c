/*
 * Adds a disposable to a CompositeDisposable, either as an infix call or with the += operator.
 */
package app.ext

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable

infix fun CompositeDisposable.addDisposable(disposable: Disposable) {
    this.add(disposable)
}

operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}
