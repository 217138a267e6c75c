/*
 * Throttles repeated clicks per view by remembering when each view last got an allowed click. The
 * time is keyed by the view's hashCode in one shared LRU map that holds at most 1000 entries.
 */
package app.util2;

import android.view.View;

import androidx.collection.LruCache;

public class ClickThrottle {
	public static final LruCache<Integer, Long> lastClickTimes = new LruCache<>(1000);

	private static Long getLastClickTime(int viewHashCode) {
		return lastClickTimes.get(viewHashCode);
	}

	public static boolean isClickAllowed(View view) {
		return checkClickAllowed(view, 500, false);
	}

	public static boolean checkClickAllowed(View view, int intervalMillis, boolean updateTimeWhenBlocked) {
		int hashCode = view.hashCode();

		if (getLastClickTime(hashCode) == null) {
			recordClickTime(hashCode);
			return true;
		}

		// The gap must exceed the interval strictly. With 500 ms and a last allowed click at 500,
		// a click at 1000 is blocked and a click at 1001 passes.
		if (System.currentTimeMillis() - getLastClickTime(hashCode) > intervalMillis) {
			recordClickTime(hashCode);
			return true;
		}

		if (updateTimeWhenBlocked) recordClickTime(hashCode); // 막힌 클릭도 시간을 갱신해 연속 클릭 동안 계속 막음
		return false;
	}

	private static void recordClickTime(int viewHashCode) {
		lastClickTimes.put(viewHashCode, System.currentTimeMillis());
	}

}
