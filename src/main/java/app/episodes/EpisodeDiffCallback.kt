package app.episodes

import androidx.recyclerview.widget.DiffUtil
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO

class EpisodeDiffCallback(
        private val oldList: List<LocalEpisodeVO>,
        private val newList: List<LocalEpisodeVO>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    /**
     * Two items are the same episode when their contentsId matches. Changes to any other field
     * count as content changes.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].contentsId == newList[newItemPosition].contentsId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Relies on LocalEpisodeVO's own equals.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
