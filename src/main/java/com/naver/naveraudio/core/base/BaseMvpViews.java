package com.naver.naveraudio.core.base;

import android.widget.Toast;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.naver.naveraudio.ui.base.ViewCallback;

import app.audio.ui.EdgeToEdgeActivity;
import app.ui.base.ModelPresenter;

/**
 * The views of a BaseMvpActivity: bound by ButterKnife to the activity's layout, they talk to the
 * screen's controller through its presenter interface P.
 */
public abstract class BaseMvpViews<P extends ViewCallback> extends ModelPresenter<P> {

    /** Called once the layout is bound and the presenter is set. */
    public abstract void onViewsCreated(@NonNull ViewCallback presenter);

    @Override
    protected void bindActivity(@NonNull EdgeToEdgeActivity activity) {
        onViewsCreated(getModel());
    }

    @Override
    protected void detachView() {
        super.detachView();
    }

    public P getPresenter() {
        return getModel();
    }

    /** True when the views handled the back press themselves. */
    public boolean onBackPressed() {
        return false;
    }

    protected void showToast(@StringRes int resId) {
        if (getContext() != null) {
            Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    protected int getDimensionPixelSize(@DimenRes int resId) {
        return getContext() == null ? 0 : getContext().getResources().getDimensionPixelSize(resId);
    }
}
