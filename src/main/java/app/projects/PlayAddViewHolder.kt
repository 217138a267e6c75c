/*
 * Renders one ProjectItem as a row with play and add actions. The adapter builds it through create
 * and calls bind each time the row is reused. bind fills in the title, the relative time from
 * formatTimestamp, the duration and a checker icon. It then reattaches every click listener to the
 * current item, so a recycled row never reports the item it showed before.
 */
package app.projects

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProjectPlayItemBinding
import com.naver.naveraudio.R
import java.util.concurrent.TimeUnit

class PlayAddViewHolder(
    private val binding: ProjectPlayItemBinding,
    private val onPlayClick: (ProjectItem) -> Unit,
    private val onAddClick: (ProjectItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ProjectItem) {
        binding.title.text = item.title

        // Appends the new-material note only when the modified and created timestamps differ.
        var time = item.modifiedTimestamp.formatTimestamp(itemView.resources)
        if (item.modifiedTimestamp != item.createdTimestamp) {
            time += itemView.context.getString(R.string.new_material_comment)
        }
        binding.sub.text = time

        binding.time.text = item.duration

        if (item.selected) {
            binding.checker.setImageResource(R.drawable.bt_mark_project_blue)
        } else {
            binding.checker.setImageResource(R.drawable.bt_mark_project_white)
        }

        // Subtitles for edits under an hour old are aBlue. For example, 59 minutes ago is aBlue,
        // while 60 or 61 minutes ago uses aL3.
        val diff = System.currentTimeMillis() - item.modifiedTimestamp
        if (diff < TimeUnit.HOURS.toMillis(1)) {
            binding.sub.setTextColor(ResourcesCompat.getColor(itemView.resources, R.color.aBlue, null))
        } else {
            binding.sub.setTextColor(ResourcesCompat.getColor(itemView.resources, R.color.aL3, null))
        }

        binding.playButton.setOnClickListener { onPlayClick(item) }
        binding.addButton.setOnClickListener { onAddClick(item) }
        // Tapping anywhere else on the row acts the same as the play button.
        itemView.setOnClickListener { onPlayClick(item) }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            onPlayClick: (ProjectItem) -> Unit,
            onAddClick: (ProjectItem) -> Unit
        ): PlayAddViewHolder {
            val binding = ProjectPlayItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PlayAddViewHolder(binding, onPlayClick, onAddClick)
        }
    }
}
