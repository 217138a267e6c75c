/*
 * Media kinds whose declaration order gives their stored type numbers.
 */
package app.playback.media

enum class MediaType {
    CLIP, CHAPTER, SAMPLE, LIVE;

    fun isType(typeNum : Int?): Boolean {
        return typeNum?.let {
            fromIndex(it) == this
        } ?: false
    }

    companion object {
        fun fromIndex(typeNum: Int): MediaType {
            // typeNum must lie from 0 to 3.
            return values()[typeNum]
        }
    }
}
