package com.naver.naveraudio.playback.settings

import android.app.AlarmManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.playback.settings.SleepTimer
import app.playback3.PlaybackSettings
import com.naver.naveraudio.R
import com.naver.naveraudio.playback.SleepTimerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class SleepTimerSettingsTest {

    /**
     * J28 / J26: a delay chosen in the sleep-timer popup sets the alarm and closes the popup; the
     * alarm's broadcast reaches SleepTimerReceiver, which ends the timer and resets the choice.
     */
    @Test
    fun aChosenDelaySetsTheAlarmWhoseBroadcastEndsTheTimer() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // The app's start does this once a process; an earlier test's app may hold the timer.
        SleepTimerManager.INSTANCE.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(SleepTimerSettings::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_sleep_timer_menus)
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 1600)
        // The extended 10-second timer is not offered.
        assertEquals(SleepTimer.values().size - 1, list.adapter!!.itemCount)
        val row = SleepTimer.values().filter { !it.isExtended }.indexOf(SleepTimer.AFTER_15_MIN)
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.layout_cmi_item).performClick()

        val alarmManager = activity.getSystemService(AlarmManager::class.java)
        val alarm = shadowOf(alarmManager).peekNextScheduledAlarm()!!
        assertEquals(901_000.0, (alarm.triggerAtTime - System.currentTimeMillis()).toDouble(), 5_000.0)
        assertTrue(SleepTimerManager.INSTANCE.isRunning)
        assertEquals(SleepTimer.AFTER_15_MIN, PlaybackSettings.getInstance().getSelectedOption(SleepTimer.NONE))
        assertTrue(activity.isFinishing)

        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(SleepTimerManager.INSTANCE.isRunning)
        assertEquals(SleepTimer.NONE, PlaybackSettings.getInstance().getSelectedOption(SleepTimer.NONE))
    }
}
