package app.ext

import androidx.fragment.app.Fragment

/**
 * Negation of the fragment's own isAdded.
 */
val Fragment.isNotAdded: Boolean
    get() = !isAdded

/** The same check, in the forms some callers use. */
@JvmName("isNotAddedCall")
fun Fragment.isNotAdded(): Boolean = !isAdded

@JvmName("isFragmentNotAdded")
fun isNotAdded(fragment: Fragment): Boolean = !fragment.isAdded

val Fragment.isAdded: Boolean
    get() = isAdded
