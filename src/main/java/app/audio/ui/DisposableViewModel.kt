/*
 * Base ViewModel that gathers Rx subscriptions in one CompositeDisposable and disposes them all
 * when the ViewModel is cleared. Its Application defaults to MainApplication.getInstance();
 * AppViewModelFactory passes one explicitly.
 */
package app.audio.ui

import android.app.Application
import androidx.annotation.CallSuper
import androidx.lifecycle.AndroidViewModel
import com.naver.naveraudio.MainApplication

abstract class DisposableViewModel(application: Application = MainApplication.getInstance()) : AndroidViewModel(application) {

    val disposables: io.reactivex.disposables.CompositeDisposable =
        io.reactivex.disposables.CompositeDisposable()

    /**
     * Returns the result of disposables.add; addDisposableSilently makes the same call and drops the
     * result.
     */
    fun addDisposableChecked(disposable: io.reactivex.disposables.Disposable): Boolean {
        return disposables.add(disposable)
    }

    @CallSuper
    override fun onCleared() {
        super.onCleared()
        // Unlike clear, dispose leaves the bag disposed, so anything added later is disposed at
        // once and add returns false; overrides must call super.
        disposables.dispose()
    }

    fun addDisposableSilently(disposable: io.reactivex.disposables.Disposable) {
        disposables.add(disposable)
    }

    fun addDisposable(disposable: io.reactivex.disposables.Disposable) = addDisposableSilently(disposable)
}
