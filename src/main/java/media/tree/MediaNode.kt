/*
 * Wraps a MediaMetadataCompat and a Media as a node of a MediaSource2 tree with an optional
 * parent. The constructor sets metadata, media and parent, and children reads an empty list while
 * childNodes is null. getMedia and value expose the constructor's values through non-null
 * assertions. Root lookup goes to MediaSourceHelper, and iteration goes to MediaSourceIterator.
 */
package media.tree

import android.support.v4.media.MediaMetadataCompat
import app.media2.MediaSource2
import app.media2.MediaSourceIterator
import app.media2.TreeNode
import com.naver.naveraudio.player.model.Media

class MediaNode : MediaSource2 {

    /**
     * A playable node of the browse tree: the media to play and the metadata shown for it.
     */
    constructor(metadata: MediaMetadataCompat, media: Media, parent: MediaSource2? = null) {
        this.metadata = metadata
        this.media = media
        this.parentNode = parent
    }

    companion object {

    }

    private var metadata: MediaMetadataCompat? = null
    private var media: Media? = null
    private var parentNode: MediaSource2? = null
    private var childNodes: List<MediaSource2>? = null

    override val children: List<MediaSource2>
        get() = childNodes.orEmpty()

    public fun getMedia(): Media {
        return media!!
    }
    override val parent: MediaSource2?
        get() = parentNode


    fun asNode(): MediaSource2 {
        // The result comes entirely from MediaSourceHelper.getParentSource; getRoot returns this
        // same value.
        return MediaSource2.MediaSourceHelper.getParentSource(this)
    }

    fun getMetadata(): MediaMetadataCompat? {
        return metadata
    }

    fun getRoot(): TreeNode<MediaMetadataCompat> {
        return asNode()
    }

    override val value: MediaMetadataCompat
        get() = getMetadata()!!

    override fun iterator(): Iterator<MediaSource2> {
        // A new iterator is created on each call, starting from this node.
        return MediaSourceIterator(this);
    }
}
