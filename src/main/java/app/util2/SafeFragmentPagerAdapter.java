/*
 * Base pager adapter that restores its fragment state as FragmentPagerAdapter does. Any exception
 * thrown while restoring is logged and swallowed, so a failed restore returns normally instead of
 * propagating.
 */
package app.util2;

import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class SafeFragmentPagerAdapter extends FragmentPagerAdapter {
    public SafeFragmentPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader); // 실패 시 예외 발생 가능
        } catch (IllegalStateException e) {
            Log.w("SafePagerAdapter", "Failed to restore fragment state in FragmentPagerAdapter", e);
            // 안전한 무시 처리
        } catch (Exception e) {
            Log.e("SafePagerAdapter", "Unexpected error during fragment state restoration in FragmentPagerAdapter", e);
        }
    }
}
