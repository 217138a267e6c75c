/*
 * Polls one live's chat while started and shows each new comment at adapter position 0, so the
 * newest is always first, and posts what the user types as a comment of the same live. start loads
 * and caches the live's content, adds a config item once, then loops: it sends a Poll to a chat
 * actor, drains it with Pop requests, and waits the configured interval. The LiveData fields carry
 * the list's UI state: the scroll listener sets recentChatVisible and the fade edges, and
 * showNewComments and onClickSend fire scrollToLatest. stop and onCleared cancel the loop, whose
 * finally block closes the actor.
 */
package live.viewmodel

import android.app.Application
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.ui.DisposableViewModel
import app.chat.ChatComment
import app.live.actor.LiveChatMessage
import app.live.actor.liveChatActor
import app.live2.LiveChatAdapter
import app.live2.LiveConfigProvider
import app.login3.LoginManager2
import app.menudialog.SnackBarFactory
import app.network.audioClipApi
import app.network.getNaverCommentApi
import app.util2.EventTracker
import com.naver.naveraudio.R
import com.naver.naveraudio.network.api.params.CommentParams
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import live.LiveContent
import livedata.SingleLiveEvent
import playback.log.Logger2

/**
 * The chat of one live: polls the comment list while started, shows new comments newest first,
 * and sends what the user types.
 */
class LiveChatViewModel(private val liveNo: Int, app: Application) : DisposableViewModel(app) {

    /** Which edges of the chat list fade out. */
    data class FadeEdges(
        val fadeTop: Boolean,
        val fadeLeft: Boolean,
        val fadeBottom: Boolean,
        val fadeRight: Boolean
    )

    /**
     * Read only by editorActionListener, which passes it to onClickSend as the screen name the
     * send is tracked under.
     */
    var aceScreen: String? = null

    /**
     * onClickSend reads and trims this text, and clears it only after the server returns the
     * created comment, so a failed send keeps what was typed.
     */
    val inputText = MutableLiveData<CharSequence>()
    val toastEvent = SingleLiveEvent<SnackBarFactory.SnackBarLayout>()
    val fadeEdges = MutableLiveData<FadeEdges?>()
    val scrollToLatest = SingleLiveEvent<Boolean>()
    val sealedResult = SingleLiveEvent<SealedResult>()
    /**
     * True while the list is scrolled away from position 0.
     */
    val recentChatVisible = MutableLiveData(false)

    /**
     * The callback given to the adapter ignores its arguments.
     */
    val adapter = LiveChatAdapter { _, _, _ -> }

    /**
     * Returning true consumes the keyboard's send action; any other action is left to the default
     * handling.
     */
    val editorActionListener = TextView.OnEditorActionListener { view, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            onClickSend(view, aceScreen ?: "")
            true
        } else {
            false
        }
    }

    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The latest comment sits at position 0; once it scrolls away, the button that jumps
            // back to it shows, and the list fades at its bottom edge.
            val first = (recyclerView.layoutManager as? LinearLayoutManager)
                ?.findFirstVisibleItemPosition() ?: return
            // With the newest comment at position 0, a first visible position of 3 gives true: the
            // jump button shows and the bottom edge fades.
            val awayFromLatest = first > 0
            // Compared before setting, so observers are told only when the state flips, not on
            // every scroll step.
            if (recentChatVisible.value != awayFromLatest) recentChatVisible.value = awayFromLatest
            val edges = FadeEdges(true, false, awayFromLatest, false)
            if (fadeEdges.value != edges) fadeEdges.value = edges
        }
    }

    /**
     * While true, new comments never scroll the list to the latest.
     */
    private var keyboardVisible = false
    /**
     * Filled by loadContent's first successful fetch and reused by every later call.
     */
    private var content: LiveContent? = null
    private var pollJob: Job? = null

    /**
     * A missing body returns null and caches nothing, so the next call fetches again; network
     * errors reach the caller.
     */
    private suspend fun loadContent(): LiveContent? {
        content?.let { return it }
        return audioClipApi.getLiveContent(liveNo).await().body()?.also { content = it }
    }

    /** Starts polling the chat; a second start while polling does nothing. */
    fun start() {
        // Keeps a second start from launching a second loop and actor.
        if (pollJob?.isActive == true) return
        pollJob = viewModelScope.launch {
            // A failed or empty fetch is logged or ignored and ends the job without polling; a
            // later start tries again.
            val liveContent = try {
                loadContent()
            } catch (e: Exception) {
                Logger2.error("[LiveChatViewModel.start] ${e.message}")
                null
            } ?: return@launch
            val config = LiveConfigProvider.getConfig()
            // Only an empty adapter gets the title and the config item, so a restart after stop
            // does not add them twice.
            if (adapter.itemCount == 0) {
                adapter.title = liveContent.title
                adapter.prependItem(ChatComment.fromConfig(config))
            }
            // Each loop gets its own actor, which the finally block closes when stop cancels the
            // job.
            val actor = liveChatActor(liveContent.contentId)
            try {
                while (isActive) {
                    actor.send(LiveChatMessage.Poll)
                    showNewComments(actor)
                    // The interval has a floor of 1000 ms: a configured 300 waits 1000, and 5000
                    // waits 5000.
                    delay(config.chatRefreshInterval.toLong().coerceAtLeast(1000L))
                }
            } finally {
                actor.close()
            }
        }
    }

    fun stop() {
        // Nulled after cancelling so the next start launches a new loop.
        pollJob?.cancel()
        pollJob = null
    }

    private suspend fun showNewComments(actor: SendChannel<LiveChatMessage>) {
        var added = 0
        while (true) {
            // Each Pop carries its own deferred for the actor to complete; a null answer ends the
            // drain.
            val response = CompletableDeferred<ChatComment?>()
            actor.send(LiveChatMessage.Pop(response))
            val comment = response.await() ?: break
            // Hidden comments and comments the adapter already holds are skipped and not counted.
            if (comment.visible && !(adapter containsItem comment)) {
                adapter.prependItem(comment)
                added++
            }
        }
        // One item or fewer means only the config item added in start is there, so the empty
        // result is reported.
        if (adapter.itemCount <= 1) {
            sealedResult.value = SealedResult.Empty
        } else if (added > 0 && !keyboardVisible && recentChatVisible.value != true) {
            scrollToLatest.value = true
        }
    }

    fun setKeyboardVisible(visible: Boolean) {
        keyboardVisible = visible
    }

    /** Sends the typed text as a comment of this live; blank text sends nothing. */
    fun onClickSend(view: View?, screenName: String) {
        // "  hi " is sent as "hi"; text of only spaces trims to empty and returns.
        val text = inputText.value?.toString()?.trim().orEmpty()
        if (text.isEmpty()) return
        // A logged-out user is sent to login and the text stays in the field.
        if (!LoginManager2.isLoggedIn()) {
            LoginManager2.startLoginActivityIfNeeded(view?.context)
            return
        }
        EventTracker.trackEvent(screenName, "chat", "send")
        viewModelScope.launch {
            try {
                val liveContent = loadContent() ?: return@launch
                val params = CommentParams.createForLiveCreate(
                    liveContent.contentId,
                    liveContent.episodeNo,
                    text,
                    ChatComment.ChatCommentType.TEXT,
                    false
                )
                // A null anywhere in this chain counts as a failed send.
                val comment = getNaverCommentApi().getChatCreate(params).body()?.result?.comment
                if (comment == null) {
                    showSendError()
                    return@launch
                }
                // Marked as the user's own before it is shown at position 0.
                comment.markMine()
                adapter.prependItem(comment)
                inputText.value = ""
                scrollToLatest.value = true
            } catch (e: Exception) {
                Logger2.error("[LiveChatViewModel.onClickSend] ${e.message}")
                showSendError()
            }
        }
    }

    private fun showSendError() {
        toastEvent.value = SnackBarFactory.LargePanelSnackBarLayout.LargePanelSnackBarBuilder()
            .setTitleRes(R.string.live_error_network)
            .build()
    }

    fun onRecentChatClick(view: View?, screenName: String) {
        EventTracker.trackEvent(screenName, "chat", "recent")
        // Hides the button at once instead of waiting for the scroll listener to see position 0.
        recentChatVisible.value = false
        scrollToLatest.value = true
    }

    override fun onCleared() {
        // Cancels polling before the ViewModel's scope is torn down.
        stop()
        super.onCleared()
    }
}
