/*
 * Splits a screen into a views object (an ActivityBinder) and a controller (a LegacyBaseFragment),
 * both made by subclass factory methods, and drives the controller through the fragment lifecycle.
 * onCreate wires the two together. onCreateView inflates the layout, binds the views and runs the
 * controller's setup sequence, and onDestroyView undoes that in roughly reverse order. Start,
 * stop, pause, resume and hidden changes are forwarded to matching controller hooks.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.naver.naveraudio.legacy.enums.AnimationDirection;

import app.audio.ui.EdgeToEdgeActivity;
import app.main.BaseTabFragment;
import app.theme.ThemeStyle;
import playback.log.Logger2;

public abstract class ControllerFragment<C extends LegacyBaseFragment, V extends ActivityBinder> extends BaseTabFragment {

    protected V views;

    protected C controller;

    private Unbinder unbinder;

    /**
     * The factories run from this constructor, before any subclass field initializers, so they
     * must not read subclass fields.
     */
    public ControllerFragment() {
        this.views = createViews();
        this.controller = createController();
    }

    /**
     * A ModelPresenter binder gets the controller as its model.
     */
    private void bindController() {
        if (views instanceof ModelPresenter) {
            ((ModelPresenter) views).setModel(controller);
        }
        // Links the controller back to its views; onCreateView sets this again after binding.
        controller.setView(views);
    }

    @Override
    public NavigationMode getNavigationMode() {
        return NavigationMode.ADD;
    }

    public abstract int getLayoutResId();

    @Override
    @NonNull
    public ThemeStyle getStatusBarTheme() {
        V view = getViews();
        // Falls back to the default theme while no views object exists.
        return view != null ? view.getTracker() : ThemeStyle.DEFAULT_THEME;
    }

    @Override
    public AnimationDirection getAnimationDirection() {
        return AnimationDirection.LEFT;
    }


    @Override
    public boolean isTransparent() {
        // Transparent when either the views ask for it or the controller has loading turned on.
        return  getViews().isTransparent() || getController().isLoadingEnabled();
    }

    @Override
    public void updateStatusBar() {
        getController().applyThemeAndPending();
    }


    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindController();
        getController().onInit();
        Logger2.log(": onCreate()");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; it is wrapped in a full-size FrameLayout, and that wrapper
        // is what the fragment returns as its root.
        View view = inflater.inflate(getLayoutResId(), container, false);
        FrameLayout parent = new FrameLayout(getContext());
        parent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        parent.addView(view);
        getViews().setContainer(container);
        getViews().setRootView(parent);
        if(getActivity() instanceof EdgeToEdgeActivity) {
            getViews().setActivity((EdgeToEdgeActivity) getActivity());
        }
        // ButterKnife binds into the views object against the inflated layout, not the wrapper;
        // the unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(getViews(), view);
        // From here the controller holds this fragment until detachController in onDestroyView.
        // The host must be an EdgeToEdgeActivity, or the casts below throw ClassCastException.
        getController().attachController(this);
        getViews().bindActivity((EdgeToEdgeActivity) getActivity());
        getViews().onActivityAttached((EdgeToEdgeActivity) getActivity());
        getController().setActivity((EdgeToEdgeActivity) getActivity());
        // Arguments reach the controller before its disposables, event bus and views are set up,
        // so setupViews can rely on them.
        getController().onArgumentsReady(getArguments());
        getController().setView(getViews());
        getController().initDisposables();
        // onFragmentShown marks the controller resumed and notifies its lifecycle dispatcher
        // before event registration and view setup.
        getController().onFragmentShown();
        getController().registerEventBus();
        getController().setupViews();
        return parent;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after onDestroyView has already torn down the view side.
        getController().release2();
        Logger2.log(": onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown mirrors onCreateView: event bus, shown state, disposables, fragment link, then
        // views. The unbinder is null if onCreateView never ran.
        getController().unregisterEventBus();
        getController().onFragmentHidden();
        getController().disposeAll();
        getController().detachController();
        getViews().detachView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The framework's hidden flag is passed on as it is.
        getController().onVisibilityChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        getController().pauseHelper();
    }

    @Override
    public void onResume() {
        super.onResume();
        getController().resumeHelper();
    }

    @Override
    public void onStart() {
        super.onStart();
        getController().onPreInit();
    }

    @Override
    public void onStop() {
        // This controller hook runs before super.onStop, unlike the other forwarded hooks, which
        // run after the super call.
        getController().onPostInit();
        super.onStop();
    }

    @NonNull
    protected abstract C createController();

    @NonNull
    protected abstract V createViews();

    @NonNull
    public final C getController() {
        return controller;
    }

    @NonNull
    protected final V getViews() {
        return views;
    }

}
