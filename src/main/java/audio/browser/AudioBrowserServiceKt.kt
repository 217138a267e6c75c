/*
 * Wraps playback callbacks as suspending calls and converts episode records into media-browser and
 * session-queue items. startPlayingSearchEpisodes builds a snapshot playlist from search results
 * and loads local episode records on the IO dispatcher. It then plays the first clip through
 * playItemFromPlayList, which suspends until AudioPlayerManager reports success or failure.
 * toMediaItem and toQueueItem both come from the private toMediaMetadata builder, so they share
 * media id, title, album, duration, description and artwork.
 */
package audio.browser

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import app.audio.model.PlayItemType
import app.audio.model.toPlayListItem
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import app.live.ModelProviderManager
import app.analytics.TrackingIds
import app.playback3.PlaybackErrorObserver
import app.playback3.startPlaybackPlayListItem
import app.playback3.toMedia
import app.playlist2.PlayType
import app.playrecord.PlayRecordController
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.EpisodeVO
import com.naver.naveraudio.network.api.response.SearchResponse
import com.naver.naveraudio.player.model.Media
import com.naver.naveraudio.scheme.SearchScheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import player2.AudioPlayerManager
import playlist.PlayList

/**
 * Suspends until the observer's onComplete resumes with Unit or onError resumes with the error;
 * the subscription runs on the RxJava io scheduler.
 */
private suspend fun playItemAndInitPlayList(item: Media) = suspendCoroutine<Unit> { cont ->
    val observer = object: PlaybackErrorObserver() {
        override fun onComplete() {
            cont.resume(Unit)
        }
        override fun onError(e: Throwable) {
            // The base observer's error handling runs before the error is thrown at the suspension
            // point.
            super.onError(e)
            cont.resumeWithException(e)
        }
    }
    startPlaybackPlayListItem(item)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(observer)
}

/**
 * The success callback resumes with Unit; the failure callback's throwable is thrown to the
 * caller.
 */
suspend fun playItemFromPlayList(item: Media) = suspendCoroutine<Unit> { cont ->
    AudioPlayerManager.play(item, true, { cont.resume(Unit) }, { cont.resumeWithException(it) })
}

suspend fun startPlayingSearchEpisodes(searchItem: String, searchRes: SearchResponse) {
    // A null or empty episode list returns without touching the playlist or starting playback.
    val clips = searchRes.episodeResult.episodes ?: return
    val firstClip = clips.firstOrNull() ?: return
    // The playlist's starting item is the first mapped clip, which is the same episode that is
    // played at the end.
    val clipPlayItems = clips.map { it.toPlayListItem() }
    // The playlist is initialised before local records are loaded, and playback starts only after
    // both awaits complete.
    withContext(Dispatchers.IO) {
        PlayList.initSnapshotListCompletable(
                ResourceUtils.getString(R.string.clip_search_results),
                searchItem,
                null,
                SearchScheme(searchItem).toUriString(),
                clipPlayItems,
                PlayType.CLIP_SNAPSHOT,
                PlayItemType.CLIP,
                clipPlayItems.firstOrNull())
                .await()
        // The loaded records are not used here; only completion is awaited.
        ModelProviderManager.INSTANCE.get(PlayRecordController::class.java)
            .loadLocalEpisodes(clips)
            .getSingle()
            .await()
    }
    // Runs on the caller's dispatcher again once withContext has returned.
    playItemFromPlayList(firstClip.toMedia())
}

fun EpisodeVO.toMediaItem(): MediaBrowserCompat.MediaItem =
        toMediaMetadata().description.run {
            MediaBrowserCompat.MediaItem(this, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
        }

private fun EpisodeVO.toMediaMetadata(): MediaMetadataCompat{
    val builder = MediaMetadataCompat.Builder().apply {
        // This media id is also the source of the queue id in toQueueItem.
        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, TrackingIds.buildEpisodeId(channelNo, episodeNo))
        putString(MediaMetadataCompat.METADATA_KEY_TITLE, episodeTitle)
        putString(MediaMetadataCompat.METADATA_KEY_ALBUM, channelName)
        putLong(MediaMetadataCompat.METADATA_KEY_DURATION, playTimeMillisec)
        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, description)
        // An empty imageUrl leaves the artwork key unset; photo-infra URLs are rewritten with
        // ImageSizeSpec.F_180_180, and other URLs pass through unchanged.
        if (imageUrl.isNotEmpty()) {
            putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI ,if(PhotoInfraUrls.isPhotoInfraUrl(imageUrl)) PhotoInfraUrls.withScaleType(ImageSizeSpec.F_180_180, imageUrl) else imageUrl)
        }

    }
    return builder.build()
}

fun EpisodeVO.toQueueItem(): MediaSessionCompat.QueueItem =
        toMediaMetadata().description.run {
            // The queue id is the media id's hashCode widened to Long, or 0 when the id is null,
            // so different ids can share a queue id.
            MediaSessionCompat.QueueItem(this, (mediaId?.hashCode() ?: 0).toLong())
        }
