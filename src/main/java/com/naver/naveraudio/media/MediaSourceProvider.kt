/*
 * Builds the browse tree: a fixed root holding three folders, whose contents come from the server
 * on demand. loadChildren finds a node by walking the tree for a matching media id, fetches that
 * node's children (recent channels, recent audiobooks, curations, or one curation's clips), links
 * them to the node and returns them as media items. A node is found only after a load attached it,
 * so clients must browse from the root down. Each load replaces the node's children, dropping
 * whatever was loaded under the old ones. The two recent folders stay empty while logged out.
 */
package com.naver.naveraudio.media

import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import app.audio.model.PlayItem
import app.login3.LoginManager2
import app.media2.MediaSource2
import app.media2.TreeNode
import app.playback.media.toId
import app.playback3.toMedia
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.ObmeVoEpisodeVO
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.network.api.services.AudioClipApi
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.rx2.await
import media.tree.MediaNode

/**
 * The browse tree of the app: under the root, the channels and the audiobooks the user listened to
 * last (when logged in) and the curations, each curation holding its clips.
 */
class MediaSourceProvider(context: Context, private val api: AudioClipApi) : MediaSourceTree {

    private val root = BrowsableMediaSource(metadataOf(ROOT_ID, context.getString(R.string.app_name)))

    /**
     * Each folder gets the root as parent, so walking up from any loaded node ends at the root.
     */
    init {
        root.childNodes = listOf(
            BrowsableMediaSource(metadataOf(RECENT_CHANNELS_ID, context.getString(R.string.media_browser_recent_channels))),
            BrowsableMediaSource(metadataOf(RECENT_AUDIOBOOKS_ID, context.getString(R.string.media_browser_recent_audiobooks))),
            BrowsableMediaSource(metadataOf(CURATIONS_ID, context.getString(R.string.media_browser_curations)))
        ).onEach { it.parentNode = root }
    }

    override val rootMediaId: String = ROOT_ID

    /**
     * Walks only the nodes attached so far, root first.
     */
    override fun iterator(): Iterator<TreeNode<MediaMetadataCompat>> = root.iterator()

    override suspend fun loadChildren(parentId: String): List<MediaBrowserCompat.MediaItem> {
        // A linear search; with duplicate media ids the first node in iteration order wins, and a
        // single track (not a MediaItemNode) has no children to load.
        val node = firstOrNull { it.value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == parentId }
            as? MediaItemNode ?: return emptyList()
        // The fixed folder ids are checked before node types; any other MediaItemNode keeps the
        // children it already has, and a channel or audiobook has none.
        val children: List<MediaSource2> = when {
            parentId == RECENT_CHANNELS_ID -> loadRecentChannels()
            parentId == RECENT_AUDIOBOOKS_ID -> loadRecentAudiobooks()
            parentId == CURATIONS_ID -> loadCurations()
            // A curation's clips are fetched again on every browse of it.
            node is PlaylistMediaSource -> loadCurationClips(node)
            else -> node.children
        }
        // Only MediaItemNode children take a parent here; clip nodes get the playlist as parent
        // when they are built.
        children.forEach { (it as? MediaItemNode)?.parentNode = node }
        // Replacing the list drops the previously loaded subtree, so ids under it are no longer
        // found.
        node.childNodes = children
        // Each item records parentId in its extras.
        return children.map { it.toMediaItem(parentId) }
    }

    private suspend fun loadRecentChannels(): List<MediaSource2> {
        // When logged out, no request is made.
        if (!LoginManager2.isLoggedIn()) return emptyList()
        // Awaiting the Single throws on a failed request, and onLoadChildren turns that into an
        // empty list; a null channel list gives none. Channel 12 gets the id "CHANNEL:12".
        return api.getRecentlyPlayedChannel(pageParams()).await().channels.orEmpty().map {
            EpisodeMediaSource(
                it.channelNo,
                it.channelName,
                metadataOf("$CHANNEL_PREFIX${it.channelNo}", it.channelName, it.episodeTitle, it.channelImageUrl)
            )
        }
    }

    private suspend fun loadRecentAudiobooks(): List<MediaSource2> {
        if (!LoginManager2.isLoggedIn()) return emptyList()
        return api.getRecentlyPlayedAudioBook(pageParams()).await().audiobooks.orEmpty().map {
            ChapterMediaSource(
                it.audiobookId,
                metadataOf("$AUDIOBOOK_PREFIX${it.audiobookId}", it.audiobookTitle, it.chapterTitle, it.imageUrl)
            )
        }
    }

    /**
     * Each curation comes with its clips, so that it plays as a list at once; one without clips is
     * left out.
     */
    private suspend fun loadCurations(): List<MediaSource2> = coroutineScope {
        // Unlike the clip fetches below, a failure of this list request propagates out of
        // coroutineScope.
        api.getCurations(pageParams()).curations.map {
            // All curations fetch their clips at once; the list keeps the curations' order.
            async {
                val playlist = PlaylistMediaSource(
                    it.curationNo,
                    metadataOf("$CURATION_PREFIX${it.curationNo}", it.headerTitle, it.headerSubtitle, it.bgImageUrl)
                )
                // A failed clip fetch leaves the curation with no clips, and the filter below then
                // drops it.
                playlist.childNodes = runCatching { loadCurationClips(playlist) }.getOrDefault(emptyList())
                playlist
            }
        }.awaitAll().filter { it.children.isNotEmpty() }
    }

    private suspend fun loadCurationClips(playlist: PlaylistMediaSource): List<MediaSource2> =
        api.getCurationContents(playlist.curationId, pageParams()).episodes.orEmpty().map {
            MediaNode(it.toMetadata(), it.toMedia(), playlist)
        }

    /**
     * Every list asks for the first page only: offset 0, limit 20.
     */
    private fun pageParams(): BaseApiParams = BaseApiParams.create().apply {
        put("offset", 0)
        put("limit", PAGE_SIZE)
    }

    private fun ObmeVoEpisodeVO.toMetadata(): MediaMetadataCompat =
        MediaMetadataCompat.Builder(metadataOf(toMedia().toId(), episodeTitle, channelName, imageUrl))
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, channelName)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, (playTime * 1000).toLong())
            .build()

    companion object {
        // The three folder ids are looked up by value in loadChildren.
        const val ROOT_ID = "__ROOT__"
        const val RECENT_CHANNELS_ID = "__RECENT_CHANNELS__"
        const val RECENT_AUDIOBOOKS_ID = "__RECENT_AUDIOBOOKS__"
        const val CURATIONS_ID = "__CURATIONS__"
        // Prefixes keep ids of different kinds apart: channel 7 and curation 7 become "CHANNEL:7"
        // and "CURATION:7".
        private const val CHANNEL_PREFIX = "CHANNEL:"
        private const val AUDIOBOOK_PREFIX = "AUDIOBOOK:"
        private const val CURATION_PREFIX = "CURATION:"
        private const val PAGE_SIZE = 20
    }
}

/**
 * Sets the same text as title and display title; album art is set only for a non-empty URL, so a
 * missing one leaves the key absent.
 */
private fun metadataOf(
    mediaId: String,
    title: String?,
    subtitle: String? = null,
    imageUrl: String? = null
): MediaMetadataCompat = MediaMetadataCompat.Builder().apply {
    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
    putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
    if (!imageUrl.isNullOrEmpty()) {
        putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, imageUrl)
    }
}.build()

/**
 * A playlist item as the session shows it; its media id is the id of the media it plays.
 */
fun PlayItem.toMetadata(): MediaMetadataCompat =
    MediaMetadataCompat.Builder(metadataOf(toMedia().toId(), title, subTitle, thumbnailUrl))
        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, subTitle)
        .build()
