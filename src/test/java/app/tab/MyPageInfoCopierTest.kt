package app.tab

import app.mypage.MyPageInfo
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * J40: my page replaces one count of the server's info (the downloaded audiobooks) and keeps all
 * the others.
 */
class MyPageInfoCopierTest {

    @Test
    fun copyKeepsEveryCountButTheOneReplaced() {
        val fromServer = MyPageInfo(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)

        val updated = MyPageInfo.Builder().copyInto(fromServer)
            .withDownloadAudioBookCount(42)
            .build()

        assertEquals(fromServer.copy(downloadAudioBookCount = 42), updated)
    }
}
