// Stand-in: a Kakao link task (the SDK is not on any registry here): runs perform() and hands its
// result, or its failure, to the presenter.
package task;

import app.mvp.BasePresenter;
import http.ErrorResult;

public abstract class LinkTask<T> implements Runnable {
    private final BasePresenter<T> presenter;

    protected LinkTask(BasePresenter<T> presenter) {
        this.presenter = presenter;
    }

    public abstract T perform() throws Exception;

    @Override
    public void run() {
        T result;
        try {
            result = perform();
        } catch (Exception e) {
            if (presenter != null) {
                presenter.bind(new ErrorResult(e));
            }
            return;
        }
        if (presenter != null) {
            presenter.update(result);
        }
    }
}
