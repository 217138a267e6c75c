/*
 * Binds one episode row and colors it by playback state. updatePlayState reads the shared
 * PlaybackManager and PlayList, picks the title color from that state and the saved position, and
 * sends the same facts to the play icon. bindTo then sets the adapter and item on the binding.
 */
package obmevo

import androidx.core.content.ContextCompat
import app.databinding2.ObmeVoClipBinding
import app.playback.media.toId
import app.playback3.PlaybackManager
import app.playback3.toMedia
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.ObmeVoEpisodeVO
import curation.ObmeVoAdapter
import playlist.PlayList

class ObmeVoEpisodeViewHolder(private val adapter: ObmeVoAdapter,
                                   private val binding : ObmeVoClipBinding
) : ObmeVoViewHolder<ObmeVoEpisodeVO>(binding.root){

    private fun updatePlayState(vo : ObmeVoEpisodeVO) {
        // True only while playback is active or loading and this episode's media id matches the
        // playlist's current content id.
        val isCurrentMediaPlaying = PlaybackManager.run { (isPlaying || isPreparingOrLoading)
                && vo.toMedia().toId() == PlayList.playContentId }

        if (isCurrentMediaPlaying) {
            binding.titleView.setTextColor(
                ContextCompat.getColor(itemView.context, R.color.aL9))
        } else if (vo.playPositionMs >= 0) {
            binding.titleView.setTextColor(
                ContextCompat.getColor(itemView.context, R.color.aL2))
        } else {
            binding.titleView.setTextColor(
                ContextCompat.getColor(itemView.context, R.color.aL))
        }
        val playIcon = binding.playIcon
        // The last flag is true only for a non-current episode at position 0 or below, so 0 ms
        // sets it even though the title uses aL2.
        playIcon.update(vo.imageUrl, vo.playPositionMs,
            vo.playTimeMs, isCurrentMediaPlaying, vo.playPositionMs <= 0 && !isCurrentMediaPlaying)
    }

    override fun bindTo(item : ObmeVoEpisodeVO) {
        updatePlayState(item)
        binding.setItem(adapter)
        binding.setClip(item)
        binding.executePendingBindings()
    }
}
