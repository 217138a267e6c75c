/*
 * Collects like taps for a live content in a coroutine actor and sends them to the like API as one
 * batched reaction on request. The actor reads its channel one message at a time, so only this
 * loop touches the count, content id, cached token and timestamp history. A SetContentId has to
 * arrive before a RequestApi can send anything. Taps are held until a RequestApi finds a content
 * id, a nonzero count and a token.
 */
package app.live.actor

import com.naver.naveraudio.network.api.body.UnlimitedLikeReaction
import com.naver.naveraudio.network.api.response.LikeTokenResponse
import playback.log.Logger2
import app.network.getLikeApi
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

/**
 * Returns the actor's send channel. Callers send taps and RequestApi messages, then await each
 * RequestApi's deferred, which every branch below completes.
 */
fun CoroutineScope.liveLikeActor(context: CoroutineContext = Dispatchers.Default) = actor<LiveLikeActorMessage>(context) {

    supervisorScope {
        var count = 0
        var contentId: String? = null
        var liveToken: LikeTokenResponse? = null
        // Holds millisecond timestamps, each followed by '|', with one entry per Single or
        // Multiple message.
        val history = StringBuilder()

        for (msg in channel) {
            when (msg) {
                is LiveLikeActorMessage.SetContentId -> {
                    contentId = msg.contentId
                    Logger2.debug("[LiveLikeActorMessage.SetContentId] $contentId")
                }
                is LiveLikeActorMessage.Single -> {
                    history.append(System.currentTimeMillis()).append('|')
                    count += 1
                    Logger2.debug("[LiveLikeActorMessage.Single] count: ${count}, history: $history")
                }
                is LiveLikeActorMessage.Multiple -> {
                    history.append(System.currentTimeMillis()).append('|')
                    // A Multiple adds its whole count but records only one timestamp, so count can
                    // exceed the number of history entries.
                    count += msg.count
                    Logger2.debug("[LiveLikeActorMessage.Multiple] count: ${count}, history: $history")
                }
                is LiveLikeActorMessage.RequestApi -> {
                    // Without a content id the request is answered with null, and the pending
                    // count and history are kept for a later request.
                    if (contentId == null){
                        msg.response.complete(null)
                        continue
                    }
                    if (count == 0 || history.isEmpty()){
                        msg.response.complete(null)
                    }else{
                        // The token is fetched once and reused for every later request. If the
                        // fetch throws or returns no body, it stays null and is fetched again on
                        // the next request.
                        if (liveToken == null){
                            try {
                                val response = withContext(Dispatchers.Default){
                                    getLikeApi().getToken(true).await()
                                }
                                liveToken = response.body()
                                Logger2.info("$liveToken, ${response.code()}, ${response.message()}")
                            }catch (e: Exception){
                                Logger2.error("[LiveLikeActorMessage.RequestApi] request token error: ${e.message ?: e}")
                            }
                        }
                        // With no token the request gets null, and the counted likes stay queued
                        // because the reset below is skipped.
                        liveToken?.run {
                            // drop the trailing '|'
                            history.setLength(history.length - 1)
                            // For example, taps at 1000 and 1500 give history "1000|1500" and
                            // count 2 here; history is known to be non-empty because of the check
                            // above.
                            val reaction =
                                UnlimitedLikeReaction(
                                    count = count,
                                    guestToken = guestToken,
                                    timestamp = timestamp,
                                    history = history.toString(),
                                    runtimeStatus = msg.liveStatus
                                )
                            Logger2.debug("[LiveLikeActorMessage.RequestApi] $reaction")
                            // Count and history are cleared before posting, so if the post throws
                            // those likes are not sent again.
                            history.setLength(0)
                            count = 0
                            try {
                                withContext(Dispatchers.Default){
                                    getLikeApi().postUnlimitedLike(contentId, reaction).await()
                                }.run {
                                    Logger2.debug("[LiveLikeActorMessage.RequestApi] code: ${code()}, msg: ${message()}")
                                    // Any HTTP response that arrives is passed back, whatever its
                                    // status code.
                                    msg.response.complete(this)
                                }
                            }catch (e: Exception){
                                Logger2.error("[LiveLikeActorMessage.RequestApi] request like error: ${e.message}")
                                msg.response.complete(null)
                            }
                        } ?: msg.response.complete(null)
                    }
                }
            }

        }
    }

}
