/*
 * A clickable span that runs the given lambda on click and draws its text without an underline.
 */
package app.util2

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickableSpanWrapper(private val onClick: () -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) {
        onClick.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
