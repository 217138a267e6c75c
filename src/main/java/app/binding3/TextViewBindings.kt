/*
 * Data-binding adapters for TextView text, drawables, fonts, badges and time values.
 * setTimeStampText builds a SpannableString with a colored clickable span for each timestamp match
 * and for the first URL. Each span wraps an action object. When tapped, TimeSeekAction parses its
 * matched text into milliseconds for TimeLinkListener.onSeek, and LinkAction passes its URL to
 * onLink.
 */
package app.binding3

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import app.ui.baseline.BaselineAlignedDrawable
import app.timeformat.formatSummary
import app.timeformat.toTimeText
import app.util2.ClickableSpanWrapper
import app.util2.HtmlUtil
import app.util2.setHasBullet
import com.naver.naveraudio.R
import playback.log.Logger2
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

object TextViewBindings {

    @BindingAdapter("hasBullet")
    @JvmStatic
    fun setBullet(textView: TextView, isShow: Boolean) {
        textView.setHasBullet(isShow)
    }

    @BindingAdapter("bindingBookmarkBadge")
    @JvmStatic
    fun setBadgeCount(view: TextView, count: Int) {
        // Zero or negative counts hide the badge and leave the old text in place.
        if (count > 0) {
            view.visibility = View.VISIBLE
            view.text = count.toString()
        } else {
            view.visibility = View.GONE
        }
    }

    @BindingAdapter("drawableFirstLine")
    @JvmStatic
    fun setDrawableFirstLine(view: TextView, drawable: Drawable?) {
        if (drawable == null) {
            // A null drawable clears all four compound drawables, not only the start one.
            view.setCompoundDrawables(null, null, null, null)
        } else {
            val wrappedDrawable = BaselineAlignedDrawable(drawable, view)
            view.setCompoundDrawables(wrappedDrawable, null, null, null)
        }
    }

    @BindingAdapter("android:drawableStart")
    @JvmStatic
    fun setDrawableStart(view: TextView, @DrawableRes start: Int) {
        // An id of 0 clears the start drawable; the top, end and bottom drawables are always
        // cleared too.
        view.setCompoundDrawablesWithIntrinsicBounds(
                if (start != 0) AppCompatResources.getDrawable(view.context, start) else null,
                null,
                null,
                null
        )
    }

    @BindingAdapter("binding_fontFamily")
    @JvmStatic
    fun setFontFamily(view: TextView, fontFamilyName: String) {
        // The name is compared with the string resource values in order, and the first match wins;
        // an unknown name returns and leaves the typeface unchanged.
        val fontFamily = when (fontFamilyName) {
            view.context.getString(R.string.hg_ggothicssi_80g) -> R.font.hg_ggothicssi_80g
            view.context.getString(R.string.ns_regular) -> R.font.ns_regular
            view.context.getString(R.string.ns_bold) -> R.font.ns_bold
            view.context.getString(R.string.ns_medium) -> R.font.ns_medium
            view.context.getString(R.string.ns_light) -> R.font.ns_light
            else -> return
        }
        try {
            view.typeface = ResourcesCompat.getFont(view.context, fontFamily)
        } catch (e: Resources.NotFoundException) {
            Logger2.logError(e)
        }
    }

    @BindingAdapter("bindingHtmlText")
    @JvmStatic
    fun setHtmlText(view: TextView, text: String) {
        view.text = HtmlUtil.fromHtml(text)
    }

    @BindingAdapter("android:text")
    @JvmStatic
    fun setTextRes(view: TextView, @StringRes text: Int) {
        // A missing string resource only logs its message and leaves the text as it was.
        try {
            view.setText(text)
        } catch (e: Resources.NotFoundException) {
            Logger2.logMessage(e.message)
        }
    }

    @BindingAdapter("android:drawablePadding")
    @JvmStatic
    fun setDrawablePadding(view: TextView, pixel: Float) {
        // Truncates toward zero, so 7.9 becomes 7 pixels.
        view.compoundDrawablePadding = pixel.toInt()
    }

    @BindingAdapter(value = ["timeTextMillis", "showTimeHour"])
    @JvmStatic
    fun setTimeText(view: TextView, timeMillis: Long, showTimeHour: Boolean = false) {
        view.text =  timeMillis.toTimeText(view.context, showTimeHour)
    }

    @BindingAdapter("textWithVisibility")
    @JvmStatic
    fun setTextOrHide(view: TextView, text: String?) {
        // Null and empty both hide the view without clearing the old text.
        if(text.isNullOrEmpty()) {
            view.visibility = View.GONE
        } else {
            view.text = text
            view.visibility = View.VISIBLE
        }
    }

    @BindingAdapter(value = ["timeStampString", "onTimeLinkClick"], requireAll = true)
    @JvmStatic
    fun setTimeStampText(view: TextView, text: String?, listener: TimeLinkListener) {
        // Null text becomes empty, which yields no spans but still sets the movement method and an
        // empty text.
        val text = text ?: ""
        // Matches an optional one- or two-digit hour, minutes from one or two digits, and
        // two-digit seconds up to 59; for example, both "1:05:30" and "5:30" match.
        val timeStampPattern = Pattern.compile("(?:([0-9]?[0-9]):)?([0-5]?[0-9]):([0-5][0-9])")
        val matcher = timeStampPattern.matcher(text)
        val content = SpannableString(text)
        // LinkMovementMethod is what lets the clickable spans receive taps.
        view.movementMethod = LinkMovementMethod.getInstance()
        // find() walks every non-overlapping match from left to right.
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()

            val timeStr = text.substring(start, end)
            val timePatternList = listOf("00:00:00", "0:00:00", "00:00", "0:00")
            // Picks the parser by match length: 8 is HH:mm:ss, 7 H:mm:ss, 5 mm:ss, 4 m:ss; other
            // lengths such as "1:2:03" (6) are read as H:m:ss.
            val timeDataFormat = when (timeStr.length) {
                timePatternList[0].length -> SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                timePatternList[1].length -> SimpleDateFormat("H:mm:ss", Locale.getDefault())
                timePatternList[2].length -> SimpleDateFormat("mm:ss", Locale.getDefault())
                timePatternList[3].length -> SimpleDateFormat("m:ss", Locale.getDefault())
                else -> SimpleDateFormat("H:m:ss", Locale.getDefault())
            }
            // The color span and the click span cover the same range.
            content.setSpan(ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.aBlue)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            content.setSpan(ClickableSpanWrapper(TimeSeekAction(timeStr, timeDataFormat, listener)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        // Only the first URL gets spans; it runs up to the first whitespace or parenthesis.
        Regex("http(s)?://([^(\\s)]+)").find(text)?.let {result ->
            result.groups[0]?.let { group ->
                val url = group.value
                val range = group.range
                val start = range.first
                // range.last is inclusive, so adding 1 gives setSpan its exclusive end; for
                // example, a URL at 4..22 ends at 23.
                val end = range.last + 1
                content.setSpan(ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.aBlue)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                content.setSpan(ClickableSpanWrapper(LinkAction(url, listener)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }

        view.text = content
    }


    @BindingAdapter(value = ["countValue"])
    @JvmStatic
    fun setCountText(view: TextView, count: Long) {
        view.text = formatSummary(count, Locale.getDefault())
    }

    /**
     * Keeps the matched URL and forwards it to onLink when invoked.
     */
    private class LinkAction(private val url: String, private val listener: TimeLinkListener): () -> Unit {
        override fun invoke() {
            listener.onLink(url)
        }
    }

    private class TimeSeekAction(private val timeStr: String, private val dateFormat: SimpleDateFormat, private val listener: TimeLinkListener): () -> Unit {
        override fun invoke() {
            // With pattern H:mm:ss, "1:05:30" gives 1*3600000 + 5*60000 + 30*1000 = 3,930,000 ms;
            // with mm:ss, "05:30" gives 330,000 ms.
            val parsed = dateFormat.parse(timeStr)
            val millis: Long = parsed.hours * 3600 * 1000L + parsed.minutes * 60 * 1000L + parsed.seconds * 1000L
            listener.onSeek(millis)
        }
    }
}
