/*
 * Shows and hides the soft keyboard through InputMethodManager. Hiding needs a window token, so it
 * falls back to the activity's content root when nothing has focus. Showing is posted to the view
 * so that it runs later on the UI thread instead of immediately.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

	// activity context
	public static void hideKeyboard(Activity activity) {
		// Returns early when WindowUtils reports the activity as unusable, before any view lookup.
		if (WindowUtils.isActivityUnavailable(activity))
			return;

		View view = activity.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (view == null) {
			// With no focused view, the content root still supplies a window token, so the
			// keyboard can be hidden.
			view = activity.findViewById(android.R.id.content);
		}

		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	private static void showKeyboard(Context context, View focusedView) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (imm != null) {
			imm.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void showKeyboardPosted(Context context, View view) {
		if (context == null || view == null)
			return;

		// Posting defers showSoftInput until the view's message queue runs it, after the work
		// already queued for that view.
		view.post(() -> showKeyboard(context, view));
	}

}
