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

                // When opened, new text is swapped in, the opened state is shown again, and the
                // notice stays collapsed.
                if (isChanged && state.value == LiveNoticeView.NOTICE_STATE_OPENED) {
                    noticeText = text
                    showState(LiveNoticeView.NOTICE_STATE_OPENED)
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
            // A blank or null notice clears the text, collapses, and shows the closed state.
            expanded.value = false
            noticeText = null
            showState(LiveNoticeView.NOTICE_STATE_CLOSED)
        }
    }
}
