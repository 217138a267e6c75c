/*
 * Messages for the live chat actor; Pop and Size carry a deferred that the actor completes with
 * its answer.
 */
package app.live.actor

import app.chat.ChatComment
import kotlinx.coroutines.CompletableDeferred

sealed class LiveChatMessage {
    object Poll : LiveChatMessage()
    data class Pop(val response: CompletableDeferred<ChatComment?>) : LiveChatMessage()
    data class Size(val response: CompletableDeferred<Int>) : LiveChatMessage()
}
