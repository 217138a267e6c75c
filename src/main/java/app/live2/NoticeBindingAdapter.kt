package app.live2

import androidx.databinding.BindingAdapter
import com.naver.naveraudio.ui.live.LiveNoticeView

@BindingAdapter("notice_text")
fun LiveNoticeView.bindNoticeText(text: String?) {
    when {
        text.isNullOrBlank().not() -> {
            // This branch applies only when a notice is already shown and collapsed.
            if (noticeText.isNullOrBlank().not() && expanded.value == false) {
                val isChanged = text != noticeText

                // In state 1, new text is swapped in, state 1 is shown again, and the notice stays
                // collapsed.
                if (isChanged && state.value == 1) {
                    noticeText = text
                    showState(1)
                    expanded.value = false
                    return
                } else {
                    // Otherwise the notice expands only if the text differs.
                    expanded.value = isChanged
                }
            }

            noticeText = text
        }
        else -> {
            // A blank or null notice clears the text, collapses, and shows state 0.
            expanded.value = false
            noticeText = null
            showState(0)
        }
    }
}
