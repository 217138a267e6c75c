/*
 * Checks what MainApplication sets up at start: the static instance, the playback, download and
 * live_broadcast notification channels, and WorkManager. No @Config application is given, so
 * Robolectric creates the manifest's application, which the cast relies on.
 */
package com.naver.naveraudio

import android.app.NotificationManager
import androidx.work.WorkManager
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {

    @Test
    fun startUpRegistersTheAppItsNotificationChannelsAndWorkManager() {
        val app = RuntimeEnvironment.getApplication() as MainApplication

        assertSame(app, MainApplication.getInstance())
        val channels = app.getSystemService(NotificationManager::class.java).notificationChannels.map { it.id }
        assertTrue(channels.containsAll(listOf("playback", "download", "live_broadcast")))
        // The manifest removes WorkManager's own initializer: this throws unless the app initialized it.
        WorkManager.getInstance(app)
    }
}
