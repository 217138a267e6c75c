/*
 * Shows a paged list of audiobook, channel and episode items and maps each kind to view type 1, 2
 * or 3, which ObmeVoViewHolder.createViewHolder uses to build a holder. onItemClick routes a click
 * to the ClickListener method for the item's kind, passing the view and the ButtonType pressed.
 * DiffUtil matches items by the id field of each kind and checks content with equals.
 */
package curation

import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.naver.naveraudio.legacy.vo.ObmeVoAudioBookVO
import com.naver.naveraudio.legacy.vo.ObmeVoChannelVO
import com.naver.naveraudio.legacy.vo.ObmeVoEpisodeVO
import com.naver.naveraudio.legacy.vo.ObmeVoVO
import obmevo.ObmeVoViewHolder

class ObmeVoAdapter(
    private val itemClickListener: ClickListener
) : PagedListAdapter<ObmeVoVO, ObmeVoViewHolder<*>>(
    DiffCallback
) {

    /**
     * Paging placeholders come back as null and get view type 0. The when needs no else branch
     * because these three are the only subtypes of ObmeVoVO.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position) ?: return 0) {
        is ObmeVoAudioBookVO -> 1
        is ObmeVoChannelVO -> 2
        is ObmeVoEpisodeVO -> 3
    }

    override fun onBindViewHolder(holder: ObmeVoViewHolder<*>, position: Int) {
        // Null placeholders are left unbound. The unchecked cast relies on the view type having
        // produced a holder that fits this item's kind.
        getItem(position)?.let { item ->
            @Suppress("UNCHECKED_CAST")
            (holder as ObmeVoViewHolder<ObmeVoVO>).bindTo(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ObmeVoViewHolder.createViewHolder(this, parent, viewType)

    fun onItemClick(v: View, item: ObmeVoVO, type: ButtonType) {
        when (item) {
            is ObmeVoAudioBookVO -> itemClickListener.onAudioBookClick(v, item, type)
            is ObmeVoChannelVO -> itemClickListener.onChannelClick(v, item, type)
            is ObmeVoEpisodeVO -> itemClickListener.onEpisodeClick(v, item, type)
        }
    }

    enum class ButtonType {
        NORMAL,
        MORE,
        SUBSCRIBE,
        THUMBNAIL
    }

    interface ClickListener {
        fun onAudioBookClick(v: View, item: ObmeVoAudioBookVO, type: ButtonType)
        fun onEpisodeClick(v: View, item: ObmeVoEpisodeVO, type: ButtonType)
        fun onChannelClick(v: View, item: ObmeVoChannelVO, type: ButtonType)
    }

    companion object {
        private val DiffCallback = object : DiffUtil.ItemCallback<ObmeVoVO>() {
            // Each kind compares its own id field, and the safe cast makes the comparison use null
            // when the kinds differ.
            override fun areItemsTheSame(oldItem: ObmeVoVO, newItem: ObmeVoVO) = when(oldItem){
                is ObmeVoAudioBookVO -> (newItem as? ObmeVoAudioBookVO)?.audioBookId == oldItem.audioBookId
                is ObmeVoChannelVO-> (newItem as? ObmeVoChannelVO)?.channelId == oldItem.channelId
                is ObmeVoEpisodeVO -> (newItem as? ObmeVoEpisodeVO)?.episodeNo == oldItem.episodeNo
            }

            // Whether a holder is rebound depends entirely on how the VO classes define equals.
            override fun areContentsTheSame(oldItem: ObmeVoVO, newItem: ObmeVoVO) = newItem == oldItem
        }
    }
}
