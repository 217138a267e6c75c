/*
 * Exercises the queue through enqueue, findTask, first and next lookups, remove and clear. It also
 * checks that an info which is not keyed is refused.
 */
package app.download6

import android.app.Application
import app.download3.DownloadType
import app.download5.KeyedDownloadInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Queued downloads run in the order they were queued: each finished key hands on to the next
 * one, a key queued again keeps its pending task, and a removed key leaves the queue.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadTaskManager2Test {

    private fun info(name: String) = KeyedDownloadInfo("http://host/$name", "/dir/", name, DownloadType.EPISODE)

    @Test
    fun walksTheQueueInOrderAndKeepsAPendingTaskWhenQueuedAgain() {
        val manager = DownloadTaskManager2()
        val a = info("a.m4a")
        val b = info("b.m4a")
        val c = info("c.m4a")
        listOf(a, b, c).forEach { manager.enqueue(it) {} }
        val pending = manager.findTask(b)

        // A new but equal info for b must not replace the task already queued under its key.
        manager.enqueue(info("b.m4a")) {}

        assertSame(pending, manager.findTask(b))
        assertSame(a, manager.getFirstDownloadInfo())
        assertSame(b, manager.getNextDownloadInfo(a.key))
        assertSame(c, manager.getNextDownloadInfo(b.key))
        assertNull(manager.getNextDownloadInfo(c.key))
        // A key that is not in the queue falls back to the first entry.
        assertSame(a, manager.getNextDownloadInfo("not queued"))

        manager.remove(b)
        assertFalse(manager.contains(b.key))
        // With b removed, the entry after a is now c.
        assertSame(c, manager.getNextDownloadInfo(a.key))
        // Nothing was started, so no task runs even while entries are queued.
        assertFalse(manager.isAnyRunning())

        manager.clear()
        assertFalse(manager.hasDownloads())
        assertNull(manager.getFirstDownloadInfo())
    }

    @Test
    fun queuesOnlyKeyedDownloads() {
        val manager = DownloadTaskManager2()
        // This anonymous DownloadInfo2 is not a KeyedDownloadInfo, and enqueue must ignore it.
        manager.enqueue(object : app.download5.DownloadInfo2(DownloadType.EPISODE) {
            override fun getKey() = "plain"
        }) {}
        assertEquals(false, manager.hasDownloads())
        manager.enqueue(info("x.m4a")) {}
        assertTrue(manager.hasDownloads())
    }
}
