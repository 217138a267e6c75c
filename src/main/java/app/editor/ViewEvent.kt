/*
 * View event keeping its source view, a type code and an optional extra.
 */
package app.editor

import android.view.View

open class ViewEvent(private val view: View, private val type: Int, private val extra: Any? = null) {
    companion object
}
