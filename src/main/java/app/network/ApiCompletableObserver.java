/*
 * Adapts a Completable's terminal events into two overridable hooks: completion calls onSuccess,
 * and an error is turned into an ApiError by ApiErrorUtils.handleError and passed to onFailure.
 * The RxJava callbacks are final and the hooks default to no-ops, so subclasses override only the
 * hooks.
 */
package app.network;

import android.util.Log;

import app.monitor.NeloLogger;

import com.naver.naveraudio.network.api.response.ApiError;
import com.naver.naveraudio.network.api.utils.ApiErrorUtils;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import playback.log.Logger2;

public class ApiCompletableObserver implements CompletableObserver {

    protected void onSuccess() {
    }

    protected void onFailure(ApiError error) {
    }

    @Override
    public final void onComplete() {
        onSuccess();
    }

    @Override
    public final void onSubscribe(Disposable d) {

    }

    @Override
    public final void onError(Throwable e) {
        try {
            // If converting the error or the onFailure override throws, the exception is logged to
            // Logger2 and as a NeloLogger warning instead of being rethrown into the stream.
            onFailure(ApiErrorUtils.handleError(e));
        } catch (Exception exception) {
            Logger2.error(Log.getStackTraceString(exception));
            NeloLogger.INSTANCE.logWarning("ERROR_HANDLING_API_RESULT", Log.getStackTraceString(exception));
        }
    }
}
