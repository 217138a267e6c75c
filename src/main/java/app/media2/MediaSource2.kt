/*
 * A media tree node holding metadata and its child sources; getParentSource returns the topmost
 * ancestor, cast back to MediaSource2.
 */
package app.media2

import android.support.v4.media.MediaMetadataCompat

interface MediaSource2 : TreeNode<MediaMetadataCompat> {
    val children: List<MediaSource2>

    object MediaSourceHelper {
        fun getParentSource(mediaSource: MediaSource2): MediaSource2 {
            return TreeNode.TreeNodeUtils.getRoot(mediaSource) as MediaSource2
        }
    }
}
