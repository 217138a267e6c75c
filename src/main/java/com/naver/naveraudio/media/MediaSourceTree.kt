package com.naver.naveraudio.media

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import app.media2.MediaSource2
import app.media2.MediaSourceIterator
import app.media2.TreeNode

/**
 * The browse tree a media browser client walks: the root, its folders and their items. Iterating
 * it visits every node loaded so far, root first.
 */
interface MediaSourceTree : Iterable<TreeNode<MediaMetadataCompat>> {

    val rootMediaId: String

    /**
     * The items under the node of this media id, loaded now; none for an unknown id.
     */
    suspend fun loadChildren(parentId: String): List<MediaBrowserCompat.MediaItem>
}

/** The key, in an item's extras, of the media id of the folder it was listed in. */
const val METADATA_KEY_MEDIA_ITEM_PARENT_ID = "com.naver.naveraudio.media.METADATA_KEY_MEDIA_ITEM_PARENT_ID"

/**
 * A node of the browse tree that is not a single track: a folder, or an item that plays a list.
 */
abstract class MediaItemNode(final override val value: MediaMetadataCompat) : MediaSource2 {

    internal var parentNode: MediaSource2? = null
    internal var childNodes: List<MediaSource2> = emptyList()

    override val parent: MediaSource2?
        get() = parentNode

    override val children: List<MediaSource2>
        get() = childNodes

    override fun iterator(): Iterator<MediaSource2> = MediaSourceIterator(this)
}

/** A folder: browsable, not playable. */
class BrowsableMediaSource(value: MediaMetadataCompat) : MediaItemNode(value)

/** A channel: plays the channel's episode the user listened to last, else its latest one. */
class EpisodeMediaSource(val channelNo: Int, val channelName: String, value: MediaMetadataCompat) :
    MediaItemNode(value)

/** An audiobook: plays the chapter the user listened to last. */
class ChapterMediaSource(val audiobookId: String, value: MediaMetadataCompat) : MediaItemNode(value)

/** A curation's clips: plays them as one list, from the first. */
class PlaylistMediaSource(val curationId: Int, value: MediaMetadataCompat) : MediaItemNode(value)

/**
 * The item a client shows for a node listed under the folder [parentId].
 */
internal fun MediaSource2.toMediaItem(parentId: String): MediaBrowserCompat.MediaItem {
    val description = value.description
    val extras = Bundle(description.extras ?: Bundle()).apply {
        putString(METADATA_KEY_MEDIA_ITEM_PARENT_ID, parentId)
    }
    val flags = when (this) {
        is BrowsableMediaSource -> MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
        is PlaylistMediaSource -> MediaBrowserCompat.MediaItem.FLAG_BROWSABLE or MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
        else -> MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
    }
    val itemDescription = android.support.v4.media.MediaDescriptionCompat.Builder()
        .setMediaId(description.mediaId)
        .setTitle(description.title)
        .setSubtitle(description.subtitle)
        .setDescription(description.description)
        .setIconUri(description.iconUri)
        .setExtras(extras)
        .build()
    return MediaBrowserCompat.MediaItem(itemDescription, flags)
}
