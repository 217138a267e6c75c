/*
 * Builds a full-size, centred, vertical panel that asks the user to log in. On construction it
 * inflates its layout into itself and looks up a login message string. It finds that string inside
 * the content text and marks that range as a link with an underline, a text appearance and a font.
 * The panel consumes clicks and focus.
 */
package widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.databinding2.InduceLoginBinding
import app.util2.ResourceUtils
import app.util2.TypefaceSpan
import com.naver.naveraudio.R

class LoginRequestView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        setupView(context)
    }

    private fun setupView(context: Context) {
        val binding = InduceLoginBinding.inflate(LayoutInflater.from(context), this)
        // Fills the parent in both directions.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER
        orientation = LinearLayout.VERTICAL
        // Clickable and focusable, so touches are consumed by the panel instead of reaching views
        // beneath it.
        isClickable = true
        isFocusable = true
        // The panel itself is skipped by accessibility services, while its children are still
        // reachable.
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

        applyLoginLinkStyle(binding, ResourceUtils.getString5(R.string.message_request_login))
    }

    private fun applyLoginLinkStyle(binding: InduceLoginBinding, str: String?) {
        // With a null or empty string there is nothing to style, so the text is left plain.
        if (str.isNullOrEmpty()) {
            return
        }

        val ss = SpannableString(binding.contentText.text)

        // The span covers the first occurrence only. For example, a 6-character string found at
        // index 7 gives spans over [7, 13).
        val start = ss.indexOf(str)
        val end = start + str.length

        val typeface = ResourcesCompat.getFont(context, R.font.noto_sans)
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from inheriting the styling.
        ss.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(TextAppearanceSpan(context, R.style.loginLink), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(TypefaceSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // SPANNABLE buffer type keeps the spans attached to the TextView's text.
        binding.contentText.setText(ss, TextView.BufferType.SPANNABLE)
    }
}
