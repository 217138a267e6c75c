/*
 * Fetches each sample chapter concurrently on the default dispatcher, drops failed ones, and adds
 * the rest to the playlist in the order of the requested numbers.
 */
package app.audiobook.end

import com.naver.naveraudio.legacy.vo.AudiobookVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun AudiobookEndViewModel.playByAudiobookState(
        chapterNos: List<Int>,
        audiobookVO: AudiobookVO,
    ) = coroutineScope {

        val list = chapterNos.map { no ->
            async(Dispatchers.Default) {
                sampleChapter(no)
            }
        }.mapNotNull { it.await() }

        addSampleToPlaylist(list, audiobookVO)
    }
