/*
 * Shows search results as a vertical list of up to three sections (channels, clips, audiobooks).
 * Each section is one row that holds its own nested RecyclerView. submitModel stores the model and
 * rebuilds viewTypes, which sets the row count and each row's type, so it must run before any bind
 * or updateChannel call. Each view holder builds a fresh child adapter when it binds and fills in
 * the header title and total count. Clicking a header sends a SearchQuery for that section's tab,
 * built from the current keyword, through viewModel.eventSubject.
 */
package search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.audiobook.search.AudiobookAdapter
import databinding.SearchResultBinding
import app.search.episode.EpisodeAdapter
import app.search2.SearchQuery
import app.search2.SearchResultViewModel
import app.search2.SearchTab
import app.util2.CollectionUtils
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.AudiobookVO
import search.channel.SearchChannelModel
import search.channel.SubscriptionListAdapter
import app.search.episode.SearchEpisodeModel
import java.util.ArrayList

class SearchResultAdapter(
    private val viewModel: SearchResultViewModel,
    private val lifecycleOwner: LifecycleOwner
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigned only in submitModel, so onBindViewHolder or updateChannel called before the first
     * submitModel throws UninitializedPropertyAccessException.
     */
    private lateinit var searchResultModel: SearchResultModel

    // One entry per non-empty result section, in display order
    private val viewTypes = ArrayList<Int>()

    /**
     * These values are the entries stored in viewTypes; onCreateViewHolder turns any other value
     * into an EmptyViewHolder.
     */
    companion object {
        private const val VIEW_TYPE_CHANNEL = 0
        private const val VIEW_TYPE_CLIP = 1
        private const val VIEW_TYPE_AUDIO_BOOK = 2
    }

    override fun getItemCount() = viewTypes.size

    /**
     * The position indexes viewTypes directly, so row 0 is the first non-empty section, which is
     * not always the channel section.
     */
    override fun getItemViewType(position: Int) = viewTypes[position]

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // The safe cast skips binding when the holder does not match its type, and the count
            // label shows the total count rather than the list size.
            VIEW_TYPE_CHANNEL -> (holder as? ChannelViewHolder)?.bind(
                searchResultModel.channels,
                searchResultModel.channelTotalCount
            )
            VIEW_TYPE_CLIP -> (holder as? ClipViewHolder)?.bind(
                searchResultModel.episodes,
                searchResultModel.episodeTotalCount
            )
            VIEW_TYPE_AUDIO_BOOK -> (holder as? AudiobookViewHolder)?.bind(
                searchResultModel.audioBookVOs,
                searchResultModel.audioBookTotalCount
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = SearchResultBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // All three sections inflate the same SearchResultBinding layout and differ only in the
        // data, title and target tab they bind.
        return when (viewType) {
            VIEW_TYPE_CHANNEL -> ChannelViewHolder(binding)
            VIEW_TYPE_CLIP -> ClipViewHolder(binding)
            VIEW_TYPE_AUDIO_BOOK -> AudiobookViewHolder(binding)
            else -> EmptyViewHolder(parent)
        }
    }

    /**
     * A match can only come from a non-empty channels list, and then viewTypes holds
     * VIEW_TYPE_CHANNEL, so indexOf finds the row; a channelNo that is not present changes
     * nothing.
     */
    fun updateChannel(channelNo: Int) {
        searchResultModel.channels.find { it.channelNo == channelNo }?.let {
            notifyItemChanged(viewTypes.indexOf(VIEW_TYPE_CHANNEL))
        }
    }

    /**
     * Sections replace the previous ones, in fixed order: channel, clip, audiobook. A null or empty
     * list adds no section. For example, with no channels, 3 episodes and 2 audiobooks, viewTypes
     * becomes [1, 2] and the count is 2.
     */
    fun submitModel(model: SearchResultModel) {
        searchResultModel = model
        // Clearing first keeps sections from the previous model from staying in the list.
        viewTypes.clear()
        if (CollectionUtils.isNotEmpty(model.channels)) {
            viewTypes.add(VIEW_TYPE_CHANNEL)
        }
        if (CollectionUtils.isNotEmpty(model.episodes)) {
            viewTypes.add(VIEW_TYPE_CLIP)
        }
        if (CollectionUtils.isNotEmpty(model.audioBookVOs)) {
            viewTypes.add(VIEW_TYPE_AUDIO_BOOK)
        }
        // The whole list is refreshed because the number, order and types of rows may all change.
        notifyDataSetChanged()
    }

    /**
     * This is a fallback for an unknown viewType, which submitModel never produces, since it adds
     * only the three constants.
     */
    inner class EmptyViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent)

    inner class AudiobookViewHolder(private val binding: SearchResultBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(audiobookVOs: List<AudiobookVO>, totalCount: Int) {
            // A new child adapter is made on every bind, so no items from an earlier section carry
            // over into a recycled row.
            val audiobookAdapter = AudiobookAdapter(viewModel)
            binding.recyclerView.adapter = audiobookAdapter
            audiobookAdapter.submitList(audiobookVOs)
            binding.title.text = ResourceUtils.getString(R.string.audio_book)
            binding.count.text = totalCount.toString()
            binding.header.setOnClickListener {
                // When the keyword has no value, the click does nothing.
                val query = viewModel.keyword.value ?: return@setOnClickListener
                viewModel.eventSubject.onNext(SearchQuery(SearchTab.Audiobook, query))
            }
        }
    }

    inner class ChannelViewHolder(private val binding: SearchResultBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            channels: List<SearchChannelModel>,
            totalCount: Int
        ) {
            val channelRecyclerView = binding.recyclerView
            // The list is submitted before the adapter is attached here, while the other two
            // holders attach first; either order ends with the same list shown.
            val channelListAdapter = SubscriptionListAdapter(viewModel, lifecycleOwner)
            channelListAdapter.submitList(channels)
            channelRecyclerView.adapter = channelListAdapter
            binding.title.text = ResourceUtils.getString(R.string.channel)
            binding.count.text = totalCount.toString()
            binding.header.setOnClickListener {
                val query = viewModel.keyword.value ?: return@setOnClickListener
                viewModel.eventSubject.onNext(SearchQuery(SearchTab.Channel, query))
            }
        }
    }

    inner class ClipViewHolder(private val binding: SearchResultBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            episodes: List<SearchEpisodeModel>,
            totalCount: Int
        ) {
            val episodeAdapter = EpisodeAdapter(viewModel, lifecycleOwner)
            binding.recyclerView.adapter = episodeAdapter
            episodeAdapter.submitList(episodes)
            binding.title.text = ResourceUtils.getString(R.string.clip)
            binding.count.text = totalCount.toString()
            binding.header.setOnClickListener {
                val query = viewModel.keyword.value ?: return@setOnClickListener
                viewModel.eventSubject.onNext(SearchQuery(SearchTab.Clip, query))
            }
        }
    }
}
