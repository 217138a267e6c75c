/*
 * Holds one recently played audiobook chapter for the play-history list, built from the API model
 * by fromApiModel. Equality and hashing use only audiobookId and chapterNo. As a result, list
 * diffing treats the same chapter as one item even when its timestamp, progress or the mutable UI
 * flags differ.
 */
package app.audiobook.playhistory

import app.util2.DateUtils2
import com.naver.naveraudio.legacy.vo.UserRightVO
import com.naver.naveraudio.network.api.response.model.RecentlyPlayedAudioBookApiModel

data class MyPlayHistoryAudioBookModel(
    val audioId: String = "",
    val audiobookId: String = "",
    val audiobookTitle: String = "",
    val chapterNo: Int = 0,
    val chapterTitle: String = "",
    val chapterImageUrl: String = "",
    val durationMs: Long = 0,
    val isComplete: Boolean = false,
    val saleType: String = "",
    val userRights: List<UserRightVO> = listOf(),
    var recentlyPlayedTimestamp: Long = 0,
    val isFreePeriod: Boolean = false) {

    /**
     * These are declared in the body, so copy() does not carry them over and a copied item starts
     * at position 0 with both flags cleared.
     */
    var lastPosition: Long = 0
    var selected: Boolean = false
    var checked: Boolean = false

    val recentlyPlayedDate: String
        get() = DateUtils2.getDateString(recentlyPlayedTimestamp)
    /**
     * A purchase is required only when the user holds no rights, the sale type is not FREE and
     * there is no free period; any one of these clears it.
     */
    val isPurchaseRequired: Boolean
        get() = userRights.isEmpty() && !isFreeSale && !isFreePeriod
    private val isFreeSale: Boolean
        get() = saleType == "FREE"

    // Items are identified by audiobook and chapter only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as MyPlayHistoryAudioBookModel

        return audiobookId == other.audiobookId &&
                chapterNo == other.chapterNo
    }

    override fun hashCode(): Int {
        // This matches equals: the audiobookId hash times 31 plus chapterNo, so items that compare
        // equal also hash alike.
        return audiobookId.hashCode() * 31 + chapterNo
    }

    companion object Factory {
        fun fromApiModel(src: RecentlyPlayedAudioBookApiModel): MyPlayHistoryAudioBookModel {
            // The constructor arguments are passed by position, so their order must follow the
            // constructor. playTime is scaled by 1000 into durationMs (90 gives 90000), and the
            // toLong drops any fraction.
            return MyPlayHistoryAudioBookModel(
                src.audioId,
                src.audiobookId,
                src.audiobookTitle,
                src.chapterNo,
                src.chapterTitle,
                src.imageUrl,
                (src.playTime * 1000L).toLong(),
                src.isComplete,
                src.saleType,
                src.userRights,
                src.recentlyPlayedTimestamp,
                src.isFreePeriod())
        }
    }
}
