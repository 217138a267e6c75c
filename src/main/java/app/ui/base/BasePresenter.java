/*
 * Gives screen presenters shared plumbing around a nullable host activity and a bound view. This
 * covers a lazily created lifecycle helper, optional event bus registration, loading and toast
 * hooks that need a live activity, and string lookups that fall back to an empty string. It also
 * holds a disposable bag that must be initialized before use. onInit creates the helper; pause and
 * resume forward to it only once it exists; release2 discards it together with the activity
 * reference.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.audio.ui.EdgeToEdgeActivity;
import app.tracking.Tracker;
import app.theme.ThemePresets;
import app.theme.ThemeStyle;
import app.util2.DeviceUtils;
import app.util2.WindowUtils;
import ui.loading.LoadingCallback;

import com.naver.naveraudio.scheme.NaverAudioSchemeActivity;

import playback.log.Logger2;
import org.greenrobot.eventbus.EventBusException;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;

@Deprecated
public abstract class BasePresenter<V extends ActivityBinder> implements CategoryEventDelegate {
	protected CompositeDisposable disposables;

	@Nullable
	protected EdgeToEdgeActivity activity;

	LifeCycleHelper helper;

	public V view;

	/**
	 * Repeated onInit calls keep an existing helper. The presenter's subclass type decides which
	 * helper class is created, and a new helper is told at once that the view was created.
	 */
	private void ensureHelper() {
		if (helper != null) {
			return;
		}
		if (this instanceof LegacyBaseFragment) {
			helper = new LifecycleDispatcher();
		}
		else {
			helper = new LifeCycleHelper();
		}
		helper.notifyViewCreated();
	}


	public abstract void setupViews();

	public void onPreInit() {
	}

	public void onPostInit() {
	}

	/**
	 * view가 있고 액티비티를 사용할 수 있을 때만 view.post로 감싸서 toast를 띄운다.
	 *
	 * @param message toast 메시지
	 */
	private void postToast(String message) {
		if (getView() == null || WindowUtils.isActivityUnavailable(activity)) {
			return;
		}

		// Posted to the view's queue; showToast checks the activity again because it may finish
		// before the post runs.
		getView().post(() -> showToast(message));
	}

	protected void onInit() {
		ensureHelper();
	}

	public void pauseHelper() {
		if (helper != null) {
			helper.markPaused();
		}
	}

	public void resumeHelper() {
		if (helper != null) {
			helper.markResumed();
		}
	}

	/**
	 * After this, pause and resume do nothing until onInit creates a new helper, and string
	 * lookups return empty strings.
	 */
	public void release2() {
		activity = null;
		if(helper != null) {
			helper.notifyDestroyed();
			helper = null;
		}
	}

	void registerEventBus() {

		if (!isUsingEventBus()) {
			return;
		}

		// A failed registration is logged. Debug builds then fail fast with a message naming the
		// presenter class, while release builds continue.
		try {
			Tracker.INSTANCE.enqueue(this);
		} catch (EventBusException e) {
			Logger2.warn("eventBusException", e.getMessage(), e);
			if (DeviceUtils.isDebug()) {
				throw new IllegalStateException(
					this.getClass().getSimpleName()
						+ " 콘트롤러에서 에러 발생. EventBus를 사용하지 않는 콘트롤러에서는 isUsingEventBus 메서드를 오버라이드 하여 false를 리턴하세요");
			}
		}
	}


	void unregisterEventBus() {
		Tracker.INSTANCE.dequeue(this);
	}

	/**
	 * Off by default, so registerEventBus does nothing unless a subclass returns true.
	 */
	protected boolean isUsingEventBus() {
		return false;
	}

	protected void onIntentReceived(Intent intent) {

	}

	protected void onViewReady() {

	}

	public boolean isLoadingEnabled() {
		return false;
	}

	public void showLoading() {
		setLoading(false);
	}

	/**
	 * The view must implement LoadingCallback; otherwise debug builds post a toast and release
	 * builds do nothing.
	 */
	public void setLoading(boolean loading) {
		if (getView() != null && getView() instanceof LoadingCallback) {
			((LoadingCallback) getView()).setInteractive(loading);
		} else if (DeviceUtils.isDebug()) {
			postToast("로딩을 띄우기 위해서는 사용하는 Views에 loadingSupport를 implement해야 합니다.");
		}
	}


	protected boolean isActivityAlive() {
		return !this.isActivityGone();
	}

	public boolean isActivityGone() {
		Activity activityRef = this.activity;
		// A presenter with no activity counts as gone, the same as one whose activity is
		// finishing.
		return activityRef == null || activityRef.isFinishing();
	}

	public void showLoadingDialog() {
		if (getView() != null && getView() instanceof LoadingCallback) {
			getView().post(this::hideLoadingView);
		} else if (DeviceUtils.isDebug()) {
			postToast("로딩을 띄우기 위해서는 사용하는 Views에 loadingSupport를 implement해야 합니다.");
		}
	}

	public void showMessageRes(@StringRes int stringRes) {
		postToast(getString3(stringRes));
	}

	///// Getters
	public
	@Nullable
	EdgeToEdgeActivity getActivity() {
		return activity;
	}

	@NonNull
	public ThemeStyle getThemeStyle() {
		V viewActivity = getView();
		if (viewActivity != null) {
			// Without a bound view, the black-icon translucent preset is used.
			return viewActivity.getTracker();
		} else {
			return ThemePresets.blackIconTranslucentTheme;
		}
	}


	/**
	 * Returns an empty string instead of throwing when the activity is unavailable, so callers may
	 * get blank text.
	 */
	public String getString3(int stringRes) {
		if (WindowUtils.isActivityUnavailable(activity)) {
			return "";
		}
		return activity.getString(stringRes);
	}

	public String getFormattedString(int stringRes, Object... args) {
		if (WindowUtils.isActivityUnavailable(activity)) {
			return "";
		}
		return activity.getString(stringRes, args);
	}

	public String getString(int stringRes) {
		return getString3(stringRes);
	}

	public String getString(int stringRes, Object... args) {
		return getFormattedString(stringRes, args);
	}


	@Nullable
	public V getView() {
		return view;
	}

	public void setActivity(@Nullable EdgeToEdgeActivity activity) {
		this.activity = activity;
	}

	public void setView(V view) {
		this.view = view;
	}


	public boolean removeDisposable(Disposable disposable) {
		// Before initDisposables or after disposeAll, the bag is null and this returns false.
		return disposables != null && disposables.remove(disposable);
	}

	/**
	 * Returns false when the bag was never initialized; a bag already disposed disposes the item.
	 */
	public boolean addDisposable(Disposable disposable) {
		// For example, after disposeAll, addDisposable(d) returns false and d stays active; it is
		// tracked only if initDisposables is called and d is added again.
		return disposables != null && disposables.add(disposable);
	}


	protected void openScheme(Uri uri) {
		Context context = getActivity();
		// A presenter without an activity drops the URI silently.
		if (context == null) {
			return;
		}
		final Intent intent = new Intent(getActivity(), NaverAudioSchemeActivity.class);
		intent.setData(uri);
		context.startActivity(intent);
	}

	private void hideLoadingView() {
		((LoadingCallback) getView()).hideLoading();
	}


	private void showToast(String message) {
		if (WindowUtils.isActivityUnavailable(activity)) {
			return;
		}
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	public void initDisposables() {
		disposables = new CompositeDisposable();
	}

	public void disposeAll() {
		if (disposables != null) {
			disposables.dispose();
			// Nulling the bag, not just disposing it, makes later adds return false instead of
			// disposing their items immediately.
			disposables = null;
		}
	}

	public void finishActivity() {
		// Only a live activity is finished; a null or already finishing one is left alone.
		if (isActivityGone()) {
			return;
		}

		if (activity != null) {
			activity.finish();
		}
	}
}
