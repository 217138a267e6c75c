package util

import androidx.annotation.StringRes
import app.util2.ResourceUtils

/** The text of this string resource, in the app's configuration. */
fun @receiver:StringRes Int.str(): String = ResourceUtils.getString5(this)
