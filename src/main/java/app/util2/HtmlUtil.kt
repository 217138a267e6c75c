/*
 * Turns text holding a (customLink)…(/customLink) pair into a SpannableString. The markers are
 * removed and the enclosed text is made clickable and colored. A separate function parses HTML in
 * legacy mode.
 */
package app.util2

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

fun String.buildClickableLinks(@ColorInt textColor: Int, onLinkClick: () -> Unit): SpannableString {
    // Both markers must be present, with the open marker first. replace removes every marker, but
    // only the first pair gets spans.
    val openTagIndex = indexOf("(customLink)")
    val openTagStringRemovedHtml = replace("(customLink)", "")
    // This index is taken after the open marker is removed, so it is already the span end in the
    // final text. For example, "Read (customLink)terms(/customLink)" gives start 5 and end 10,
    // which covers "terms".
    val closeTagIndex = openTagStringRemovedHtml.indexOf("(/customLink)")
    val closeTagStringRemovedHtml = openTagStringRemovedHtml.replace("(/customLink)", "")

    val builder = SpannableString(closeTagStringRemovedHtml).apply {
        setSpan(
            ClickableSpanWrapper(onLinkClick),
            openTagIndex,
            closeTagIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setSpan(
            ForegroundColorSpan(textColor),
            openTagIndex,
            closeTagIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    return builder
}

fun String.fromHtml(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)

/** The functions above under the names their callers use. */
object HtmlUtil {

    fun createClickableText(text: String, @ColorInt textColor: Int, onLinkClick: () -> Unit): SpannableString =
        text.buildClickableLinks(textColor, onLinkClick)

    fun fromHtml(text: String): Spanned = text.fromHtml()
}
