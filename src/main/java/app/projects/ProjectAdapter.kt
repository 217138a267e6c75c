/*
 * Feeds a list of ProjectItem into a RecyclerView and picks one row layout, either play/add or
 * edit, for the whole list at once. Callers submit lists through ListAdapter and switch layouts
 * with setViewType. updateTitle and updateSelected change an item in place and redraw only its
 * row. The diff callback matches rows by id and compares contents with data class equality.
 */
package app.projects

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProjectEditItemBinding

class ProjectAdapter(
    private val onPlayClick: (ProjectItem) -> Unit,
    private val onAddClick: (ProjectItem) -> Unit,
    private val onEditClick: (ProjectItem) -> Unit,
    private val onUploadClick: (ProjectItem) -> Unit,
    private val onMoreClick: (ProjectItem) -> Unit
) : ListAdapter<ProjectItem, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * One view type is shared by every row. 0xA selects PlayAddViewHolder, and any other value,
     * including the default 0x14, selects ProjectViewHolder.
     */
    private var viewType = 0x14

    override fun getItemViewType(position: Int): Int {
        return this.viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0xA) {
            PlayAddViewHolder.create(parent, onPlayClick, onAddClick)
        } else {
            val binding = ProjectEditItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ProjectViewHolder(binding, onPlayClick, onEditClick, onUploadClick, onMoreClick)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is PlayAddViewHolder) {
            holder.bind(item)
        } else if (holder is ProjectViewHolder) {
            holder.bind(item)
        }
    }

    fun updateTitle(projectId: String, title: String) {
        if (itemCount < 1) {
            return
        }
        val position = currentList.indexOfFirst { item ->
            item.id == projectId
        }
        if (position < 0) {
            return
        }
        // Mutates the item object held in currentList instead of submitting a new list, so only
        // the notifyItemChanged call below redraws the row.
        getItem(position)?.title = title
        notifyItemChanged(position)
    }

    fun updateSelected(projectId: String, selected: Boolean) {
        if (itemCount < 1) {
            return
        }
        val position = currentList.indexOfFirst { item ->
            item.id == projectId
        }
        if (position < 0) {
            return
        }
        getItem(position)?.selected = selected
        notifyItemChanged(position)
    }

    /**
     * No notify is issued here, so existing rows keep their layout until RecyclerView creates
     * holders again.
     */
    fun setViewType(viewType: Int) {
        this.viewType = viewType
    }

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<ProjectItem>() {
            override fun areItemsTheSame(oldItem: ProjectItem, newItem: ProjectItem): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: ProjectItem, newItem: ProjectItem): Boolean {
                // Data class equality ignores selected, because selected is declared in the class
                // body and not in the constructor.
                return oldItem == newItem
            }
        }
    }
}
