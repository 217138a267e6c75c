/*
 * Base holder for the ObmeVo list, plus its factory. The factory uses the view type to pick an
 * audiobook, channel or episode holder, and each one inflates its own binding under the parent.
 * Any other type gets a Space holder. Each holder then receives its item through bindTo.
 */
package obmevo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding2.ObmeVoClipBinding
import app.databinding2.ObmeVoChannelItemBinding
import app.databinding2.ObmeVoAudioBookBinding
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.legacy.vo.ObmeVoVO
import curation.ObmeVoAdapter

abstract class ObmeVoViewHolder<T : ObmeVoVO>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindTo(item : T)

    companion object {
        internal fun createViewHolder(adapter: ObmeVoAdapter, parent: ViewGroup, viewType: Int): ObmeVoViewHolder<out ObmeVoVO> {
            val context = parent.context
            val inflater = LayoutInflater.from(context)
            // 1: audiobook, 2: channel, 3: episode, anything else: empty space
            return when (viewType) {
                // attachToRoot is false because the RecyclerView attaches the row itself, and the
                // parent only supplies layout params.
                1 -> ObmeVoAudioBookViewHolder(adapter, ObmeVoAudioBookBinding.inflate(inflater, parent, false))
                2 -> ObmeVoChannelViewHolder(adapter, ObmeVoChannelItemBinding.inflate(inflater, parent, false))
                3 -> ObmeVoEpisodeViewHolder(adapter, ObmeVoClipBinding.inflate(inflater, parent, false))
                else -> ObmeVoSpaceViewHolder(context)
            }
        }
    }
}
