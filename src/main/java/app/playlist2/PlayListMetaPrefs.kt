/*
 * Persists metadata about the current play list in the "play_list_prefs" store. Each property
 * reads or writes its own key on every access, with no cache here, so values survive restarts.
 * Enums are stored by ordinal, so reordering MediaType or PlayType changes what saved values mean.
 * curationNo and curationCnt can only be written through updateMeta, which sets all the list
 * fields in one call.
 */
package app.playlist2

import app.playback.media.MediaType
import app.prefs2.BasePrefs
import com.naver.naveraudio.MainApplication

object PlayListMetaPrefs : BasePrefs(MainApplication.getInstance(), "play_list_prefs") {
    /** The form most callers read the prefs through. */
    val instance: PlayListMetaPrefs get() = this

    var contentsType: MediaType
        get() =
            MediaType.fromIndex(getInt("contents_type", MediaType.CLIP.ordinal))
        set(value) = putInt("contents_type", value.ordinal)

    var playType: PlayType
        get() =
            PlayType.values()[getInt("play_type", PlayType.AUDIO_BOOK_CHAPTER_ALL.ordinal)]
        set(value) = putInt("play_type", value.ordinal)

    var contentId: String
        get() = getString("content_id", "") ?: ""
        set(value) = putString("content_id", value)

    var firstContentId: String?
        get() = getString("first_content_id", null)
        set(value) {
            // Passing null removes the key, so the getter returns null rather than a stored empty
            // string.
            if (value != null) {
                putString("first_content_id", value)
            } else {
                remove("first_content_id")
            }
        }

    var listTitle: String
        get() = getString("list_title", "") ?: ""
        set(value) = putString("list_title", value)

    var listSubtitle: String
        get() = getString("list_subtitle", "") ?: ""
        set(value) = putString("list_subtitle", value)

    var listThumbnail: String
        get() = getString("list_thumbnail", "") ?: ""
        set(value) = putString("list_thumbnail", value)

    var moveScheme: String
        get() = getString("move_scheme", "") ?: ""
        set(value) = putString("move_scheme", value)

    var curationNo: Int
        get() = getInt("curation_no", -1)
        /**
         * The setter is private, so callers must change this value through updateMeta.
         */
        private set(value) = putInt("curation_no", value)

    var curationCnt: Int
        get() = getInt("curation_cnt", -1)
        private set(value) = putInt("curation_cnt", value)

    /**
     * Null title, subtitle or thumbnail values are stored as "". The curation defaults of -1 match
     * the getters' fallback, so an omitted value reads the same as one that was never set.
     */
    fun updateMeta(
        listTitle: String?,
        listSubtitle: String?,
        listThumbnail: String?,
        moveScheme: String,
        playType: PlayType,
        curationNo: Int = -1,
        curationCount: Int = -1
    ) {
        this.listTitle = listTitle ?: ""
        this.listSubtitle = listSubtitle ?: ""
        this.listThumbnail = listThumbnail ?: ""
        this.moveScheme = moveScheme
        this.playType = playType
        this.curationNo = curationNo
        this.curationCnt = curationCount
    }
}
