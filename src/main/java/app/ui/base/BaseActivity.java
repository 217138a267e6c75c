/*
 * Builds the controller and view binder from the subclass's two factories, joins them in onCreate,
 * and relays each lifecycle callback to the controller. The controller and binder are held in
 * fields that the getters return, and disposeBag gives subclasses one place for subscriptions that
 * live as long as the activity. onDestroy tears down in order: bag, controller, binder, then the
 * ButterKnife unbinder, each but the bag checked for null.
 */
package app.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.naver.naveraudio.legacy.enums.AnimationDirection;
import com.naver.naveraudio.scheme.NaverAudioSchemeActivity;
import app.audio.ui.EdgeToEdgeActivity;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Activity counterpart of ControllerFragment: owns one controller and one view binder, bound to
 * the layout of getLayoutResId.
 */
public abstract class BaseActivity<C extends BasePresenter, V extends ActivityBinder> extends EdgeToEdgeActivity {

    protected V views;

    protected C controller;

    /** Cleared when the activity is destroyed. */
    public final CompositeDisposable disposeBag = new CompositeDisposable();

    private Unbinder unbinder;

    @NonNull
    protected abstract C createController();

    @NonNull
    protected abstract V createViews();

    @LayoutRes
    public abstract int getLayoutResId();

    protected AnimationDirection getAnimationDirection() {
        return AnimationDirection.NONE;
    }

    /**
     * Subclasses pick their transition by overriding getAnimationDirection, which defaults to
     * NONE.
     */
    @Override
    protected AnimationDirection getTransitionDirection() {
        return getAnimationDirection();
    }

    @Override
    @CallSuper
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        views = createViews();
        controller = createController();
        // The layout is set before ButterKnife.bind, which looks the binder's views up in this
        // activity.
        setContentView(getLayoutResId());
        ViewGroup root = findViewById(android.R.id.content);
        views.setRootView(root);
        views.setActivity(this);
        unbinder = ButterKnife.bind(views, this);
        // A binder that is also a ModelPresenter gets the controller as its model before the
        // controller gets the binder as its view.
        if (views instanceof ModelPresenter) {
            ((ModelPresenter) views).setModel(controller);
        }
        controller.setActivity(this);
        controller.setView(views);
        views.bindActivity(this);
        views.onActivityAttached(this);
        // The controller's disposables are set up before onInit and event bus registration, and
        // the launch intent reaches it only after setupViews, with onViewReady last.
        controller.initDisposables();
        controller.onInit();
        controller.registerEventBus();
        controller.setupViews();
        controller.onIntentReceived(getIntent());
        controller.onViewReady();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        controller.onIntentReceived(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onPreInit runs on every start, including each time the activity becomes visible again.
        controller.onPreInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.resumeHelper();
    }

    @Override
    protected void onPause() {
        // The controller pauses before the framework does, mirroring onResume, where it resumes
        // after.
        controller.pauseHelper();
        super.onPause();
    }

    @Override
    protected void onStop() {
        controller.onPostInit();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        disposeBag.clear();
        if (controller != null) {
            // The controller leaves the event bus before its disposables are disposed and release2
            // runs.
            controller.unregisterEventBus();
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

    /** Opens the scheme through the scheme activity, which routes it to the main screen. */
    public void handleScheme(@NonNull Uri schemeUri) {
        NaverAudioSchemeActivity.start(this, schemeUri);
    }

    @Override
    public void handleDeepLink(@NonNull Uri uri) {
        handleScheme(uri);
    }

    @NonNull
    public final C getController() {
        return controller;
    }

    @NonNull
    protected final V getViews() {
        return views;
    }
}
