/*
 * Shows paged groups of curated playlists, one row per group: a header plus a GridLayout that is
 * rebuilt in code on every bind, with one thumbnail per item and blank Space cells to fill out the
 * last row. Taps on a thumbnail go to the view model to open, play or pick the playlist, and each
 * tap also logs an event. The pick state is read as the local PlaylistPickStore value when one
 * exists, or the item's own picked flag otherwise. The view model gets a PickAction or
 * UnpickAction that updates that thumbnail.
 */
package app.curation.playlist

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.Space
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.HolderContentsPlaylistGroupBinding
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import app.util2.EventTracker
import app.util2.PlaylistPickStore
import app.util2.TimeFormatter
import com.naver.naveraudio.ads.components.AdsMultiScreenHelper
import com.naver.naveraudio.ui.view.RecommendationPlayListThumbnail

/**
 * onPickListener is called on every pick tap, before the view model is told about it.
 */
class CurationPlaylistAdapter(
    private val viewModel: CurationPlaylistViewModel,
    private val onPickListener: () -> Unit
) : PagedListAdapter<CurationPlaylistGroupModel, RecyclerView.ViewHolder>(diffCallback) {
    inner class GroupViewHolder(
        private val binding: HolderContentsPlaylistGroupBinding
    ) : RecyclerView.ViewHolder(binding.root){

        /**
         * Width 0 with weight 1 gives every column an equal share of the grid width. UNDEFINED
         * positions let GridLayout place children in the order they are added.
         */
        private fun <T: View> T.applyFillLayoutParams(): T {
            layoutParams = GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f)
            ).apply {
                width = 0
                height = GridLayout.LayoutParams.WRAP_CONTENT
            }
            return this
        }

        fun bind(model: CurationPlaylistGroupModel) {
            binding.headerText.setText(model.groupTitle)

            // Holders are recycled, so old thumbnails must be cleared or they would pile up on top
            // of the new group.
            binding.gridLayout.removeAllViews()
            // The column count is read on every bind, so a changed value takes effect on the next
            // bind.
            binding.gridLayout.columnCount = AdsMultiScreenHelper.columnCount

            model.items.forEach{ item ->
                val thumbnail = RecommendationPlayListThumbnail(itemView.context, null, 0).applyFillLayoutParams()
                // Only the first episode feeds the title, the duration and the play target. A null
                // or empty episode list leaves the title and time unset.
                val playListItem = item.curation.episodes?.firstOrNull()

                playListItem?.let {
                    // Image-only templates hide the title text even when an episode exists.
                    thumbnail.binding.tvPlaylistTitle.visibility = if (item.uiTemplateType == PlaylistType.PLAYLIST_IMAGE) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    thumbnail.binding.tvPlaylistTitle.text = it.episodeTitle
                    thumbnail.binding.tvListTime.text = TimeFormatter.formatMinutesKorean(it.playTimeMs)
                }

                PhotoInfraUrls.setScaledImage(
                    thumbnail.binding.ivPlaylistThumbnail,
                    item.imageUrl,
                    ImageSizeSpec.A_320
                )

                // Color.parseColor throws on a string it cannot read. runCatching swallows that
                // error, so the thumbnail keeps its default background.
                if (!item.bgColor.isNullOrEmpty()) {
                    runCatching {
                        thumbnail.binding.ivPlaylistThumbnail
                            .setBackgroundColor(Color.parseColor(item.bgColor))
                    }
                }

                // Both person views start hidden so a recycled state cannot leak through. Only the
                // two templates below show them again.
                thumbnail.binding.ivPersonThumbnail.visibility = View.GONE
                thumbnail.binding.tvPersonName.visibility = View.GONE
                when(item.uiTemplateType) {
                    PlaylistType.PLAYLIST_CONTENTS -> {
                        val img = item.curation.episodes?.firstOrNull()?.imageUrl
                        if (img.isNullOrEmpty().not()) {
                            thumbnail.binding.ivPersonThumbnail
                                .visibility = View.VISIBLE
                            PhotoInfraUrls.setScaledImage(
                                thumbnail.binding.ivPersonThumbnail,
                                img,
                                ImageSizeSpec.A_200
                            )
                        }
                    }
                    // The sub image and the sub text are checked separately, so either can appear
                    // without the other.
                    PlaylistType.PLAYLIST_PROFILE -> {
                        if (item.subImageUrl.isNullOrEmpty().not()) {
                            thumbnail.binding.ivPersonThumbnail
                                .visibility = View.VISIBLE
                            PhotoInfraUrls.setScaledImage(
                                thumbnail.binding.ivPersonThumbnail,
                                item.subImageUrl,
                                ImageSizeSpec.A_200
                            )
                        }
                        if (item.subText.isNullOrEmpty().not()) {
                            thumbnail.binding.tvPersonName.visibility = View.VISIBLE
                            thumbnail.binding.tvPersonName.text = item.subText
                        }
                    }
                    else -> {}
                }

                thumbnail.binding.tvPlaylistName.text = item.shortTitle

                // A locally stored pick state takes precedence over the server value
                if (PlaylistPickStore.getPickState(item.curationNo) ?: item.picked) {
                    thumbnail.binding.ivPickHeartOn.visibility = View.VISIBLE
                    thumbnail.binding.ivPickHeartOff.visibility = View.GONE
                } else {
                    thumbnail.binding.ivPickHeartOn.visibility = View.GONE
                    thumbnail.binding.ivPickHeartOff.visibility = View.VISIBLE
                }

                // togglePick must run first: it reads the current state to choose between pick and
                // unpick. The store then gets the inverted value. If the store were written first,
                // togglePick would see the new state and send the opposite action.
                thumbnail.binding.bgPick.setOnClickListener {
                    togglePick(thumbnail, item)

                    PlaylistPickStore.putPickState(item.curationNo, !(PlaylistPickStore.getPickState(item.curationNo) ?: item.picked))
                }

                thumbnail.binding.root.setOnClickListener {
                    openCuration(it, item)
                }

                // With no episode, the channel and clip both go out as 0.
                thumbnail.binding.ivPlay.setOnClickListener {
                    playClip(
                        it,
                        item.curationNo,
                        playListItem?.channelNo ?: 0,
                        playListItem?.episodeNo ?: 0
                    )
                }

                binding.gridLayout.addView(thumbnail)
            }

            // Empty cells appended after the thumbnails
            for (i in 0 until (AdsMultiScreenHelper.columnCount - model.items.size % AdsMultiScreenHelper.columnCount) % AdsMultiScreenHelper.columnCount) {
                binding.gridLayout.addView(Space(itemView.context).applyFillLayoutParams())
            }

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem returns null for placeholders that are not loaded yet, and such a position is
        // left unbound. The cast assumes GroupViewHolder is the only view type.
        getItem(position)?.let {
            (holder as GroupViewHolder).bind(it)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Turns off clipping on the RecyclerView so children can draw past their own bounds.
        parent.clipChildren = false
        return GroupViewHolder(
            HolderContentsPlaylistGroupBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false)
        )
    }

    private fun openCuration(view: View, item: CurationPlaylistItemModel) {
        viewModel.onClickPlaylist(item.curationNo)

        EventTracker.trackEvent(
            "recommend_playlist",
            "list",
            "curation_curationNo=${item.curationNo}"
        )
    }

    /**
     * picked holds the state before the tap. An unpicked item gets PickAction and a picked one
     * gets UnpickAction, and the logged label names the new action.
     */
    private fun togglePick(thumbnailView: RecommendationPlayListThumbnail, item: CurationPlaylistItemModel) {
        onPickListener.invoke()

        val picked = PlaylistPickStore.getPickState(item.curationNo) ?: item.picked
        if (picked.not()) {
            viewModel.onClickPick(item.curationNo, picked, PickAction(item, thumbnailView))
        } else {
            viewModel.onClickPick(item.curationNo, picked, UnpickAction(item, thumbnailView))
        }

        EventTracker.trackEvent(
            "recommend_playlist",
            "list",
            if (picked) "unpick" else "pick"
        )
    }

    /**
     * clipNo carries the first episode's episodeNo.
     */
    private fun playClip(view: View, curationNo: Int, channelNo: Int, clipNo: Int) {
        viewModel.onClickPlay(curationNo, channelNo, clipNo)

        EventTracker.trackEvent(
            "recommend_playlist",
            "list",
            "playClipCuration" +
                    "_curationNo=$curationNo" +
                    "_channelNo=$channelNo" +
                    "_clipNo=$clipNo"
        )
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<CurationPlaylistGroupModel>() {
            override fun areItemsTheSame(
                oldItem: CurationPlaylistGroupModel,
                newItem: CurationPlaylistGroupModel
            ): Boolean {
                // A group is matched by its title and item count, so a change in size counts as a
                // different group rather than a content change.
                return oldItem.groupTitle == newItem.groupTitle &&
                        oldItem.items.size == newItem.items.size
            }

            override fun areContentsTheSame(
                oldItem: CurationPlaylistGroupModel,
                newItem: CurationPlaylistGroupModel
            ): Boolean {
                // This is data class equality. picked is outside the constructor, so a change in
                // pick state alone does not count as a content change.
                return oldItem == newItem
            }
        }
    }
}
