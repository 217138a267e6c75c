/*
 * Holds one liked audiobook for display, built from an AudiobookVO through from(). Fields in the
 * constructor define equality and copy; position and extras are declared in the body, so Kotlin's
 * data class leaves them out.
 */
package app.commentlist

import com.naver.naveraudio.legacy.vo.AudiobookStatus
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.legacy.vo.getExpireTimeStamp
import com.naver.naveraudio.legacy.vo.hasPlayRight

data class MyLikedAudioBookModel(
    val audiobookId: String,
    val audiobookTitle: String,
    val author: String,
    val narrator: String,
    val audiobookImageUrl: String,
    val totalPlayTime: Double,
    val expiredTimeStamp: Long,
    val audioBookStatus: AudiobookStatus,
    val hasRight: Boolean
) {
    /**
     * Mutable and excluded from equals and hashCode, so two models that differ only in position
     * compare equal.
     */
    var position: Int = 0

    private var extras: List<Any> = emptyList()

    companion object {
        // Maps a null status to BLOCK and derives expiry time and play right from the value
        // object's helpers.
        fun from(src: AudiobookVO): MyLikedAudioBookModel = src.run {
            MyLikedAudioBookModel(
                audiobookId = audiobookId,
                audiobookTitle = audiobookTitle,
                author = author,
                narrator = narrator,
                audiobookImageUrl = imageUrl ?: "",
                totalPlayTime = totalPlayTime,
                expiredTimeStamp = getExpireTimeStamp(),
                audioBookStatus = audiobookStatus ?: AudiobookStatus.BLOCK,
                hasRight = hasPlayRight()
            )
        }
    }
}
