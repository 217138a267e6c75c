/*
 * Pages notification rows into a RecyclerView: date headers and notifications come from the paged
 * list, plus one extra progress row at the end while the load state equals Loading("more"). setTab
 * compares the old and new state and sends the matching insert, remove or change event for that
 * extra row. getItemCount, getItemViewType and onCreateViewHolder all check the same flag, so they
 * stay consistent. Clicking a notification passes its link and type to onItemClicked.
 */
package notification

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.databinding.DataBindingUtil
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.audiobook.repository.LoadState
import app.databinding2.ContentsBaseBinding
import app.databinding2.ItemNotificationHeaderBinding
import com.naver.naveraudio.R
import playback.log.Logger2

class NotificationListAdapter(
    val onItemClicked: (String, String) -> Unit,
) : PagedListAdapter<ListItem, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        /**
         * Only two MyNotificationModel rows can compare equal; headers never match, so DiffUtil
         * treats every header as removed and reinserted on each list change.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<ListItem>() {
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                return if (oldItem is MyNotificationModel && newItem is MyNotificationModel) {
                    oldItem == newItem
                } else {
                    false
                }
            }

            override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                return if (oldItem is MyNotificationModel && newItem is MyNotificationModel) {
                    // Identity is the id, so a notification whose other fields change is updated
                    // in place rather than treated as a new row.
                    oldItem.id == newItem.id
                } else {
                    false
                }
            }
        }
    }

    /**
     * Starts Idle, so there is no extra row until setTab sets Loading("more").
     */
    private var tabState: LoadState = LoadState.Idle

    fun setTab(value: LoadState) {
        // E.g. with 10 paged items, going from Idle to Loading("more") makes prevMore false and
        // curMore true, so an insert is sent at position 10, the new last row.
        val prevTab = tabState
        val prevMore = isMoreSelected
        tabState = value
        val curMore = isMoreSelected
        // The paged count is the extra row's position both before a removal and after an insert,
        // because super.getItemCount never includes it.
        if (prevMore != curMore) {
            if (prevMore) {
                // Remove
                notifyItemRemoved(super.getItemCount())
            } else {
                // Add
                notifyItemInserted(super.getItemCount())
            }
        } else if (curMore && prevTab != value) {
            // Change
            notifyItemChanged(itemCount - 1)
        }
    }

    /**
     * True only for a state equal to Loading("more"); any other Loading argument adds no row.
     */
    private val isMoreSelected get() = tabState == LoadState.Loading("more")

    /**
     * The paged list's size, plus one for the progress row after it.
     */
    override fun getItemCount(): Int = super.getItemCount() + if (isMoreSelected) 1 else 0

    /**
     * 1 is a date header, 2 is a notification and 3 is the "more" loading row. Any other item,
     * including a null placeholder, throws.
     */
    override fun getItemViewType(position: Int): Int {
        // The extra row sits at the paged count, e.g. position 10 after items 0 to 9.
        if (isMoreSelected && position == super.getItemCount()) return 3
        return when (val item = getItem(position)) {
            is DateHeaderModel -> 1
            is MyNotificationModel -> 2
            else -> throw IllegalStateException("Invalid viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A row whose item or holder does not match its view type is left unbound; the progress
        // row (type 3) falls through to the log branch.
        when (holder.itemViewType) {
            1 -> {
                (getItem(position) as? DateHeaderModel)
                    ?.let { model ->
                        (holder as? DateHeaderViewHolder)?.bind(model)
                    }
            }
            2 -> {
                (getItem(position) as? MyNotificationModel)
                    ?.let { model ->
                        (holder as? ItemViewHolder)?.bind(model)
                    }
            }
            else -> {
                Logger2.d("Unknown ViewType - ${holder.itemViewType}")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType 3 gets a progress row; any other viewType other than 1 gets the notification layout.
        if (viewType == 3) {
            // A bare ProgressBar with no binding, which onBindViewHolder only logs for.
            return object : RecyclerView.ViewHolder(ProgressBar(parent.context)) {}
        }
        return if (viewType == 1) {
            val itemBinding = ItemNotificationHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            DateHeaderViewHolder(itemBinding)
        } else {
            val itemBinding = DataBindingUtil.inflate<ContentsBaseBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_my_notification,
                parent,
                false
            )
            ItemViewHolder(itemBinding)
        }
    }

    private inner class ItemViewHolder(private val binding: ContentsBaseBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        fun bind(item: MyNotificationModel) {
            binding.setViewModel(item)
            // The listener is set again on every bind, so a recycled holder reports the current
            // item's link and type.
            binding.getRoot().setOnClickListener {
                onItemClicked(item.link, item.type)
            }
        }
    }

    private inner class DateHeaderViewHolder(private val binding: ItemNotificationHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DateHeaderModel) {
            binding.dateText.text = item.getDateText()
        }
    }
}
