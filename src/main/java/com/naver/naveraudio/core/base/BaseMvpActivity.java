/*
 * Base activity that links a controller (a BasePresenter) to its views object (a BaseMvpViews) in
 * onCreate and tears both down in onDestroy. getController makes the controller lazily; onCreate
 * makes the views. The views get the layout root, the ButterKnife bindings and the controller as
 * model, and the controller gets the activity and the views before setupViews runs. Back presses
 * ask the views first, and deep links go to NaverAudioSchemeActivity.
 */
package com.naver.naveraudio.core.base;

import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.scheme.NaverAudioSchemeActivity;

import app.audio.ui.EdgeToEdgeActivity;
import app.ui.base.BasePresenter;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity of one controller and its views. Unlike app.ui.base.BaseActivity the controller exists
 * from the first getController() call, so a subclass may hand it the intent's values before
 * super.onCreate; the views get the back press first.
 */
public abstract class BaseMvpActivity<C extends BasePresenter<V>, V extends BaseMvpViews<?>> extends EdgeToEdgeActivity {

    private C controller;

    private V views;

    private Unbinder unbinder;

    @NonNull
    protected abstract C createController();

    @NonNull
    protected abstract V createViews();

    @LayoutRes
    public abstract int getLayoutResId();

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        C controller = getController();
        views = createViews();
        // The layout must be set before ButterKnife.bind, which looks up the views' fields in this
        // activity's hierarchy.
        setContentView(getLayoutResId());
        ViewGroup root = findViewById(android.R.id.content);
        views.setRootView(root);
        views.setActivity(this);
        unbinder = ButterKnife.bind(views, this);
        ((BaseMvpViews) views).setModel(controller);
        controller.setActivity(this);
        controller.setView(views);
        controller.initDisposables();
        views.onActivityAttached(this);
        // bindActivity calls onViewsCreated with getModel(), so it must follow setModel;
        // setupViews comes last because a controller such as CommentController reads getView()
        // there.
        views.bindActivity(this);
        controller.setupViews();
    }

    @Override
    public void onBackPressed() {
        if (views != null && views.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (controller != null) {
            controller.disposeAll();
            controller.release2();
        }
        if (views != null) {
            views.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void handleDeepLink(@NonNull Uri uri) {
        NaverAudioSchemeActivity.start(this, uri);
    }

    @NonNull
    public C getController() {
        // Lazy, so a subclass can reach the controller before super.onCreate, and onCreate then
        // reuses that same instance.
        if (controller == null) {
            controller = createController();
        }
        return controller;
    }

    @NonNull
    protected V getViews() {
        return views;
    }
}
