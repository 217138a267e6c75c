/*
 * Routes an Observable's events to three overridable hooks: each item goes to onResponse,
 * completion to onSuccess, and an error, converted by ApiErrorUtils.handleError, to onFailure. All
 * RxJava callbacks are final and every hook call is wrapped so its exceptions are logged rather
 * than thrown, and the observer can be cancelled with dispose().
 */
package app.network;

import android.util.Log;

import app.monitor.NeloLogger;

import com.naver.naveraudio.network.api.response.ApiError;
import com.naver.naveraudio.network.api.utils.ApiErrorUtils;

import io.reactivex.observers.DisposableObserver;

import playback.log.Logger2;

public class ApiDisposableObserver<T> extends DisposableObserver<T> {

    protected void onResponse(T t) {

    }

    protected void onSuccess() {

    }

    protected void onFailure(ApiError error) {
    }

    @Override
    public final void onComplete() {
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

    @Override
    public final void onNext(T t) {
        // An exception from onResponse for one item is logged but does not dispose the observer,
        // so later items still arrive and completion or error is still delivered.
        try {
            onResponse(t);
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
            NeloLogger.INSTANCE.logWarning("ERROR_HANDLING_API_RESULT", Log.getStackTraceString(e));
        }
    }
}
