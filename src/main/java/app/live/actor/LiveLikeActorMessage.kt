/*
 * Defines the messages the live like actor accepts: a content id to target, single or batched
 * taps, and a flush request that carries a reply.
 */
package app.live.actor

import com.naver.naveraudio.network.api.body.UnlimitedLikeReaction
import com.naver.naveraudio.network.api.response.LikeInfoResponse
import kotlinx.coroutines.CompletableDeferred
import retrofit2.Response

sealed class LiveLikeActorMessage {
    data class SetContentId(val contentId: String) : LiveLikeActorMessage()
    /**
     * The actor completes response with the post's Response, or with null when nothing was sent or
     * the call failed.
     */
    data class RequestApi(val response: CompletableDeferred<Response<LikeInfoResponse>?>, val liveStatus: UnlimitedLikeReaction.Status) : LiveLikeActorMessage()
    object Single : LiveLikeActorMessage()
    data class Multiple(val count: Int = 10) : LiveLikeActorMessage()
}
