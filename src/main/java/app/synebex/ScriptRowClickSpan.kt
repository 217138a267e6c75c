/*
 * Makes a span of script text clickable. A tap sends the span's ScriptRow to the channel without
 * suspending and is skipped once the channel is closed, and the span draws without the default
 * underline.
 */
package app.synebex

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.naver.naveraudio.network.api.response.ScriptRow
import kotlinx.coroutines.channels.SendChannel

class ScriptRowClickSpan(
        private val row: ScriptRow,
        private val onClickChannel: SendChannel<in ScriptRow>
) : ClickableSpan() {

    override fun onClick(widget: View) {
        if (onClickChannel.isClosedForSend) {
            return
        }

        onClickChannel.trySend(row)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
