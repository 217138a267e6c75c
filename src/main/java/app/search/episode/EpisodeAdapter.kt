/*
 * Shows episode search results in a RecyclerView: each row is inflated from
 * SearchEpisodeListItemBinding, bound to one SearchEpisodeModel, and then has its date text, like
 * and play counts and view visibility set by hand after data binding runs. Taps on the row,
 * thumbnail and menu icon each go through ClickThrottle and are then passed to the shared
 * SearchResultViewModel as play, toggle or item-selected calls.
 */
package app.search.episode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.accessibility.AccessibilityUtils
import app.databinding2.SearchEpisodeListItemBinding
import app.search2.SearchResultViewModel
import app.util2.ClickThrottle
import app.util2.DateUtils2
import app.util2.TimeFormatter
import util.str
import com.naver.naveraudio.R

class EpisodeAdapter(private val viewModel: SearchResultViewModel, private val lifecycleOwner: LifecycleOwner) : RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder>() {

    /**
     * Backing list read by getItemCount and onBindViewHolder; only submitList changes it.
     */
    private val items: ArrayList<SearchEpisodeModel> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val binding = SearchEpisodeListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return EpisodeViewHolder(binding)
    }

    inner class EpisodeViewHolder(private val binding: SearchEpisodeListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SearchEpisodeModel) {
            binding.lifecycleOwner = lifecycleOwner
            binding.item = item
            // Runs the bound expressions now, so the values set by hand below are applied after
            // them for this row.
            binding.executePendingBindings()

            with(binding) {
                // Pick the date format by how old the episode is
                if (DateUtils2.isOnOrBeforeYear(item.approvalTimestamp, DateUtils2.previousYear())) {
                    // Timestamps that the DateUtils2 check places in or before the previous year
                    // get the year-month-day pattern; newer ones get month and day only.
                    titleView.text = TimeFormatter.formatDateWithPattern(item.approvalTimestamp, R.string.date_format_yyyy_mm_dd)
                } else {
                    titleView.text = TimeFormatter.formatDateWithPattern(item.approvalTimestamp, R.string.date_format_m_d)
                }

                // A null liked value counts as not liked and a null like count as 0.
                likeCountView.updateLikeState(item.liked.value ?: false, item.likeCount.value?.toInt() ?: 0, dividerBottom)

                playCountInfoView.bindPlayCount(item.playCount, dividerTop)

                // A null download state counts as neither waiting nor active, so the middle
                // divider and play count are hidden, the icon is shown and authorView is hidden.
                val isWaitingState = item.downloadState.value?.isWaitingState() ?: false
                val isActiveState = item.downloadState.value?.isActiveState() ?: false
                if (isWaitingState) {
                    dividerMiddle.visibility = View.VISIBLE
                    playCountView.visibility = View.VISIBLE
                    likeIcon.visibility = View.GONE
                } else {
                    dividerMiddle.visibility = View.GONE
                    playCountView.visibility = View.GONE
                    likeIcon.visibility = View.VISIBLE
                }
                // The author line shows in both waiting and active states, while the three views
                // above follow only the waiting state.
                authorView.visibility = if (isWaitingState || isActiveState) View.VISIBLE else View.GONE

                AccessibilityUtils.setJoinedDescription(likeIcon, item.description, R.string.view_more.str())

                AccessibilityUtils.setButtonRole(likeIcon)

                contentLayout.setOnClickListener {
                    // Each listener forwards only when ClickThrottle allows the click on the
                    // tapped view.
                    if (ClickThrottle.isClickAllowed(it)) {
                        viewModel.playItem(item)
                    }
                }
                thumbnailView.setOnClickListener {
                    if (ClickThrottle.isClickAllowed(it)) {
                        viewModel.toggleItem(item)
                    }
                }

                // The "view more" icon (described so above) opens the item's menu.
                likeIcon.setOnClickListener {
                    if (ClickThrottle.isClickAllowed(it)) {
                        viewModel.emitItemSelected(item)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Appends rather than replaces, so earlier items stay, and the whole list is redrawn.
     */
    fun submitList(list: List<SearchEpisodeModel>) {
        items.addAll(list)
        notifyDataSetChanged()
    }
}
