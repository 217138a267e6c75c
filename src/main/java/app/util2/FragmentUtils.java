/*
 * Reports a fragment as unusable when it is null, detached, not added or being removed, so callers
 * can skip UI work on it.
 */
package app.util2;

import androidx.fragment.app.Fragment;

public class FragmentUtils {

    public static boolean isFragmentUnavailable(Fragment fragment) {
        if (fragment == null) return true;
        if (fragment.isDetached()) return true;
        if (!fragment.isAdded()) return true;
        if (fragment.isRemoving()) return true;
        return false;
    }
}
