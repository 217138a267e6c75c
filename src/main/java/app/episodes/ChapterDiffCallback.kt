/*
 * Lets DiffUtil compare two plain chapter lists: rows count as the same only when the items are
 * fully equal, and their contents count as unchanged when their chapterVO values are equal.
 */
package app.episodes

import androidx.recyclerview.widget.DiffUtil
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO

class ChapterDiffCallback(
    private val oldItems: List<LocalAudiobookChapterVO>,
    private val newItems: List<LocalAudiobookChapterVO>
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition] == newItems[newItemPosition]

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition].chapterVO == newItems[newItemPosition].chapterVO

}
