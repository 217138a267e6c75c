package com.naver.naveraudio.mediabrowser

import app.api.HttpClientFactory
import com.naver.naveraudio.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A media host (Android Auto) binds the browser service, gets the root of its browse tree and lists
 * the folders under it; logged out, the recently played channels are empty.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AudioBrowserServiceTest {

    @Test
    fun mediaHostBrowsesFromTheRootIntoItsFolders() = runBlocking {
        // MainApplication's start-up step that the API clients need.
        HttpClientFactory.initialize(RuntimeEnvironment.getApplication())
        val service = Robolectric.buildService(AudioBrowserService::class.java).create().get()
        assertNotNull(service.sessionToken)

        val root = service.onGetRoot("com.google.android.projection.gearhead", 10123, null)
        val tree = service.getMediaSourceProvider()
        assertEquals(tree.rootMediaId, root.rootId)

        val folders = tree.loadChildren(root.rootId)
        assertEquals(
            listOf(
                service.getString(R.string.media_browser_recent_channels),
                service.getString(R.string.media_browser_recent_audiobooks),
                service.getString(R.string.media_browser_curations)
            ),
            folders.map { it.description.title.toString() }
        )
        assertTrue(folders.all { it.isBrowsable && !it.isPlayable })

        val channels = tree.loadChildren(folders.first().mediaId!!)
        assertTrue(channels.isEmpty())
    }
}
