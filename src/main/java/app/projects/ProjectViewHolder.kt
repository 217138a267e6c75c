/*
 * Renders one ProjectItem as an editable row with play, edit, upload and more actions. It fills
 * the same title, time, duration and subtitle text as PlayAddViewHolder. The selection mark is
 * drawn on playButton instead of on a separate checker. Every listener is reassigned on each bind,
 * so a recycled row acts on its current item.
 */
package app.projects

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProjectEditItemBinding
import com.naver.naveraudio.R
import java.util.concurrent.TimeUnit

class ProjectViewHolder(
    private val binding: ProjectEditItemBinding,
    private val onPlayClick: (ProjectItem) -> Unit,
    private val onEditClick: (ProjectItem) -> Unit,
    private val onUploadClick: (ProjectItem) -> Unit,
    private val onMoreClick: (ProjectItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ProjectItem) {
        binding.title.text = item.title
        binding.time.text = item.duration

        var time = item.modifiedTimestamp.formatTimestamp(itemView.resources)
        if (item.modifiedTimestamp != item.createdTimestamp) {
            time += itemView.context.getString(R.string.new_material_comment)
        }
        binding.sub.text = time

        if (item.selected) {
            binding.playButton.setImageResource(R.drawable.bt_mark_project_blue)
        } else {
            binding.playButton.setImageResource(R.drawable.bt_mark_project_white)
        }

        // Items modified less than one hour ago get the aBlue subtitle, and those one hour or
        // older get aL3.
        val diff = System.currentTimeMillis() - item.modifiedTimestamp
        if (diff < TimeUnit.HOURS.toMillis(1)) {
            binding.sub.setTextColor(ResourcesCompat.getColor(itemView.resources, R.color.aBlue, null))
        } else {
            binding.sub.setTextColor(ResourcesCompat.getColor(itemView.resources, R.color.aL3, null))
        }

        binding.playButton.setOnClickListener { onPlayClick(item) }
        binding.editButton.setOnClickListener { onEditClick(item) }
        binding.uploadButton.setOnClickListener { onUploadClick(item) }
        binding.moreButton.setOnClickListener { onMoreClick(item) }

        // Tapping the row plays the item, matching the play button.
        itemView.setOnClickListener { onPlayClick(item) }
    }
}
