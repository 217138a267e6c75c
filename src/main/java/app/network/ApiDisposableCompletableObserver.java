/*
 * Maps a Completable's completion to onSuccess and its error, after conversion by
 * ApiErrorUtils.handleError, to onFailure. Because it extends DisposableCompletableObserver, the
 * subscription it returns from subscribeWith can be cancelled with dispose().
 */
package app.network;

import android.util.Log;

import app.monitor.NeloLogger;

import com.naver.naveraudio.network.api.response.ApiError;
import com.naver.naveraudio.network.api.utils.ApiErrorUtils;

import io.reactivex.observers.DisposableCompletableObserver;

import playback.log.Logger2;

public class ApiDisposableCompletableObserver extends DisposableCompletableObserver {

    protected void onSuccess() {

    }

    protected void onFailure(ApiError error) {
    }

    @Override
    public final void onComplete() {
        // An exception thrown by an onSuccess override is logged and swallowed, so it never
        // reaches RxJava's global error handler.
        try {
            onSuccess();
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
            NeloLogger.INSTANCE.logWarning("ERROR_HANDLING_API_RESULT", Log.getStackTraceString(e));
        }
    }

    @Override
    public final void onError(Throwable e) {
        try {
            onFailure(ApiErrorUtils.handleError(e));
        } catch (Exception exception) {
            Logger2.error(Log.getStackTraceString(exception));
            NeloLogger.INSTANCE.logWarning("ERROR_HANDLING_API_RESULT", Log.getStackTraceString(exception));
        }
    }
}
