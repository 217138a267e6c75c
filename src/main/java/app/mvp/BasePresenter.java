/*
 * Base presenter whose bind and update forward to the abstract onBind and onUpdate, with onStart
 * and onStop as empty hooks to override.
 */
package app.mvp;

import http.ErrorResult;

/**
 * Presenter for a model type
 */
public abstract class BasePresenter<T> {
    public void onStart() {

    }

    public void onStop() {

    }

    public abstract void onBind(ErrorResult result);

    public abstract void onUpdate(T data);

    public void bind(ErrorResult errorResult) {
        onBind(errorResult);
    }

    public void update(T t) {
        onUpdate(t);
    }
}
