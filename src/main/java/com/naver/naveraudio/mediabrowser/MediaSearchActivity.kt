/*
 * Turns a play-from-search intent into playback: onCreate reads the query, then a coroutine runs
 * the search on the IO dispatcher and passes the response to startPlayingSearchEpisodes on the
 * main thread. The activity finishes right away, so the search runs apart from its lifecycle. A
 * failed search is logged and returns null, which ends the coroutine without playback. Deep links
 * are sent on to MainActivity.
 */
package com.naver.naveraudio.mediabrowser

import android.app.SearchManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import app.network.getAudioClipApi
import audio.browser.startPlayingSearchEpisodes
import com.naver.naveraudio.network.api.response.SearchResponse
import com.naver.naveraudio.ui.main.MainActivity
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import playback.log.Logger2 as Logger
import app.audio.ui.EdgeToEdgeActivity

class MediaSearchActivity : EdgeToEdgeActivity() {

    private fun handleSearchIntent() {
        if (intent?.action == MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH) {
            val query: String? = intent.getStringExtra(SearchManager.QUERY)
            if (query != null) {
                processVoiceAction(query, intent.extras)
            }
        }

        // Reached for every intent, search or not, so this activity never stays on screen.
        finish()
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun processVoiceAction(query: String, extras: Bundle?) {
        // GlobalScope keeps the coroutine running after finish() destroys this activity.
        GlobalScope.launch(Dispatchers.Main) {
            val searchResponse = searchQuery(query) ?: return@launch
            try {
                startPlayingSearchEpisodes(query, searchResponse)
            } catch (e: Exception) {
                Logger.e(e)
            }
        }
    }

    private suspend fun searchQuery(
        query: String
    ): SearchResponse? = withContext(Dispatchers.IO) {
        try {
            // await suspends until the Rx source emits, and an Rx error surfaces here as the
            // caught exception.
            getAudioClipApi().search(query).await()
        } catch (e: Exception) {
            Logger.log("[searchQuery] Search failed. query: $query, message: ${e.message}")
            null
        }
    }

    /**
     * 강제 메인으로 이동
     */
    override fun handleDeepLink(schemeUri: Uri) {
        MainActivity.startWithSchemeUri(this, schemeUri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleSearchIntent()
    }

}
