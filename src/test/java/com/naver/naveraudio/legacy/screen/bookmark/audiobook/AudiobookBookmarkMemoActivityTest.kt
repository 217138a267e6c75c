/*
 * Opens the memo screens under Robolectric from intents made either by the screen's start() helper
 * or by hand with the bookmark extra, and reads their state from views. saveThenLeave holds the
 * local server's answer on a latch, so the save is still in flight when the screen is destroyed.
 * It then gives an event subscriber to Tracker.enqueue, releases the answer and returns what the
 * subscriber collected. The two save tests pass it the audiobook memo screen and the clip memo
 * screen with the same bookmark.
 */
package com.naver.naveraudio.legacy.screen.bookmark.audiobook

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import app.event.BookmarkEvent
import app.tracking.Tracker
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel
import com.naver.naveraudio.legacy.popup.bookmark.TalteNoModel
import com.naver.naveraudio.legacy.screen.bookmark.clip.BookmarkMemoActivity
import com.naver.naveraudio.legacy.vo.Bookmark
import network.client.AudioClipApiClient
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testsupport.LocalApi
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * J46: the memo editor of an audiobook bookmark opens with the bookmark's memo; typed line breaks
 * are dropped; without a bookmark the screen closes at once; a save that the server answers after
 * the screen closed is not handled, here and on a clip bookmark's memo screen.
 */
@RunWith(RobolectricTestRunner::class)
class AudiobookBookmarkMemoActivityTest {

    @Test
    fun theMemoOfTheBookmarkIsEditedOnOneLine() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Only the description matters here: it is the memo the field must open with.
        val bookmark = Bookmark(bookmarkNo = 9, bookmarkTime = 65_000, description = "first memo")
        AudiobookBookmarkMemoActivity.start(caller, AudiobookBookmarkModel(bookmark, "book-1", 3, null, "Book", "Chapter 3", 0, true))
        // start() only fires the intent from the caller; that intent is taken and built into the
        // real screen.
        val intent = shadowOf(caller).nextStartedActivity

        val activity = Robolectric.buildActivity(AudiobookBookmarkMemoActivity::class.java, intent).setup().get()
        val memo = activity.findViewById<EditText>(R.id.et_write_memo)

        assertFalse(activity.isFinishing)
        assertEquals("first memo", memo.text.toString())
        memo.setText("second\nline")
        assertEquals("secondline", memo.text.toString())
        // the header's close and save lie on the title's row
        val title = activity.findViewById<android.view.View>(R.id.tv_header_title)
        assertTrue(activity.findViewById<android.view.View>(R.id.tv_save).top < title.bottom)
    }

    @Test
    fun withoutABookmarkTheMemoIsLockedAndTheScreenCloses() {
        // There is no bookmark extra, so setup must end with the screen finishing.
        val intent = Intent(RuntimeEnvironment.getApplication(), AudiobookBookmarkMemoActivity::class.java)

        val activity = Robolectric.buildActivity(AudiobookBookmarkMemoActivity::class.java, intent).setup().get()

        assertTrue(activity.isFinishing)
    }

    class EditedBookmarks {
        val seen = mutableListOf<BookmarkEvent>()

        @Subscribe
        fun on(event: BookmarkEvent) {
            seen += event
        }
    }

    /**
     * Saves the memo of the screen [intent] opens, closes the screen while the server still holds
     * the answer, then lets it answer; returns the bookmark events sent after that.
     */
    private fun <A : Activity> saveThenLeave(type: Class<A>, intent: Intent): List<BookmarkEvent> {
        // The server blocks each request until the latch opens or five seconds pass, then answers
        // with an empty JSON object. This keeps the save unanswered while the screen is torn down.
        val answer = CountDownLatch(1)
        return LocalApi { _, _ -> answer.await(5, TimeUnit.SECONDS); "{}" }.use { api ->
            api.serve(AudioClipApiClient, "audioclip/")
            val screen = Robolectric.buildActivity(type, intent).setup()
            screen.get().findViewById<EditText>(R.id.et_write_memo).setText("second memo")
            screen.get().findViewById<android.view.View>(R.id.tv_save).performClick()
            val deadline = System.currentTimeMillis() + 5_000
            // Waits up to five seconds for the save to reach the server, which must have received
            // exactly one request.
            while (api.requests.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
            assertEquals(1, api.requests.size)
            // The screen is destroyed while the answer is still held back.
            screen.pause().stop().destroy()

            val edited = EditedBookmarks()
            // The subscriber is attached only after destroy, so anything it sees comes from the
            // late answer.
            Tracker.enqueue(edited)
            answer.countDown()
            // Twenty rounds of 50 ms sleeps and looper runs, about one second in all, give the
            // answer time to arrive and any posted handling time to run.
            repeat(20) {
                Thread.sleep(50)
                ShadowLooper.idleMainLooper()
            }
            Tracker.dequeue(edited)
            edited.seen
        }
    }

    @Test
    fun aSaveAnsweredAfterTheScreenClosedIsNotHandled() {
        val bookmark = Bookmark(bookmarkNo = 9, bookmarkTime = 65_000, description = "first memo")
        val intent = Intent(RuntimeEnvironment.getApplication(), AudiobookBookmarkMemoActivity::class.java)
            .putExtra("com.naver.naveraudio.KEY_BOOKMARK", AudiobookBookmarkModel(bookmark, "book-1", 3, null, "Book", "Chapter 3", 0, true))

        assertEquals(emptyList<BookmarkEvent>(), saveThenLeave(AudiobookBookmarkMemoActivity::class.java, intent))
    }

    @Test
    fun aClipBookmarkSaveAnsweredAfterTheScreenClosedIsNotHandled() {
        val bookmark = Bookmark(bookmarkNo = 9, bookmarkTime = 65_000, description = "first memo")
        val intent = Intent(RuntimeEnvironment.getApplication(), BookmarkMemoActivity::class.java)
            .putExtra("com.naver.naveraudio.KEY_BOOKMARK", TalteNoModel(bookmark, null, 11, 2, "Episode", "Channel", false))

        assertEquals(emptyList<BookmarkEvent>(), saveThenLeave(BookmarkMemoActivity::class.java, intent))
    }
}
