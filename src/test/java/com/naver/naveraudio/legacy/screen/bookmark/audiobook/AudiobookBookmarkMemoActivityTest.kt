package com.naver.naveraudio.legacy.screen.bookmark.audiobook

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel
import com.naver.naveraudio.legacy.vo.Bookmark
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J46: the memo editor of an audiobook bookmark opens with the bookmark's memo; typed line breaks
 * are dropped; without a bookmark the screen closes at once.
 */
@RunWith(RobolectricTestRunner::class)
class AudiobookBookmarkMemoActivityTest {

    @Test
    fun theMemoOfTheBookmarkIsEditedOnOneLine() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bookmark = Bookmark(bookmarkNo = 9, bookmarkTime = 65_000, description = "first memo")
        AudiobookBookmarkMemoActivity.start(caller, AudiobookBookmarkModel(bookmark, "book-1", 3, null, "Book", "Chapter 3", 0, true))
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
        val intent = Intent(RuntimeEnvironment.getApplication(), AudiobookBookmarkMemoActivity::class.java)

        val activity = Robolectric.buildActivity(AudiobookBookmarkMemoActivity::class.java, intent).setup().get()

        assertTrue(activity.isFinishing)
    }
}
