package search.channel

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.accessibility.AccessibilityState
import app.accessibility.AccessibilityUtils
import app.databinding2.SearchChannelItemBinding
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import app.util2.ClickThrottle
import app.util2.ResourceUtils
import com.naver.naveraudio.R

/**
 * Paged list of channel search results. Row taps are forwarded to viewModel as actions rather than
 * handled here.
 */
class SearchChannelAdapter(
    val viewModel: SearchChannelViewModel,
    val lifecycleOwner: LifecycleOwner
) : PagedListAdapter<SearchChannelModel, SearchChannelAdapter.ChannelViewHolder>(
        diffCallback
    ) {
    companion object {
        private val diffCallback: DiffUtil.ItemCallback<SearchChannelModel> = object : DiffUtil.ItemCallback<SearchChannelModel>() {
            override fun areItemsTheSame(
                oldItem: SearchChannelModel,
                newItem: SearchChannelModel
            ): Boolean {
                // Rows are matched by channelNo, so a refreshed page keeps each channel's row and
                // only rebinds it when its contents differ.
                return oldItem.channelNo == newItem.channelNo
            }

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(
                oldItem: SearchChannelModel,
                newItem: SearchChannelModel
            ): Boolean {
                // Contents are compared with the model's own equality, so a change is only
                // detected if that equality covers the changed field.
                return oldItem == newItem
            }
        }
    }

    inner class ChannelViewHolder(private val binding: SearchChannelItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SearchChannelModel?) {
            // getItem can return null for a position not yet loaded; such a row is left as it was.
            item ?: return

            binding.lifecycleOwner = lifecycleOwner
            binding.item = item
            // Applies the new item to the views now, so the text that bindInfo reads below belongs
            // to this item and not to the recycled one.
            binding.executePendingBindings()

            if (item.imageUrl != null) {
                PhotoInfraUrls.setScaledImage(binding.sdvThumbnail, item.imageUrl, ImageSizeSpec.A_140)
            }

            // A complete channel shows the end badge and never the new-channel avatar, even when
            // it is also new.
            if (item.isComplete) {
                binding.avatarImage.visibility = View.GONE
                binding.endBadge.visibility = View.VISIBLE
            } else {
                binding.avatarImage.visibility = if (item.isNewChannel) View.VISIBLE else View.GONE
                binding.endBadge.visibility = View.GONE
            }

            binding.subscribeButton.setOnClickListener {
                // Sends the state being requested, the opposite of the current one. A missing name
                // is sent as an empty string.
                viewModel.emitSubscribeAction(item.channelNo, item.channelName
                        ?: "", !binding.subscribeButton.isSubscribed)
            }

            binding.thumbnailLayout.setOnClickListener {
                // Rapid repeat taps within the throttle window are dropped, so only one channel
                // action is emitted.
                if (!ClickThrottle.isClickAllowed(it.rootView)) return@setOnClickListener
                viewModel.emitChannelAction(item.channelNo)
            }

            // Must run after the visibility above is set, because it checks the avatar's
            // visibility.
            bindInfo(binding)
        }

        private fun bindInfo(binding: SearchChannelItemBinding) {
            // Descriptions are only built while touch exploration is on.
            if (AccessibilityState.INSTANCE.isTouchExplorationDisabled()) {
                return
            }

            //새로운 채널
            if (binding.avatarImage.visibility == View.VISIBLE) {
                val descriptionArray = arrayOf<CharSequence>(ResourceUtils.getString5(R.string.new_channel))
                AccessibilityUtils.setJoinedDescription(binding.avatarImage, *descriptionArray)
            }

            //채널 이름
            AccessibilityUtils.setJoinedDescription(binding.titleText,
                    ResourceUtils.getString5(R.string.provider),
                    binding.titleText.text
            )

            //구독자 정보
            AccessibilityUtils.setJoinedDescription(binding.subscriberCount,
                    ResourceUtils.getString5(R.string.update_date),
                    binding.subscriberCount.text)

            //채널 가기 버튼
            AccessibilityUtils.setTextDescriptionAsButton(binding.channelName,
                    binding.channelName.text, ResourceUtils.getString5(R.string.persons))

            //구독하기 버튼
            val subscribeButtonTitle = ResourceUtils.getString5(if (binding.subscribeButton.isSelected) {
                R.string.subscribed
            } else {
                R.string.subscribe
            })

            AccessibilityUtils.setTextDescriptionAsButton(binding.infoLayout,
                    binding.subscriberCount.text,
                    subscribeButtonTitle
            )
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun resetSubscribeStates() {
        // Does nothing before the first page has loaded.
        val itemList = currentList ?: return
        itemList.forEach {
            it.subscribed.value = false
            // Each row is notified on its own. Since refreshItem searches the list, this is
            // quadratic in the number of loaded items.
            refreshItem(it.channelNo)
        }
    }

    fun refreshItem(channelNo: Int) {
        val itemList = currentList ?: return
        // Only the first row with this channelNo is refreshed. A channel that is not loaded is
        // ignored.
        val index = itemList.indexOfFirst { it.channelNo == channelNo }
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val binding = SearchChannelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChannelViewHolder(binding)
    }
}
