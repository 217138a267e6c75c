package app.monitor

import app.executor.BackgroundExecutor
import app.logger.AppLogger
import app.network2.LogStore
import com.naver.naveraudio.R
import crashreport.CrashHandler
import nelo.log.LogData
import nelo.log.LogType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * J87: the report log. The app's start builds the log SDK for its collector; a crash and the
 * app's own log lines become reports for that collector, which is not here, so they are kept
 * for a later send.
 */
@RunWith(RobolectricTestRunner::class)
class ReportLogTest {

    /** The reports the store keeps for its next send. */
    @Suppress("UNCHECKED_CAST")
    private fun keptReports(): List<LogData> {
        val latch = CountDownLatch(1)
        BackgroundExecutor.execute { latch.countDown() }
        latch.await(10, TimeUnit.SECONDS)
        val logs = LogStore::class.java.getDeclaredField("logs").apply { isAccessible = true }
        return synchronized(LogStore) { ArrayList(logs.get(null) as List<LogData>) }
    }

    @Test
    fun aCrashAndAnAppLogAreReportedToTheCollectorAndKeptWhileItCannotBeReached() {
        val collector = RuntimeEnvironment.getApplication().getString(R.string.nelo_report_server)
        assertTrue("the start built the report logger", AppLogger.builtFlag.get())
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        assertSame(CrashHandler, handler)

        handler!!.uncaughtException(Thread.currentThread(), IllegalStateException("player state lost"))

        val crash = keptReports().single { it.logType == LogType.CRASH }
        assertEquals(collector, crash.projectUrl)
        assertTrue(crash.toJsonString().contains("player state lost"))

        NeloLogger.logWarning("HEADSET_VOICE", "hook button pressed three times")

        val report = keptReports().single { it.toJsonString().contains("hook button pressed three times") }
        assertEquals(collector, report.projectUrl)
        val json = JSONObject(report.toJsonString())
        assertEquals("HEADSET_VOICE", json.getString("type"))
        // the app state that the start handed the logger goes with each report
        assertEquals("2.24.0", json.getString("version"))
    }
}
