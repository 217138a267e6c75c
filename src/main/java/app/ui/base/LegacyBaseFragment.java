/*
 * Deprecated controller base that a ControllerFragment drives. It keeps a back reference to that
 * fragment while its view exists, a resumed flag flipped by onFragmentShown and onFragmentHidden,
 * and a load-pending flag that applyThemeAndPending delivers once. Lifecycle events go to the
 * dispatcher held in the inherited helper. Through the host fragment's parent, it can tell whether
 * it is the visible child of a ParentFragment and can push new child fragments there.
 */
package app.ui.base;

import app.audio.ui.EdgeToEdgeActivity;
import app.login3.LoginManager2;
import app.main.BaseTabFragment;
import app.menudialog.SnackBarFactory;
import app.theme.StatusBarStyler;
import ui.loading.LoadingCallback;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.base.ParentFragment;
import com.naver.naveraudio.ui.main.MainActivity;

@Deprecated
public abstract class LegacyBaseFragment<V extends ActivityBinder> extends BasePresenter<V> {

    /**
     * Set by attachController in onCreateView and cleared in onDestroyView, so it is null outside
     * the view's life.
     */
    private ControllerFragment controller;
    private boolean loadPending;
    private boolean resumed;

    protected boolean isControllerShown() {
        return getController() != null && isCurrentChild(getController());
    }

    @Nullable
    protected ControllerFragment getController() {
        return controller;
    }

    public LifecycleDispatcher getLifecycleDispatcher() {
        // Casts the inherited helper: returns null when the helper is null, and throws
        // ClassCastException when it is some other LifeCycleHelper.
        return (LifecycleDispatcher) helper;
    }

    public LifeCycleHelper getLifeCycleHelper() {
        return getLifecycleDispatcher();
    }

    protected void onArgumentsReady(@Nullable Bundle args) {
    }

    protected boolean isResumed() {
        return resumed;
    }

    /**
     * Applies the view's status bar theme, then hands the pending flag to onDeferredVisibility and
     * clears it. For example, after setLoadPending(true) the next call passes true and the one
     * after passes false.
     */
    void applyThemeAndPending() {
        V view = getView();
        if (view != null) {
            StatusBarStyler.applyTheme(getActivity(), view.getTracker());
        }

        onDeferredVisibility(loadPending);
        loadPending = false;
    }

    /**
     * Runs from onCreateView; when the dispatcher is null only the flag changes.
     */
    public void onFragmentShown() {
        resumed = true;
        if(getLifecycleDispatcher() != null) {
            getLifecycleDispatcher().notifyViewShown();
        }
    }

    /**
     * Runs from onDestroyView. The dispatcher enters its destroyed state but keeps its listeners.
     */
    public void onFragmentHidden() {
        resumed = false;
        if(getLifecycleDispatcher() != null) {
            getLifecycleDispatcher().notifyViewDestroyed();
        }
    }

    protected void onVisibilityChanged(boolean shown) {
        // Shows the loading dialog only when the flag is false and the view implements
        // LoadingCallback.
        if(!shown && getView() != null && getView() instanceof LoadingCallback) {
            showLoadingDialog();
        }
    }

    protected void onDeferredVisibility(boolean shown) {
    }

    void detachController() {
        controller = null;
    }

    void attachController(ControllerFragment controller) {
        this.controller = controller;
    }

    protected void setLoadPending(boolean pending) {
        this.loadPending = pending;
    }

    protected void showLoginRequiredDialog() {
        EdgeToEdgeActivity activity = getActivity();
        // Only a MainActivity host shows the snack bar; in any other activity the call does
        // nothing.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showSnackBar(new SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
                    .setMessage(getString(R.string.you_need_to_login))
                    .setLink(getString(R.string.login))
                    .setListener(view -> navigateToLogin(activity, view))
                    .build()
            );
        }
    }

    private ParentFragment getParentHost() {
        // Null while detached, or when the host fragment's parent is not a ParentFragment.
        if (controller == null) {
            return null;
        }
        Fragment fragment = controller.getParentFragment();
        if (fragment instanceof ParentFragment) {
            return (ParentFragment) fragment;
        }
        return null;
    }

    private boolean isCurrentChild(Fragment fragment) {
        ParentFragment pager = getParentHost();
        // Compared by identity, so only the exact fragment instance counts as the current child.
        return pager != null && (pager.getChildFragment() == fragment);
    }

    public void pushChildFragment(BaseTabFragment fragment) {
        ParentFragment pager = getParentHost();
        // Skipped without notice when there is no ParentFragment host.
        if (pager != null) {
            pager.showChildFragment(fragment, null);
        }
    }

    /**
     * The tapped view is ignored; only the activity is passed on.
     */
    private static void navigateToLogin(EdgeToEdgeActivity activity, View view) {
        LoginManager2.INSTANCE.startLoginActivityIfNeeded((activity));
    }

}
