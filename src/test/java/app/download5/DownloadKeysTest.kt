/*
 * Checks the key, validity and equality rules of the download info classes. Keyed infos join URL
 * and file name, and audiobook chapters use their audiobook key alone, so chapters of one book
 * collide. Sound infos join channel and episode numbers. An empty URL, folder or file name makes
 * an info invalid, and equality takes in the URL as well as folder, file and type.
 */
package app.download5

import app.download3.DownloadType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Download queues are keyed by DownloadInfo2.key, and invalid infos are dropped before they are
 * queued: these are the rules that decide which downloads share a slot.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DownloadKeysTest {

    private fun chapter(audiobookKey: String, chapterNo: Int) = AudiobookDownloadInfo(
        audiobookKey, "book-1", chapterNo, "Book", "Chapter $chapterNo", "thumb",
        "https://cdn.test/book-1/$chapterNo.m4a", "/files/book-1/", "$chapterNo.m4a",
        DownloadType.NON_DRM_AUDIOBOOK
    )

    @Test
    fun keysFollowTheirKind() {
        val image = KeyedDownloadInfo("https://cdn.test/cover", "/files/img/", "cover.png", DownloadType.IMAGE)
        assertEquals("https://cdn.test/cover_cover.png", image.key)

        // Chapters of one audiobook key share a queue slot, whatever their file.
        assertEquals(chapter("book-1_user", 1).key, chapter("book-1_user", 2).key)
        assertEquals("book-1_user", chapter("book-1_user", 3).key)

        val bgm = BgmEpisodeDownloadInfo("/files/bgm/", "bgm.mp3").apply {
            channelNo = 3
            episodeNo = 12
        }
        // Channel 3 and episode 12 give "3_12"; the folder and file name do not appear in the key.
        assertEquals("3_12", bgm.key)
    }

    @Test
    fun infosWithoutGroupPathOrFileAreInvalid() {
        assertFalse(KeyedDownloadInfo("https://cdn.test/a", "/files/", "a.png", DownloadType.IMAGE).isInvalid)
        assertTrue(KeyedDownloadInfo("", "/files/", "a.png", DownloadType.IMAGE).isInvalid)
        assertTrue(KeyedDownloadInfo("https://cdn.test/a", "", "a.png", DownloadType.IMAGE).isInvalid)
        // An empty file name alone is enough to make a sound info invalid.
        assertTrue(BgmEpisodeDownloadInfo("/files/bgm/", "").isInvalid)
    }

    @Test
    fun equalityAddsTheGroupKeyToPathFileAndType() {
        val a = KeyedDownloadInfo("https://cdn.test/a", "/files/", "x.png", DownloadType.IMAGE)
        assertEquals(a, KeyedDownloadInfo("https://cdn.test/a", "/files/", "x.png", DownloadType.IMAGE))
        assertNotEquals(a, KeyedDownloadInfo("https://cdn.test/b", "/files/", "x.png", DownloadType.IMAGE))
        // Same URL, folder and file but a different type still makes the infos unequal.
        assertNotEquals(a, KeyedDownloadInfo("https://cdn.test/a", "/files/", "x.png", DownloadType.EDITOR_EFFECT))
    }
}
