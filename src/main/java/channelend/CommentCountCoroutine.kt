/*
 * Fetches a channel's comment count, logging failures and returning 0 instead.
 */
package channelend

import app.network.getNaverCommentApi
import com.naver.naveraudio.network.api.params.CommentParams
import playback.log.Logger2

internal suspend fun ChannelEndViewModel.requestCommentCount(channelNo: Int): Int {
    val params = CommentParams.create(channelNo)
    return runCatching {
        // A null params makes !! throw inside runCatching, which also ends in 0.
        getNaverCommentApi().getCommentCount(params!!)
    }.onFailure {
        Logger2.w(
            "[requestCommentCount] Failed to get comment count. channelNo: $channelNo, message: ${it.message}"
        )
    }.getOrNull()?.result?.count ?: 0
}
