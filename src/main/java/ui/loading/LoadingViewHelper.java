/*
 * Adds a loading view into a screen's root layout, then fades it out, shows it or drops it. The
 * constructor inflates the layout only for FrameLayout, RelativeLayout or ConstraintLayout roots.
 * For any other root it throws when DeviceUtils reports the default loading view enabled;
 * otherwise it leaves loadingView null, so every later call does nothing.
 */
package ui.loading;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.naver.naveraudio.R;

import app.util2.DeviceUtils;

import app.util2.ViewAnimations;

public class LoadingViewHelper {

    private View loadingView;

    public LoadingViewHelper(ViewGroup rootLayout) {
        if (isSupportedLayout(rootLayout)) {
            addLoadingView(rootLayout);
        } else if (DeviceUtils.isDefaultLoadingViewEnabled()) {
            throw new IllegalStateException("isDefaultLoadingViewEnabled가 true일때 rootLayout은 RelativeLayout 또는 FrameLayout으로 사용해야 합니다. 로딩뷰를 사용하지 않는다면 isDefaultLoadingViewEnabled return false로 정의해주세요");
        }
    }

    private void addLoadingView(ViewGroup rootLayout) {
        LayoutInflater inflater = LayoutInflater.from(rootLayout.getContext());
        inflater.inflate(R.layout.layout_content_loading, rootLayout);
        // Only the pb_loading child is kept; the rest of the inflated layout stays attached to the
        // root.
        loadingView = rootLayout.findViewById(R.id.pb_loading);
    }

    private boolean isSupportedLayout(ViewGroup rootLayout) {
        return rootLayout instanceof FrameLayout ||
                rootLayout instanceof RelativeLayout ||
                rootLayout instanceof ConstraintLayout;
    }

    public void hideLoading() {
        if (loadingView == null) {
            return;
        }
        ViewAnimations.fadeOut(loadingView);
    }

    public void release() {
        // Only drops the reference; the view stays in the hierarchy, and later calls become
        // no-ops.
        loadingView = null;
    }

    public void setLoadingClickable(boolean clickable) {
        if (loadingView == null) {
            return;
        }
        loadingView.setClickable(clickable);
        // Also forces the view visible, whatever its earlier visibility was.
        loadingView.setVisibility(View.VISIBLE);
    }

}
