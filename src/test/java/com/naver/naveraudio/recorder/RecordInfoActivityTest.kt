/*
 * Drives the record-info activity under Robolectric. One test feeds it an editor-style intent and
 * reads back the header, title, counters, description and file size it fills in. The other types a
 * title and description, clicks register, and reads the queued PublishWorker request back out of
 * the WorkManager database. It then cancels that request to see the button restored. Both tests
 * build the activity through launch, so the whole create-to-resume lifecycle has run before any
 * view is read.
 */
package com.naver.naveraudio.recorder

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.work.Data
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.naver.audioeditor.component.AudioToolKeys
import com.naver.naveraudio.R
import com.naver.naveraudio.publish.PublishWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File
import kotlin.concurrent.thread

/**
 * J68: the record-info screen shows what the editor or the recorder hands it, and publishes the
 * typed title and description through PublishWorker.
 */
@RunWith(RobolectricTestRunner::class)
class RecordInfoActivityTest {

    /**
     * The Robolectric application is the context for intents, string lookups, the cache directory
     * and WorkManager in both tests.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity through create, start, post-create and resume and makes it
     * visible, so its views are filled before the test reads them.
     */
    private fun launch(intent: Intent): RecordInfoActivity =
        Robolectric.buildActivity(RecordInfoActivity::class.java, intent).setup().get()

    /**
     * Reads any TextView, EditText included, by id as a plain String so it can be compared with
     * assertEquals.
     */
    private fun RecordInfoActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun editorResultIsShown() {
        // As AudioToolActivity.goFinalStep forwards it: the rendered file, and the caller's bundle.
        val recording = File(app.cacheDir, "record.m4a").apply { writeBytes(ByteArray(3 * 1024 * 1024)) }
        // The extra keys are spelled out as literal strings, so a renamed key in the activity
        // fails this test rather than being followed silently.
        val bundle = Bundle().apply {
            putInt("com.naver.naveraudio.KEY_CHANNEL_NO", 12)
            putInt("com.naver.naveraudio.KEY_EPISODE_NO", 34)
            putString("com.naver.naveraudio.KEY_EPISODE_TITLE", "Morning walk")
            putString("com.naver.naveraudio.KEY_DESCRIPTION", "Along the river")
        }
        val intent = Intent(app, RecordInfoActivity::class.java)
            .putExtra(AudioToolKeys.KEY_FILE_PATH, recording.absolutePath)
            .putExtra("bypass_bundle", bundle)

        val activity = launch(intent)

        assertEquals(app.getString(R.string.record_info_sweep_title), activity.text(R.id.tv_header_title))
        assertEquals("Morning walk", activity.text(R.id.et_write_record_title))
        // "Morning walk" is 12 characters (7 + 1 space + 4), shown against the 40-character title
        // limit.
        assertEquals("12/40", activity.text(R.id.tv_count_chars))
        assertEquals("Along the river", activity.text(R.id.et_write_record_desc))
        // The file is 3 * 1024 * 1024 = 3145728 bytes, which shows as 3.0 only when divided by
        // 1024 twice; dividing by 1,000,000 would give 3.1.
        assertEquals("3.0 " + app.getString(R.string.ap_draw_utils_mb_trans), activity.text(R.id.tv_record_file_size))
        // Register is enabled here because a title arrived with the bundle; in the next test, with
        // no title, it starts disabled.
        assertTrue(activity.findViewById<TextView>(R.id.tv_btn_regist).isEnabled)
    }

    @Test
    fun registerPublishesWhatWasTypedAndGivesTheButtonBackWhenTheUploadStops() {
        // Here channel and episode numbers are top-level extras, with no bypass bundle and no file
        // path.
        val intent = Intent(app, RecordInfoActivity::class.java)
            .putExtra("com.naver.naveraudio.KEY_CHANNEL_NO", 7)
            .putExtra("com.naver.naveraudio.KEY_EPISODE_NO", 8)
        val activity = launch(intent)
        val register = activity.findViewById<TextView>(R.id.tv_btn_regist)
        assertFalse(register.isEnabled)

        activity.findViewById<EditText>(R.id.et_write_record_title).setText("Evening walk")
        activity.findViewById<EditText>(R.id.et_write_record_desc).setText("Some words")
        // The counters follow setText at once: "Evening walk" is 12 of 40 characters and "Some
        // words" 10 of 500.
        assertEquals("12/40", activity.text(R.id.tv_count_chars))
        assertEquals("10/500", activity.text(R.id.tv_count_desc_chars))
        assertTrue(register.isEnabled)
        register.performClick()
        // Runs the main-looper tasks the click posted, so the work request is enqueued before
        // WorkManager is queried.
        ShadowLooper.idleMainLooper()

        // The request is found by its tag, PublishWorker's class name; single() fails if the click
        // enqueued none or more than one.
        val work = WorkManager.getInstance(app).getWorkInfosByTag(PublishWorker::class.java.name).get().single()
        // Room refuses the main thread: the saved request is read on another one.
        var saved: Data? = null
        // The input Data is read from the stored WorkSpec through WorkManagerImpl, and join()
        // makes the write to saved visible to this thread before it is read.
        thread { saved = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(work.id.toString())!!.input }.join()
        val input = saved!!
        assertEquals("Evening walk", input.getString(PublishWorker.PARAM_TITLE))
        assertEquals("Some words", input.getString(PublishWorker.PARAM_DESCRIPTION))
        // The -1 default makes a missing key fail the comparison instead of passing as 0.
        assertEquals(7, input.getInt(PublishWorker.PARAM_CHANNEL_NO, -1))
        assertEquals(8, input.getInt(PublishWorker.PARAM_EPISODE_NO, -1))

        // When the upload stops without success the screen gives the register button back.
        WorkManager.getInstance(app).cancelWorkById(work.id).result.get()
        // The cancellation reaches the screen asynchronously, so the loop polls for up to 10
        // seconds, idling the main looper between 50 ms sleeps so the screen's update can run.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline &&
            register.text.toString() != app.getString(R.string.write_record_info_regist)) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        // Text and enabled state are both checked after the loop, so a timeout ends in an
        // assertion failure rather than a hang.
        assertEquals(app.getString(R.string.write_record_info_regist), register.text.toString())
        assertTrue(register.isEnabled)
    }
}
