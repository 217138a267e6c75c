package activity.error

import android.util.Log
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentActivity
import app.image.ErrorHandler
import playback.log.Logger2
import io.reactivex.observers.DisposableCompletableObserver

/**
 * Handles errors in a [FragmentActivity] scope
 */
abstract class ActivityErrorHandler(private val activity: FragmentActivity) : DisposableCompletableObserver() {

    private val dialogs = ErrorHandler(activity)

    abstract fun onFatalError()

    /*
        If the error is not handled, override this to react accordingly.
        Return true to not subsequently invoke the default abstract error handling
     */
    open fun handleError(e: Throwable): Boolean = false

    override fun onComplete() = Unit

    /**
     * Overrides must call super, or the dialog fallback and debug logging are skipped.
     */
    @CallSuper
    override fun onError(e: Throwable) {
        // The dialog fallback runs only when the subclass returns false. The stack trace is logged
        // either way.
        if (!handleError(e)) {
            dialogs.handleError(e, ::onFatalError)
        }
        Logger2.logDebug(Log.getStackTraceString(e))
    }
}
