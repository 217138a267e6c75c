/*
 * Shows the auto-scroll tooltip until a stored flag is set. After the screen resumes, it waits,
 * hides the bookmark tooltip and fades in the auto-scroll tooltip with its keyword highlighted. It
 * then waits again, fades the tooltip out and records the flag. The show and hide helpers wrap
 * view animations in suspend functions, so the whole sequence runs top to bottom inside one
 * coroutine.
 */
package app.synebex

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleCoroutineScope
import app.prefs2.CoachInfoPrefs
import app.util2.TypefaceSpan
import com.naver.naveraudio.R
import kotlinx.coroutines.delay
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 스크립트 상세 화면의 북마크 툴팁 및 자동 스크롤 툴팁 정보를 처리하기 위한 클래스입니다.
 */
class SyncScriptTooltipHelper(
        private val scope: LifecycleCoroutineScope,
        private val autoScrollContainer: View,
        private val autoScrollTextView: TextView,
        private val bookmarkContainer: View,
        private val bookmarkTextView: TextView
) {

    private val preferences = CoachInfoPrefs.getInstance()

    /**
     * Runs only while the lifecycle is resumed and suspends otherwise. If the flag is already
     * true, nothing is shown.
     */
    fun startAnimationIfNeeded() = scope.launchWhenResumed {
        if (preferences.readFlag("SYNC_SCRIPT_TOOLTIP")) {
            return@launchWhenResumed
        }

        delay(1000)

        bookmarkContainer.visibility = View.GONE
        showTooltip(autoScrollContainer, autoScrollTextView, R.string.auto_scroll)

        delay(5_000)

        hideTooltip(autoScrollContainer)

        // The flag is written only after the fade-out, so a sequence cut off earlier shows again
        // on a later call.
        preferences.writeFlag("SYNC_SCRIPT_TOOLTIP", true)
    }

    private fun highlightText(view: TextView, @StringRes textId: Int) {
        val spannable = SpannableString.valueOf(view.text)
        val highlightText = view.context.getString(textId)

        // Matching ignores case, and the span covers the string resource's length starting from
        // the first match.
        val i = view.text.indexOf(highlightText, ignoreCase = true)

        val end = i + highlightText.length

        spannable.apply {
            setSpan(
                    ForegroundColorSpan(
                            ContextCompat.getColor(view.context, R.color.aYellow)
                    ), i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ResourcesCompat.getFont(view.context, R.font.ns_bold)?.let {
                setSpan(TypefaceSpan(it), i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        view.text = spannable
    }

    /**
     * Resumes only from the animation's end action, so the caller waits for the full 300 ms fade
     * and the container is already GONE when it continues.
     */
    private suspend fun hideTooltip(container: View) = suspendCoroutine<Unit> {
        container.animate()
                .alpha(0f)
                .setDuration(300)
                .withLayer()
                .withEndAction {
                    container.visibility = View.GONE
                    it.resume(Unit)
                }
                .start()
    }

    private suspend fun showTooltip(
            container: View,
            textView: TextView,
            @StringRes textId: Int,
    ) = suspendCoroutine<Unit> {
        // The keyword is highlighted before the container becomes visible, so the tooltip never
        // appears with plain text.
        highlightText(textView, textId)

        container.visibility = View.VISIBLE
        container.animate()
                .alpha(1f)
                .setDuration(300)
                .withLayer()
                .withEndAction {
                    it.resume(Unit)
                }
                .start()
    }
}
