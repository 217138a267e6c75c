/*
 * Shows a short toast for a string resource, and requireContext throws if the fragment is not
 * attached.
 */
package app.ui

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

fun Fragment.showToast(@StringRes resId: Int) {
    Toast.makeText(requireContext(), resId, Toast.LENGTH_SHORT).show()
}
