/*
 * Provides a data-binding adapter that fills a ChannelNoticeView from a url and a message.
 */
package channelend

import android.view.View
import androidx.databinding.BindingAdapter
import com.naver.naveraudio.ui.ends.channel.ChannelNoticeView

@BindingAdapter("url", "message", requireAll = true)
fun bindNotice(view: ChannelNoticeView, url: String, message: String) {
    // The more icon shows for any non-blank url; a url of only spaces hides it.
    if (!url.isBlank()) {
        view.ivMore.visibility = View.VISIBLE
    } else {
        view.ivMore.visibility = View.GONE
    }
    // An empty message falls back to showing the url text itself.
    if (message.isEmpty()) {
        view.tvMessage.text = url
    } else {
        view.tvMessage.text = message
    }
}
