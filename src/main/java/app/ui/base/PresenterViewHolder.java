/*
 * View holder that keeps the presenter given at construction, fixed for its life, for subclasses
 * to reach through getPresenter.
 */
package app.ui.base;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class PresenterViewHolder<T, D extends CategoryEventDelegate> extends BaseViewHolder<T> {

    private final D presenter;

    public PresenterViewHolder(View itemView, @NonNull D presenter) {
        super(itemView);
        this.presenter = presenter;
    }

    protected final D getPresenter() {
        return presenter;
    }

}
