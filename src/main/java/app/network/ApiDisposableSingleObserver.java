/*
 * Routes a Single's result to onResponse or, after conversion by ApiErrorUtils.handleError, its
 * error to onFailure, then always calls onFinally for either outcome. Exceptions from onResponse
 * and onFailure are logged and swallowed, and the observer can be cancelled with dispose().
 */
package app.network;

import android.util.Log;

import app.monitor.NeloLogger;

import com.naver.naveraudio.network.api.response.ApiError;
import com.naver.naveraudio.network.api.utils.ApiErrorUtils;

import io.reactivex.observers.DisposableSingleObserver;

import playback.log.Logger2;

public class ApiDisposableSingleObserver<T> extends DisposableSingleObserver<T> {

    protected void onResponse(T t) {

    }

    protected void onFinally() {
        // Do nothing
    }

    protected void onFailure(ApiError error) {
    }

    @Override
    public final void onSuccess(T t) {
        try {
            onResponse(t);
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
            NeloLogger.INSTANCE.logWarning("ERROR_HANDLING_API_RESULT", Log.getStackTraceString(e));
        }
        // onFinally runs even if onResponse threw, because that exception was already caught and
        // logged above.
        onFinally();
    }

    @Override
    public final void onError(Throwable e) {
        try {
            onFailure(ApiErrorUtils.handleError(e));
        } catch (Exception exception) {
            Logger2.error(Log.getStackTraceString(exception));
            NeloLogger.INSTANCE.logWarning("ERROR_HANDLING_API_RESULT", Log.getStackTraceString(exception));
        }
        // Runs after onFailure on the error path too, so cleanup placed in onFinally happens
        // exactly once for either outcome.
        onFinally();
    }
}
