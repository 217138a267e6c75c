/*
 * Returns the fragment it was built with, on every call.
 */
package app.audiobook.series

import androidx.fragment.app.Fragment

@JvmInline
value class ParentFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
