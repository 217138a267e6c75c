/*
 * Keeps a queue of live chat comments for one content id inside an actor. Poll fetches the chat
 * list from the comment API and appends it, while Pop and Size reply through the
 * CompletableDeferred they carry. Only the actor's loop touches the buffer, so senders need no
 * locking of their own.
 */
package app.live.actor

import androidx.collection.CircularArray
import app.chat.ChatComment
import app.network.getNaverCommentApi
import com.naver.naveraudio.network.api.params.CommentParams
import com.navercorp.nid.login.NLoginManager
import playback.log.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.supervisorScope
import kotlin.coroutines.CoroutineContext

fun CoroutineScope.liveChatActor(
    contentId: String,
    bufferSize: Int = 30,
    context: CoroutineContext = Dispatchers.Default
) = actor<LiveChatMessage>(context) {
    supervisorScope {
        // The buffer grows when full, so bufferSize sets only its starting capacity.
        val buffer = CircularArray<ChatComment>(bufferSize)
        for (msg in channel) {
            when (msg) {
                is LiveChatMessage.Poll -> {
                    try {
                        val params = CommentParams.createForLiveList(contentId)
                        val response = getNaverCommentApi().getChatList(params)
                        if (response.isSuccessful) {
                            response.body()?.result?.commentList?.let { list ->
                                val myIdNo = NLoginManager.getLoginAccountInfo().mIdNo
                                // Every fetched comment is appended, so a poll that returns
                                // comments already queued adds them again.
                                list.toList().forEach {
                                    if (it.country == myIdNo) {
                                        it.markMine()
                                    }
                                    buffer.addLast(it)
                                }
                            }
                        } else {
                            Logger2.warn("code: ${response.code()}, message: ${response.message()}")
                        }
                    } catch (e: Exception) {
                        // A failed call is logged and dropped, so the actor keeps serving later
                        // messages.
                        Logger2.error("[LiveChatActorMessage.Poll] error: ${e.message}")
                    }
                }
                is LiveChatMessage.Pop -> {
                    // popFirst throws on an empty array, which is why the empty check comes first;
                    // an empty queue answers null.
                    msg.response.complete(if (buffer.isEmpty()) null else buffer.popFirst())
                }
                is LiveChatMessage.Size -> {
                    msg.response.complete(buffer.size())
                }
            }
        }
    }
}
