package app.ui.base;

import app.audio.ui.EdgeToEdgeActivity;
import app.theme.StatusBarStyler;
import app.theme.ThemePresets;
import app.theme.ThemeStyle;

import androidx.annotation.NonNull;

/**
 * Applies the status bar theme from getTracker() each time an activity is attached.
 */
@Deprecated
public abstract class ActivityBinder extends BaseViewController<EdgeToEdgeActivity> {

	/**
	 * Changed only through setActivity; onActivityAttached does not store the activity here.
	 */
	private EdgeToEdgeActivity activity;

	@Override
	public void onActivityAttached(EdgeToEdgeActivity activity) {
		super.onActivityAttached(activity);
		trackActivity(activity);
	}

	/**
	 * @param edgeToEdgeActivity 이 ActivityBinder가 바인딩하려는 액티비티 정보를 넘겨받는다.
	 */
	protected abstract void bindActivity(@NonNull EdgeToEdgeActivity edgeToEdgeActivity);

	private void trackActivity(EdgeToEdgeActivity edgeToEdgeActivity) {
		StatusBarStyler.applyTheme(edgeToEdgeActivity, getTracker());
	}

	/**
	 * Fragment에서 작동하는 ActivityBinder를 분리할 때 이용할 수 있다.
	 */
	@Override
	protected void detachView() {

		// Cleared before super.detachView(), so getActivity() already returns null while the base
		// detach runs.
		activity = null;
		super.detachView();
	}

	/**
	 * @return theme tracker.
	 */
	@NonNull
	public ThemeStyle getTracker

	() {
		// Default theme, which BasePresenter.getThemeStyle also falls back to; subclasses override
		// this to change the style applied on attach.
		return ThemePresets.blackIconTranslucentTheme;
	}

	/**
	 * Whether the screen draws under a transparent status bar; no binder does by default.
	 */
	public boolean isTransparent() {
		return false;
	}

	public EdgeToEdgeActivity getActivity() {
		return activity;
	}

	public void setActivity(EdgeToEdgeActivity activity) {
		this.activity = activity;
	}
}
