package app.upload;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Holds the requester weakly so a discarded screen can be collected. Once it is gone, results are
 * dropped without notice.
 */
abstract class WeakCallbackTask<T> extends BaseTask<T> {
    /**
     * 요청자.
     */
    private WeakReference<ResultCallback> listenerRef = null;

    protected WeakCallbackTask(@NonNull ResultCallback listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    protected void notifyFailure(ServiceException error) {
        ResultCallback l = getListener();
        if (null != l) {
            l.onFailure(error);
        }
    }

    protected void notifySuccess(T result) {
        ResultCallback l = getListener();
        if (null != l) {
            l.onSuccess(result);
        }
    }

    /**
     * 자신의 요청자와 동일 요청자 여부를 확인.
     *
     * @param listener 확인할 요청자
     * @return 동일 요청자여부
     */
    boolean isListener(@NonNull ResultCallback listener) {
        // With a null argument this matches tasks whose requester was already collected.
        return this.listenerRef.get() == listener;
    }

    /**
     * 요청자 반환.
     *
     * @return 요청자객체
     */
    ResultCallback getListener() {
        return this.listenerRef.get();
    }

    /**
     * 태스크 종료여부를 반환.
     *
     * @return {@link #isCancelled()} 또는 {@link AsyncTask#getStatus()}가 {@link
     * AsyncTask.Status#FINISHED}인 경우 true
     */
    boolean isFinished() {
        // A cancelled task counts as finished even while its worker is still stopping, so
        // cancelFor stops tracking it.
        return this.isCancelled() || this.getStatus() == AsyncTask.Status.FINISHED;
    }

    /***
     * 실패/성공 응답 처리.
     *
     * @param result result by {@link #runInBackground()}
     */
    @Override
    protected final void onPostExecute(T result) {
        // Runs on the main thread. error is written only in doInBackground, and a cancelled task
        // gets onCancelled instead of this.
        ServiceException e = this.error;
        if (null == e) {
            notifySuccess(result);
        } else {
            notifyFailure(e);
        }
    }
}
