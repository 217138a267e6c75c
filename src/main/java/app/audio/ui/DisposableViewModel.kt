package app.audio.ui

import android.app.Application
import androidx.annotation.CallSuper
import androidx.lifecycle.AndroidViewModel
import com.naver.naveraudio.MainApplication

/**
 * The application defaults to MainApplication.getInstance(), so subclasses can be created without
 * passing one.
 */
abstract class DisposableViewModel(application: Application = MainApplication.getInstance()) : AndroidViewModel(application) {

    val disposables: xl.b_2 =
        xl.b_2()

    /**
     * Returns the result of disposables.c; addDisposableSilently makes the same call and drops the
     * result.
     */
    fun addDisposableChecked(disposable: xl.c): Boolean {
        return disposables.c(disposable)
    }

    @CallSuper
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun addDisposableSilently(disposable: xl.c) {
        disposables.c(disposable)
    }
}
