/*
 * Base state pager adapter whose restoreState catches and logs exceptions from
 * FragmentStatePagerAdapter's restore instead of letting them propagate. Both constructors pass
 * straight to the superclass, and the one without a behavior uses that superclass's default.
 */
package app.util2;

import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class SafeFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    public SafeFragmentStatePagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public SafeFragmentStatePagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (IllegalStateException e) {
            Log.w("SafePagerAdapter", "Failed to restore fragment state, recreating fragments", e);
        } catch (Exception e) {
            Log.e("SafePagerAdapter", "Unexpected error during fragment state restoration", e);
        }
    }
}
