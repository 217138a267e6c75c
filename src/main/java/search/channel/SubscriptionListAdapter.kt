/*
 * Shows channel search results in a RecyclerView: it binds each SearchChannelModel to a data-bound
 * row and sends subscribe and channel taps to SearchResultViewModel. submitList must be called
 * before the RecyclerView asks for the item count, because items is lateinit. Each bind sets the
 * thumbnail, the badges, the click listeners and, unless touch exploration is disabled, the
 * accessibility descriptions.
 */
package search.channel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.accessibility.AccessibilityState
import app.accessibility.AccessibilityUtils
import app.databinding2.SearchChannelItemBinding
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import app.search2.SearchResultViewModel
import app.util2.ClickThrottle
import app.util2.ResourceUtils
import com.naver.naveraudio.R

/**
 * 검색 결과 채널 목록 어댑터
 */
class SubscriptionListAdapter(val viewModel: SearchResultViewModel, val lifecycleOwner: LifecycleOwner)
    : RecyclerView.Adapter<SubscriptionListAdapter.ItemViewHolder>() {

    /**
     * Reading this before submitList throws UninitializedPropertyAccessException.
     */
    lateinit var items: List<SearchChannelModel>

    override fun getItemCount(): Int {
        return items.size
    }

    fun submitList(modelList: List<SearchChannelModel>) {
        items = modelList

        // No diffing is done, so every visible row is rebound on each submit.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = SearchChannelItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
        )

        return ItemViewHolder(binding)
    }

    /**
     * An inner class, so it can reach the adapter's viewModel and lifecycleOwner.
     */
    inner class ItemViewHolder(private val binding: SearchChannelItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SearchChannelModel?) {
            if (item == null) return

            // Lets LiveData in the layout update. executePendingBindings then applies the bound
            // values at once, so the text read later in bindDetails is already current.
            binding.lifecycleOwner = lifecycleOwner

            binding.setItem(item)

            binding.executePendingBindings()

            item.imageUrl?.also {
                PhotoInfraUrls.setScaledImage(binding.thumbnail, it, ImageSizeSpec.A_140)
            }
            // A completed channel shows the end badge and hides the new-channel avatar whatever
            // isNewChannel says; otherwise the avatar follows isNewChannel.
            if (item.isComplete) {
                binding.avatarImage.visibility = View.GONE
                binding.endBadge.visibility = View.VISIBLE
            } else {
                binding.avatarImage.visibility = if (item.isNewChannel) View.VISIBLE else View.GONE
                binding.endBadge.visibility = View.GONE
            }

            binding.subscribeButton.setOnClickListener {
                // Requests the opposite of the button's current state. A null channel name is sent
                // as an empty string.
                viewModel.emitSubscribeChannel(item.channelNo, item.channelName ?: "", !binding.subscribeButton.isSubscribed)
            }

            binding.thumbnailLayout.setOnClickListener {
                // The throttle is keyed on the root view, so rapid repeat taps are dropped.
                if (!ClickThrottle.isClickAllowed(it.rootView)) {
                    return@setOnClickListener
                }

                item.let { channel -> viewModel.emitChannelClick(channel.channelNo) }
            }

            // Must run after the visibility changes above, since bindDetails reads the avatar's
            // visibility.
            bindDetails(binding)
        }

        private fun bindDetails(binding: SearchChannelItemBinding) {
            // Descriptions are set only when touch exploration is not disabled.
            if (AccessibilityState.INSTANCE.isTouchExplorationDisabled) return

            if (binding.avatarImage.visibility == View.VISIBLE) {
                AccessibilityUtils.setJoinedDescription(binding.avatarImage, ResourceUtils.getString(R.string.new_channel))
            }
            AccessibilityUtils.setJoinedDescription(binding.titleText, ResourceUtils.getString(R.string.provider), binding.titleText.text)
            AccessibilityUtils.setJoinedDescription(
                    binding.subscriberCount,
                    ResourceUtils.getString(R.string.update_date),
                    binding.subscriberCount.text
            )

            AccessibilityUtils.setTextDescriptionAsButton(
                    binding.channelName,
                    binding.channelName.text,
                    ResourceUtils.getString(R.string.persons)
            )
            // The subscribe label is chosen from the button's isSelected state, while the click
            // handler above reads isSubscribed.
            AccessibilityUtils.setTextDescriptionAsButton(
                    binding.infoLayout,
                    binding.subscriberCount.text,
                    ResourceUtils.getString(if (binding.subscribeButton.isSelected) R.string.subscribed else R.string.subscribe)
            )
        }
    }
}
