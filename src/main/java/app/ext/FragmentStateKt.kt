package app.ext

import androidx.fragment.app.Fragment

/**
 * Negation of the fragment's own isAdded.
 */
val Fragment.isNotAdded: Boolean
    get() = !isAdded

val Fragment.isAdded: Boolean
    get() = isAdded
