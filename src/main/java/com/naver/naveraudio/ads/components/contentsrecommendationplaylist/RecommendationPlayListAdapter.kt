/*
 * Shows recommended playlists as horizontal pages, with one page per block of items and a last
 * "more" page. When a page is bound, its holder requests its slice from model.paging.path using
 * offset and limit taken from its position, reads the first component of the response and fills a
 * column-dependent set of thumbnails. Thumbnail and play taps are reported through
 * model.eventDelegator. Picking calls the API directly, updates PickButton and PlaylistPickStore,
 * and schedules a reload of the curation tab through the adapter-wide refreshDisposable and the
 * shared REFRESH_BY_PICK flag. A failed page load hides that page and calls onFail.
 */
package com.naver.naveraudio.ads.components.contentsrecommendationplaylist

import app.tracking.Tracker
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.event.ChatLayoutEvent
import app.event.ClickTab
import app.event.ReloadContentEvent
import app.image.ImageSizeSpec
import app.image.setScaledImage
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.PickButton
import com.naver.naveraudio.ads.components.AdsMultiScreenHelper
import com.naver.naveraudio.ads.event.ADSClickEvent
import com.naver.naveraudio.ads.event.ADSEventDelegator
import com.naver.naveraudio.ads.event.ADSUnpickPlaylistEvent
import com.naver.naveraudio.ads.NestedHorizontalScrollHelper
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.ui.view.RecommendationPlayListThumbnail
import playback.log.Logger2
import app.network.getAudioClipApi
import app.util2.ApiErrorConverter
import app.util2.EventTracker
import app.util2.JsonMapper
import app.util2.PlaylistPickStore
import app.util2.ResultHolder
import io.reactivex.Completable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.menudialog.SnackBarFactory
import io.reactivex.disposables.Disposable
import app.databinding2.PlaylistTailPageBinding
import app.databinding2.PlaylistThumbnailsBinding
import app.login3.LoginManager2
import java.util.concurrent.TimeUnit

internal class RecommendationPlayListAdapter(
    val model: ContentsRecommendationPlayListModel,
    val onFail: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Ceiling division of totalCount by the page size, for example totalCount 10 and itemCount 4
     * give 2 + 1 = 3 pages, and totalCount 0 gives 0 pages.
     */
    private val maxPage: Int
        get() =
            model.paging.totalCount / AdsMultiScreenHelper.itemCount + if (model.paging.totalCount % AdsMultiScreenHelper.itemCount == 0) 0 else 1

    private val scope: CoroutineScope?
        get() = model.scope

    override fun getItemCount(): Int {
        // Adds one position for the tail page, so 3 pages give 4 items: positions 0 to 2 hold
        // playlists and position 3 is the "more" page.
        return maxPage + 1
    }

    override fun getItemViewType(position: Int): Int {
        // The tail page sits at index maxPage, which is one past the last playlist page.
        return if (position == maxPage)
            TYPE_MORE
        else
            TYPE_ITEMS
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemHolder) {
            // The scope is read from the model on each bind, so a null scope leaves the page
            // unloaded.
            holder.bind(scope)
        } else if (holder is MoreHolder) {
            holder.bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Lets the holder views draw outside their own bounds inside the parent.
        parent.clipChildren = false
        return if (viewType == TYPE_ITEMS) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_contents_recommendation_playlist, parent, false)
            ItemHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_recommendation_playlist_tailpage, parent, false)
            MoreHolder(view)
        }
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = PlaylistThumbnailsBinding.bind(itemView)
        /**
         * Kept from the latest bind so that pick handlers launch in the same scope that loaded the
         * page.
         */
        private var scope: CoroutineScope? = null
        private fun updateContentsPlaylist(scope: CoroutineScope?) {
            scope?.launch {
                runCatching {
                    // The page index sets the offset, for example position 2 with itemCount 4
                    // requests offset 8 and limit 4.
                    val position = adapterPosition
                    val offSet = position * AdsMultiScreenHelper.itemCount
                    val limit = AdsMultiScreenHelper.itemCount
                    val uri = Uri.parse(model.paging.path)
                        .buildUpon()
                        .appendQueryParameter("offset", offSet.toString())
                        .appendQueryParameter("limit", limit.toString())
                        .build()

                    // Only the request runs on the IO dispatcher. Parsing and view updates
                    // continue on the scope's own dispatcher.
                    val json = withContext(Dispatchers.IO) {
                        getAudioClipApi().getWithUrl("/audioclip/audioclip/$uri").await()
                    }
                    Logger2.d(json)
                    val table = JSONObject(json)
                    // A missing slot, components or first element throws here, and runCatching
                    // sends that to onFailure.
                    table.getJSONObject("slot")
                        .getJSONArray("components")
                        .getJSONObject(0)
                }.mapCatching { jsonObject ->
                    val contents =
                        JsonMapper.fromJsonObject(jsonObject, ContentsRecommendationPlayLists::class.java)
                    // Read once per load, so every slot on this page shares the same delegator.
                    val eventDelegator = model.eventDelegator
                    val playlists = with(binding) {
                        // There are twice as many slots as columns. Any other column count yields
                        // no slots, and the page still becomes visible with nothing filled.
                        when (AdsMultiScreenHelper.columnCount) {
                            2 -> {
                                listOf(
                                    thumbnail1,
                                    thumbnail2,
                                    thumbnail3,
                                    thumbnail4
                                )
                            }
                            3 -> {
                                listOf(
                                    thumbnail1,
                                    thumbnail2,
                                    thumbnail3,
                                    thumbnail4,
                                    thumbnail5,
                                    thumbnail6
                                )
                            }
                            4 -> {
                                listOf(
                                    thumbnail1,
                                    thumbnail2,
                                    thumbnail3,
                                    thumbnail4,
                                    thumbnail5,
                                    thumbnail6,
                                    thumbnail7,
                                    thumbnail8
                                )
                            }
                            else -> {
                                listOf()
                            }
                        }
                    }

                    // Slot index and content index match. A slot with no content at that index is
                    // made INVISIBLE in mapToThumbnail.
                    playlists.forEachIndexed { index, playList ->
                        if (playList != null) {
                            val item = contents?.contents?.getOrNull(index)
                            mapToThumbnail(index, playList, item, eventDelegator)
                        }
                    }

                    // The page becomes visible only after parsing and filling succeed.
                    itemView.visibility = View.VISIBLE
                }.onFailure {
                    // Also catches failures from mapping and filling, not only from the request.
                    itemView.visibility = View.GONE
                    onFail.invoke()
                }
            }
        }

        /**
         * The row is the zero-based slot index within the page. Events report it and the page
         * number one-based, so the third slot on the first page is reported as 3 and 1.
         */
        private fun mapToThumbnail(
            row: Int,
            playlist: RecommendationPlayListThumbnail,
            item: ContentsRecommendationPlayList?,
            eventDelegator: ADSEventDelegator?
        ) {
            val context = playlist.context
            val binding = playlist.binding
            item?.run {
                playlist.visibility = View.VISIBLE
                playlist.setOnTouchListener(NestedHorizontalScrollHelper())
                playlist.setOnClickListener {
                    // Taps on the whole card report the image link with the "content" area, while
                    // the play button below reports playLink with "play".
                    eventDelegator?.onEvent(
                        ADSClickEvent(
                            image?.link,
                            model.templateId,
                            model.screen,
                            "content",
                            row + 1,
                            adapterPosition + 1
                        )
                    )
                }

                binding.ivPlaylistThumbnail.setScaledImage(image?.url, ImageSizeSpec.A_300)

                binding.ivPlay.setOnClickListener {
                    eventDelegator?.onEvent(
                        ADSClickEvent(
                            playLink,
                            model.templateId,
                            model.screen,
                            "play",
                            row + 1,
                            adapterPosition + 1
                        )
                    )
                }
                binding.tvPlaylistName.text = subTitle1
                binding.tvListTime.text = subTitle2
                // A missing pickButton shows the heart as not picked.
                if (pickButton?.isPicked == true) {
                    binding.ivPickHeartOn.visibility = View.VISIBLE
                    binding.ivPickHeartOff.visibility = View.GONE
                } else {
                    binding.ivPickHeartOn.visibility = View.GONE
                    binding.ivPickHeartOff.visibility = View.VISIBLE
                }

                binding.bgPick.setOnClickListener {
                    // Cards without a pickButton ignore pick taps.
                    val pickButton = pickButton ?: return@setOnClickListener
                    // Logged-out users get a snackbar with a login link posted through Tracker,
                    // and the handler stops before any tracking or request.
                    if (!LoginManager2.isLoggedIn) {
                        val snackBar = SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
                            .setMessage(context.getString(R.string.you_need_to_login))
                            .setLink(context.getString(R.string.login))
                            .setListener { LoginManager2.startLoginActivityIfNeeded(context) }
                            .build()
                        Tracker.track(ChatLayoutEvent(snackBar))
                        return@setOnClickListener
                    }

                    // Both events are tracked before branching on pick state. The index label
                    // looks like "T_pageNo=2_pick_displayOrder=3" for template T, page 2, slot 3.
                    EventTracker.trackEvent(model.screen, model.templateId, REL_PICK)
                    EventTracker.trackEvent(
                        model.screen,
                        "index",
                        "${model.templateId}_pageNo=${adapterPosition + 1}_pick_displayOrder=${row + 1}"
                    )
                    if (!pickButton.isPicked) {
                        // Without a link whose rel is "pick", nothing happens after tracking.
                        val link =
                            pickButton.links.firstOrNull { it.rel == REL_PICK }
                                ?: return@setOnClickListener
                        // Null when the query has no curationNo, in which case the pick is not
                        // written to PlaylistPickStore.
                        val curationNo = Uri.parse(link.link)
                            .getQueryParameter("curationNo")?.toInt()
                        // Reload the curation tab shortly after picking; cancelled if the pick request fails.
                        refreshDisposable?.dispose()
                        // refreshDisposable belongs to the adapter, not the holder, so a pick on
                        // any page disposes a reload still pending from another page.
                        refreshDisposable =
                            Completable.timer(700, TimeUnit.MILLISECONDS)
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe {
                                    // The flag is set before the reload event is posted, so
                                    // handlers of that event can see it.
                                    REFRESH_BY_PICK = true
                                    Tracker.track(ReloadContentEvent(listOf(ClickTab.HOME_TAB_CONTENT_CURATION)))
                                }
                        // The request and the timer run independently. Disposing on error prevents
                        // the reload only if the timer has not fired yet.
                        scope?.launch {
                            // The outcome is gathered in a ResultHolder. Errors are mapped to an
                            // HttpCode.Error through the converted error code.
                            val result = ResultHolder<Unit>()
                            try {
                                withContext(Dispatchers.IO) {
                                    getAudioClipApi().postWithUrl("/audioclip/audioclip" + link.link)
                                        .await()
                                }
                                result.value = Unit
                                result.success = true
                            } catch (e: Exception) {
                                result.reportError(
                                    HttpCode.Error.findBy(
                                        ApiErrorConverter.convert(
                                            e
                                        ).errorCode
                                    )
                                )
                            }
                            // Marks the pick in memory and in the store, then shows the filled
                            // heart and plays the Lottie animation.
                            result.onSuccess {
                                pickButton.setPicked(curationNo = curationNo, isPicked = true)
                                binding.lottiePickHeartOn.visibility = View.VISIBLE
                                binding.ivPickHeartOn.visibility = View.VISIBLE
                                binding.ivPickHeartOff.visibility = View.GONE
                                binding.lottiePickHeartOn.playAnimation()
                            }.onError {
                                refreshDisposable?.dispose()
                            }
                        }
                    } else {
                        // The animation view is hidden at once. The unpick request runs only when
                        // the delegator calls the block passed in the event, and nothing follows
                        // if there is no delegator.
                        binding.lottiePickHeartOn.visibility = View.GONE
                        eventDelegator?.onEvent(ADSUnpickPlaylistEvent {
                            unpickPlaylist(
                                pickButton,
                                scope,
                                "/audioclip/audioclip",
                                row
                            )
                        })
                    }
                }

                // The title is shown only when it is non-blank, otherwise it is hidden.
                title?.takeIf { !it.isBlank() }?.let {
                    binding.tvPlaylistTitle.visibility = View.VISIBLE
                    binding.tvPlaylistTitle.text = title
                } ?: run {
                    binding.tvPlaylistTitle.visibility = View.GONE
                }

                // The person thumbnail is shown only when subImage has a URL.
                subImage?.url?.run {
                    binding.ivPersonThumbnail.visibility = View.VISIBLE
                    binding.ivPersonThumbnail.setScaledImage(subImage?.url, ImageSizeSpec.A_100)
                } ?: run {
                    binding.ivPersonThumbnail.visibility = View.GONE
                }

                subText?.takeIf { !it.isBlank() }?.let {
                    binding.tvPersonName.visibility = View.VISIBLE
                    binding.tvPersonName.text = subText
                } ?: run {
                    binding.tvPersonName.visibility = View.GONE
                }


            } ?: run {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the other cards stay
                // in their grid positions.
                playlist.visibility = View.INVISIBLE
            }
        }

        /**
         * Updates the in-memory flag and, when curationNo is known, the shared pick store.
         */
        private fun PickButton.setPicked(curationNo: Int?, isPicked: Boolean) {
            this.isPicked = isPicked
            if (curationNo != null) {
                PlaylistPickStore.updatePick(curationNo, isPicked)
            }
        }

        private fun unpickPlaylist(
            pickButton: PickButton,
            scope: CoroutineScope?,
            audioClipUrl: String,
            row: Int
        ) {
            // Without a link whose rel is "unpick", the method returns before any request or
            // tracking.
            val link = pickButton.links.firstOrNull { it.rel == REL_UNPICK }
                ?: return
            val curationNo = Uri.parse(link.link)
                .getQueryParameter("curationNo")?.toInt()
            // A null curationNo exits the coroutine without calling the API or logging. On
            // success, state is updated on Main and notifyItemChanged rebinds this holder, which
            // reloads the page.
            scope?.launch(Dispatchers.IO) {
                runCatching {
                    curationNo ?: return@launch
                    getAudioClipApi().deletePlaylistPick(curationNo).await()
                }.onSuccess {
                    withContext(Dispatchers.Main) {
                        pickButton.setPicked(curationNo = curationNo, isPicked = false)
                        notifyItemChanged(adapterPosition)
                    }
                }.onFailure(Logger2::e)
            }

            // Tracking runs right after the request is launched, without waiting for its result.
            EventTracker.trackEvent(model.screen, model.templateId, REL_UNPICK)
            EventTracker.trackEvent(
                model.screen,
                "index",
                "${model.templateId}_pageNo=${adapterPosition + 1}_unpick_displayOrder=${row + 1}"
            )
        }

        /**
         * The scope is stored before loading so that click handlers created during the load use
         * it.
         */
        fun bind(scope: CoroutineScope?) {
            this.scope = scope
            updateContentsPlaylist(scope)
        }

    }

    /**
     * The tail page shows the model's texts and button. A button tap reports "last_more" with row
     * -1 and the one-based page position.
     */
    internal inner class MoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = PlaylistTailPageBinding.bind(itemView)
        fun bind() {
            itemView.setOnTouchListener(NestedHorizontalScrollHelper())
            binding.moreTitle.text = model.contentText1
            binding.moreSubtitle.text = model.contentText2
            binding.moreButton.text = model.button.text
            binding.moreButton.setOnClickListener {
                model.eventDelegator?.onEvent(
                    ADSClickEvent(
                        model.button.link,
                        model.templateId,
                        model.screen,
                        "last_more",
                        -1,
                        adapterPosition + 1
                    )
                )
            }
        }
    }

    companion object {
        /**
         * These two values distinguish playlist pages from the tail page in getItemViewType and
         * onCreateViewHolder.
         */
        private const val TYPE_ITEMS = 10
        private const val TYPE_MORE = 11
        private const val REL_PICK = "pick"
        private const val REL_UNPICK = "unpick"

        /**
         * Shared by all instances and set to true after a pick. This adapter never resets it.
         */
        var REFRESH_BY_PICK = false
    }

    /**
     * Holds the pending reload timer so that a newer pick or a failed pick request can dispose it.
     */
    private var refreshDisposable: Disposable? = null
}
