/*
 * Plain flag implementation of LoadMoreController; @CallSuper makes overriding subclasses call
 * these so that isLoading keeps matching start and stop calls.
 */
package app.channel;

import androidx.annotation.CallSuper;

public class LoadingState implements LoadMoreController {
    private boolean loading;

    @CallSuper
    @Override
    public void startLoading() {
        loading = true;
    }

    @CallSuper
    @Override
    public void stopLoading() {
        loading = false;
    }

    @CallSuper
    @Override
    public boolean isLoading() {
        return loading;
    }
}
