/*
 * Suspends on the Rx request for the audiobook's most recently played chapter info and returns the
 * response.
 */
package app.audiobook.end

import app.network.getAudioClipApi
import com.naver.naveraudio.network.api.response.LastPlayedChapterGroupsResponse
import kotlinx.coroutines.rx2.await

suspend fun fetchPlayHistory(audiobookId: String): LastPlayedChapterGroupsResponse =
    getAudioClipApi().getRecentAudiobookChapterInfo(audiobookId).await()
