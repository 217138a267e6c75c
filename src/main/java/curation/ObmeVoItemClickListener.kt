/*
 * Routes clicks on curation list items (audiobooks, episodes and channels) by button type, either
 * opening a screen through an app scheme, starting playback from a curation paging playlist,
 * showing the episode more-sheet, or toggling a channel subscription. Episode clicks first fetch
 * the curation background image URL in the delegated scope, and playback always initializes the
 * curation playlist before the media is started or toggled. A subscribe click checks login, then
 * the network, then resolves the item's adapter position by walking up its view parents. The
 * subscription change updates the channel object in place, syncs the channel record controller and
 * tracks the result before an Effect.Remove for that position is posted.
 */
package curation

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.ObmeVoAudioBookVO
import com.naver.naveraudio.legacy.vo.ObmeVoChannelVO
import com.naver.naveraudio.legacy.vo.ObmeVoEpisodeVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.utils.ChannelSubscriptionApiUtils
import com.naver.naveraudio.scheme.AudiobookScheme
import com.naver.naveraudio.scheme.ChannelScheme
import com.naver.naveraudio.ui.main.MainActivity
import app.playback.media.PlaybackTarget
import activity.error.ActivityErrorHandler
import app.event3.LikeCountUpdate
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.withContext
import livedata.SingleLiveEvent
import playback.log.Logger2
import app.login3.LoginManager2
import app.live.ModelProviderManager
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.network.getAudioClipApi
import app.playback3.startPlaybackPlayListItem
import app.playback3.toMedia
import app.playback3.togglePlaybackItem
import player2.AudioPlayerManager
import playlist.PlayList
import app.playrecord.ChannelRecordController
import app.audiobook.repository.EpisodeRepository
import retrofit2.HttpException
import app.episode3.ClipMoreSheet
import app.episode3.EpisodeItem
import app.menudialog.SnackBarFactory
import app.tracking.Tracker
import app.util2.ErrorUiHelper
import app.util2.EventTracker
import app.util2.ToastUtils

/**
 * Handles clicks on curation-end items. Launched work runs in the given scope, and list changes
 * reach the screen as Effect values on obmeVoEvent.
 */
class ObmeVoItemClickListener(
    scope: CoroutineScope,
    private val recyclerView: RecyclerView,
    private val obmeVoEvent: SingleLiveEvent<Effect>,
    private val showSnackBar: (SnackBarFactory.SnackBarLayout) -> Unit
) : ObmeVoAdapter.ClickListener, CoroutineScope by scope {

    // Walks up the parents to the view that is a direct child of the RecyclerView.
    private fun View.findRecyclerItemView() : View? {
        var target: View? = this
        while (target != null) {
            // The view itself is tested first, then each ancestor, so the first match going upward
            // is returned.
            if (target.layoutParams is RecyclerView.LayoutParams) {
                return target
            }
            // A parent that is not a View, such as the root of the window, makes the cast yield
            // null and ends the loop with a null result.
            target = target.parent as? View
        }

        return null
    }

    /**
     * Builds the curation paging playlist around the clicked episode, passing an empty name when
     * curationName is null. The same Completable serves direct playback and, deferred, the
     * more-sheet's playbackPreparer.
     */
    fun createEpisodePlayCompletable(curationEpisodeVO: ObmeVoEpisodeVO, curationImageUrl: String): Completable {
        val localEpisode = LocalEpisodeVO.newInstance(curationEpisodeVO)

        return PlayList.initCurationPagingList(
            localEpisode,
            curationImageUrl,
            curationEpisodeVO.curationNo,
            curationEpisodeVO.curationName ?: "",
            curationEpisodeVO.curationCount
        )
    }

    private fun openLoginScreen(context: Context, v: View) {
        LoginManager2.startLoginActivityIfNeeded(context)
    }

    private fun playCurationEpisode(context: Context, curationImageUrl: String, curationEpisodeVO: ObmeVoEpisodeVO, forceToClose: Boolean) {
        // A context that is not a FragmentActivity drops the click silently, because the error
        // handler below needs an activity.
        val activity = context as? FragmentActivity ?: return
        // Runs on IO: the playlist must be initialized before the episode is converted to media
        // and handed to playback. With forceToClose true the item is toggled; otherwise playback
        // of it is started.
        rxCompletable(Dispatchers.IO) {
            val media = createEpisodePlayCompletable(curationEpisodeVO, curationImageUrl).andThen(
                Single.just(curationEpisodeVO.toMedia())).await()
            if (forceToClose) {
                togglePlaybackItem(media).await()
            } else {
                startPlaybackPlayListItem(media).await()
            }
        }.subscribe(
            object : ActivityErrorHandler(activity) {
                // Calls this method again with the same arguments, which rebuilds the playlist
                // before retrying playback.
                override fun onFatalError() = playCurationEpisode(activity, curationImageUrl, curationEpisodeVO, forceToClose)
            }
        )
    }

    private fun showPlaylistDialog(context: Context, curationImageUrl: String, localEpisodeVO: LocalEpisodeVO, curationEpisodeVO: ObmeVoEpisodeVO) {
        val activity = context as? FragmentActivity ?: return

        // The sheet is built from the episode fetched from the repository, while the curation
        // episode is kept for preparing playback.
        ClipMoreSheet.FACTORY
            .create(EpisodeItem.from(localEpisodeVO)) {
                screen = "curation_v3"
                // Selecting a channel from the sheet opens that channel's screen through its app
                // scheme.
                indexChanged = { channelNo ->
                    MainActivity.startWithAppScheme(context, ChannelScheme(channelNo))
                }
                // Kept as a lambda so the playlist is only initialized when the sheet asks to
                // prepare playback.
                playbackPreparer = {
                    createEpisodePlayCompletable(curationEpisodeVO, curationImageUrl)
                }
            }.show(activity.supportFragmentManager, null)
    }

    private fun toggleSubscribeChannel(context: Context, curationChannelVO: ObmeVoChannelVO, postion: Int) {
        // Unsubscribing goes through a confirmation dialog; subscribing runs at once.
        if (curationChannelVO.isSubscribed) {
            ErrorUiHelper.showUnsubscribeDialog(curationChannelVO.channelName, context) { _, _ ->
                launch {
                    updateSubscription(curationChannelVO, false)
                    // Posted once updateSubscription returns, including when it returned early on
                    // failure, so the row at this position is removed either way.
                    obmeVoEvent.postValue(Effect.Remove(postion))
                }
            }
        } else {
            launch {
                updateSubscription(curationChannelVO, true)
                obmeVoEvent.postValue(Effect.Remove(postion))
            }
        }
    }

    private suspend fun updateSubscription(item: ObmeVoChannelVO, subscribe: Boolean) {
        // Asking for the state the item already has does nothing and makes no request.
        if (item.isSubscribed == subscribe)return
        val res = withContext(Dispatchers.IO) {
            try {
                ChannelSubscriptionApiUtils.subscribeChannel(item.channelNo, subscribe).await()
            } catch (e: Throwable) {
                Logger2.error(
                    "[updateSubscription] Failure: ChannelSubscriptionApiUtils.subscribeChannel(${item.channelNo}, $subscribe)" +
                            "\n${e.message ?: e}"
                )
                // A 409 response sets the local flag to the requested state, but the null result
                // below still returns early, so the count, record sync and tracking are skipped.
                if (e is HttpException && e.code() == 409) {
                    item.isSubscribed = subscribe
                }
                null
            }
        } ?: return
        // The server response decides the final state. For example, a count of 10 with a response
        // of subscribed becomes 11, and unsubscribed becomes 9.
        item.isSubscribed = res.isSubscribed
        item.subscribedCount += if (res.isSubscribed) 1 else -1

        // A failure in the channel record update is only logged; tracking below still runs.
        withContext(Dispatchers.IO) {
            val controller = ModelProviderManager.get(ChannelRecordController::class.java)
            runCatching {
                controller.requestChannelUpdate(res.channelNo, res.isSubscribed)
                        .completable
                        .await()
            }.onFailure {
                Logger2.error(
                        "[updateSubscription] Failure: ChannelModelProvider.updateChannelSubscribe(${res.channelNo}, ${res.isSubscribed})" +
                                "\n$it"
                )
            }
        }
        Tracker.track(LikeCountUpdate(res.isSubscribed, res.isNotification, res.channelNo))
    }

    override fun onAudioBookClick(v: View, item: ObmeVoAudioBookVO, type: ObmeVoAdapter.ButtonType) {
        Logger2.debug("[onAudiobookItemClick] type: $type, curationNo: ${item.curationNo}, audiobookId: ${item.audioBookId}")
        val audiobookId = item.audioBookId
        // Without an audiobook ID there is no scheme to open, so the click is logged and ignored.
        if (audiobookId.isNullOrEmpty()) {
            Logger2.warn("[onAudiobookItemClick] audiobookId is null or empty.")
            return
        }

        when (type) {
            ObmeVoAdapter.ButtonType.NORMAL -> {
                // The label joins the curation number and the item kind, for example curation 12
                // gives "12_audiobook".
                EventTracker.trackEventChecked(
                        "curation_v3",
                        "list",
                        item.curationNo.toString() + "_audiobook"
                )
                MainActivity.startWithAppScheme(v.context, AudiobookScheme(audiobookId))
            }
            else -> {
                // Only the NORMAL button is handled for audiobooks.
                Logger2.warn("[onAudiobookItemClick] Unsupported type: $type")
            }
        }
    }

    override fun onEpisodeClick(v: View, item: ObmeVoEpisodeVO, type: ObmeVoAdapter.ButtonType) {
        Logger2.debug("[onEpisodeItemClick] type: $type, curationNo: ${item.curationNo}, channelNo: ${item.channelNo}, episodeNo: ${item.episodeNo}")

        launch {
            // Fetched for every button type before branching. Any failure, or a missing URL, gives
            // an empty string so the click still proceeds.
            val curationImageUrl = withContext(Dispatchers.IO) {
                runCatching {
                    getAudioClipApi().getCurationInfo(item.curationNo).bgImageUrl.orEmpty()
                }.getOrDefault("")
            }

            when (type) {
                ObmeVoAdapter.ButtonType.NORMAL -> {
                    EventTracker.trackEventChecked(
                            "curation_v3",
                            "list",
                            item.curationNo.toString() + "_clip"
                    )
                    // A normal click always starts playback rather than toggling it.
                    playCurationEpisode(v.context, curationImageUrl, item, false)
                }
                ObmeVoAdapter.ButtonType.MORE -> {
                    // The episode is fetched in its own coroutine on IO. On failure a network
                    // error toast is shown, and on success the more-sheet opens.
                    launch {
                        val target = PlaybackTarget.ClipTarget(item.channelNo, item.episodeNo)
                        runCatching {
                            withContext(Dispatchers.IO) { EpisodeRepository.getEpisode(target).await() }
                        }.onFailure {
                            ToastUtils.showToastResource(R.string.network_error)
                        }.onSuccess {
                            showPlaylistDialog(v.context, curationImageUrl, it, item)
                        }
                    }
                }
                ObmeVoAdapter.ButtonType.THUMBNAIL -> {
                    // The log suffix reflects whether the player is ready. When it is ready the
                    // item's playback is toggled; otherwise it starts as on a normal click.
                    val isPlayerReady = AudioPlayerManager.isReady
                    val buttonTailForLog = if (isPlayerReady) {
                        "clip_thumbnail_pause"
                    } else {
                        "clip_thumbnail_play"
                    }
                    // For curation 12 with a ready player the label is "12_clip_thumbnail_pause".
                    EventTracker.trackEventChecked(
                            "curation_v3",
                            "list",
                            item.curationNo.toString() + "_" + buttonTailForLog
                    )
                    playCurationEpisode(v.context, curationImageUrl, item, isPlayerReady)
                }
                else -> {
                    // Any other button type on an episode row is only logged.
                    Logger2.warn("[onEpisodeItemClick] Unsupported type: $type")
                }
            }
        }
    }

    override fun onChannelClick(v: View, item: ObmeVoChannelVO, type: ObmeVoAdapter.ButtonType) {
        Logger2.debug("[onChannelItemClick] type: $type, curationNo: ${item.curationNo}, channelNo: ${item.channelNo}")

        when (type) {
            ObmeVoAdapter.ButtonType.NORMAL -> {
                EventTracker.trackEventChecked(
                        "curation_v3",
                        "list",
                        item.curationNo.toString() + "_channel"
                )
                // A normal click opens the channel screen by channel number, after tracking
                // "<curationNo>_channel".
                MainActivity.startWithAppScheme(v.context, ChannelScheme(item.channelNo))
            }

            ObmeVoAdapter.ButtonType.SUBSCRIBE -> {
                val context = v.context
                // Login is checked before the network, so a logged-out user sees the login snack
                // bar even when offline. Its link opens the login screen.
                if (LoginManager2.isLoggedIn().not()) {
                    val snackBarLayout = SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
                            .setMessage(context.getString(R.string.you_need_to_login))
                            .setLink(context.getString(R.string.login))
                            .setListener { view -> openLoginScreen(context, view) }
                            .build()
                    showSnackBar(snackBarLayout)
                } else if (NetworkStatusManager.isNetworkAvailable().not()) {
                    val snackBarLayout = SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder()
                            .setTitle(context.getString(R.string.not_connected_to_network))
                            .build()
                    showSnackBar(snackBarLayout)
                } else {
                    // The adapter position is found from the row view, not the clicked child,
                    // because only the row is a direct child of the RecyclerView. It later becomes
                    // the index in Effect.Remove.
                    val itemView = v.findRecyclerItemView()

                    if(itemView == null){
                        Logger2.warn("[onChannelItemClick] Failed to find the item view.")
                        return
                    }

                    // NO_POSITION is returned when the row cannot be mapped to an adapter item,
                    // for example while it is being removed, and the click is then ignored.
                    val position = recyclerView.getChildAdapterPosition(itemView)

                    if(position == RecyclerView.NO_POSITION){
                        Logger2.warn("[onChannelItemClick] position == RecyclerView.NO_POSITION")
                        return
                    }

                    toggleSubscribeChannel(context, item, position)
                }
            }
            else -> {
                // SUBSCRIBE and NORMAL are the only channel button types handled; any other type
                // is logged.
                Logger2.warn("[onChannelItemClick] Unsupported type: $type")
            }
        }
    }
}
