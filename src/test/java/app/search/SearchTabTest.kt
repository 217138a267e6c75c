/*
 * Drives the main screen's search tab under Robolectric and reads which fragment fills its child
 * container as focus, typed text, a search action or a clear tap changes it. A shared LocalApi
 * answers the search and autocomplete paths with canned JSON. Each test attaches it to the one
 * client it needs, then checks the requests it saw by prefix. Two recursive helpers find the first
 * EditText and a TextView holding a given text in a view tree.
 */
package app.search

import android.text.Spanned
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import app.databinding2.FragmentSearchHomeBinding
import app.search2.SearchResultFragment
import autocomplete.AutoCompleteFragment
import com.navercorp.android.permissionlib.RuntimePermissionActivity
import com.naver.naveraudio.R
import network.client.AudioClipApiClient
import network.client.AutoCompleteApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import search.channel.SearchChannelFragment
import search.history.SearchHistoryFragment
import testsupport.LocalApi
import testsupport.MainScreen

/**
 * J20, J21: the search tab shows the search history when its input gets focus and the suggestions
 * while a word is typed; a searched word shows its results, asked of the API server (a local one).
 */
@RunWith(RobolectricTestRunner::class)
class SearchTabTest {

    /**
     * Returns an empty result for search and one suggested channel for autocomplete. The server is
     * not attached to any client here, so each test calls serve with the client and prefix it
     * needs.
     */
    private fun server() = LocalApi { path, _ ->
        when (path) {
            "/audioclip/search" -> """{"audiobookResult":{"audiobooks":[]},"channelResult":{"channels":[]},
                "episodeResult":{"episodes":[]}}"""
            "/ac/ac" -> """{"query":"jaz","categories":[],"audiobooks":[],"channels":[{"channelNo":7,
                "channelName":"Jazz Hour","imageUrl":"","cpName":"Studio","castSynonym":"","searchCast":""}]}"""
            else -> null
        }
    }

    /**
     * Null until the tab has put a child fragment in its container, which is why callers use
     * is-checks or !!.
     */
    private fun searchChild(tab: SearchFragment) = tab.childFragmentManager.findFragmentById(R.id.container_search_child)

    @Test
    fun focusShowsHistoryAndTypingShowsSuggestions() = server().use { api ->
        api.serve(AutoCompleteApiClient, "ac/")
        val screen = MainScreen.launch()
        val tab = screen.tapTab(R.id.layout_category) as SearchFragment
        val input = findInput(tab.requireView())

        // Focus alone, with no text, is what brings up the history.
        input.requestFocus()
        assertTrue(screen.waitUntil { searchChild(tab) is SearchHistoryFragment })

        // Non-empty text replaces the history with the suggestions, and the wait below looks for
        // the served channel name among them.
        input.setText("jaz")
        assertTrue(screen.waitUntil { searchChild(tab) is AutoCompleteFragment })
        assertTrue(screen.waitUntil { "Jazz Hour" in MainScreen.textsIn(searchChild(tab)!!.requireView()) })
        // The query reaches the server as q=jaz, the typed text unchanged.
        assertTrue(api.requests.any { it.startsWith("/ac/ac?q=jaz") })
    }

    @Test
    fun aSearchedWordShowsItsResults() = server().use { api ->
        api.serve(AudioClipApiClient, "audioclip/")
        val screen = MainScreen.launch()
        val tab = screen.tapTab(R.id.layout_category) as SearchFragment
        val input = findInput(tab.requireView())

        input.requestFocus()
        input.setText("jazz")
        // onEditorAction with IME_ACTION_SEARCH submits the word as the keyboard's search key
        // would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        assertTrue(screen.waitUntil { searchChild(tab) is SearchResultFragment })
        // The results lie below their tab strip's divider, which no longer fills the page.
        val divide = searchChild(tab)!!.requireView().findViewById<android.view.View>(R.id.tab_divide)
        val results = searchChild(tab)!!.requireView().findViewById<android.view.View>(R.id.container_result)
        // The divider must be 1 to 4 px tall, and the results must start at or below its bottom. A
        // divider stretched over the page fails the height check.
        assertTrue(divide.height in 1..4 && results.top >= divide.bottom)
        assertTrue(screen.waitUntil { api.requests.any { it.startsWith("/audioclip/search?query=jazz") } })
    }

    /** The channel results of a search whose channel list the server fails show their empty page, not a bare list. */
    @Test
    fun aFailedChannelSearchShowsTheEmptyPage() = server().use { api ->
        api.serve(AudioClipApiClient, "audioclip/")
        val screen = MainScreen.launch()
        // The channel results fragment is built on its own and given its query as LiveData before
        // it is added, so it runs outside the search tab.
        val channels = SearchChannelFragment.newInstance().also { it.query = MutableLiveData("jazz") }
        // commitNow adds it over the activity's content at once, so its view exists for the waits
        // below.
        screen.activity.supportFragmentManager.beginTransaction().add(android.R.id.content, channels).commitNow()

        // The local server returns null for the channels path, the failure the empty page must
        // follow.
        assertTrue(screen.waitUntil { api.requests.any { it.startsWith("/audioclip/channels?query=jazz") } })
        // The expected text comes from the string resource, so the check follows the resource's
        // wording.
        val empty = channels.getString(R.string.empty_search_channel)
        assertTrue(screen.waitUntil { empty in MainScreen.textsIn(channels.requireView()) })
    }

    /** The history, shown again after a word was typed and erased, still asks before clearing it all from its "Clear all". */
    @Test
    fun historyShownAgainStillAsksBeforeClearingAll() = server().use { api ->
        api.serve(AutoCompleteApiClient, "ac/")
        val screen = MainScreen.launch()
        val tab = screen.tapTab(R.id.layout_category) as SearchFragment
        val input = findInput(tab.requireView())

        input.requestFocus()
        assertTrue(screen.waitUntil { searchChild(tab) is SearchHistoryFragment })
        input.setText("jaz")
        assertTrue(screen.waitUntil { searchChild(tab) is AutoCompleteFragment })
        // Erasing the text must bring the history back. isResumed is awaited, not just the type,
        // so the clear button below belongs to a running fragment.
        input.setText("")
        assertTrue(screen.waitUntil { (searchChild(tab) as? SearchHistoryFragment)?.isResumed == true })

        val clearButton = (searchChild(tab) as SearchHistoryFragment).binding.clearButton
        assertEquals(tab.getString(R.string.search_clear_all), clearButton.text.toString())
        clearButton.performClick()
        // Only a dialog that is showing passes.
        assertTrue(screen.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
    }

    /** The microphone asks for voice input; the clear icon shown while a word is typed erases it and shows the history. */
    @Test
    fun theMicrophoneAsksForVoiceAndTheClearIconErasesTheWord() = server().use { api ->
        api.serve(AutoCompleteApiClient, "ac/")
        val screen = MainScreen.launch()
        val tab = screen.tapTab(R.id.layout_category) as SearchFragment
        // The tab's own data binding gives the mic button, input and clear icon without searching
        // the view tree.
        val bar = DataBindingUtil.getBinding<FragmentSearchHomeBinding>(tab.requireView())!!

        bar.micButton.performClick()
        screen.idle()
        // generateSequence drains every started intent until nextStartedActivity returns null.
        // That way the permission activity is found whatever order the starts came in.
        val started = generateSequence { shadowOf(screen.activity).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), RuntimePermissionActivity::class.java.name in started)

        bar.searchInput.requestFocus()
        bar.searchInput.setText("jaz")
        // The clear icon is tapped only once it is shown together with the suggestions fragment.
        assertTrue(screen.waitUntil { searchChild(tab) is AutoCompleteFragment && bar.closeIcon.isShown })
        bar.closeIcon.performClick()
        // The empty input and the history must both hold at the same poll.
        assertTrue(screen.waitUntil { bar.searchInput.text.isEmpty() && searchChild(tab) is SearchHistoryFragment })
    }

    /** A suggestion matched across its spaces highlights the typed letters, not those before them. */
    @Test
    fun aSuggestionMatchedAcrossSpacesHighlightsTheTypedLetters() = LocalApi { path, _ ->
        if (path == "/ac/ac") """{"query":"jazzho","categories":[],"audiobooks":[],"channels":[{"channelNo":8,
            "channelName":"All That Jazz Hour","imageUrl":"","cpName":"Studio","castSynonym":"","searchCast":""}]}""" else null
    }.use { api ->
        api.serve(AutoCompleteApiClient, "ac/")
        val screen = MainScreen.launch()
        val tab = screen.tapTab(R.id.layout_category) as SearchFragment
        val input = findInput(tab.requireView())

        input.requestFocus()
        // jazzho has no space, while the served name spaces those letters as Jazz Ho, so the match
        // has to step over the space between them.
        input.setText("jazzho")
        assertTrue(screen.waitUntil { searchChild(tab) is AutoCompleteFragment })
        assertTrue(screen.waitUntil { "All That Jazz Hour" in MainScreen.textsIn(searchChild(tab)!!.requireView()) })
        val title = findText(searchChild(tab)!!.requireView(), "All That Jazz Hour")!!.text as Spanned
        // single() fails if the title carries no TypefaceSpan or more than one.
        val span = title.getSpans(0, title.length, app.util2.TypefaceSpan::class.java).single()
        // The span must cover exactly Jazz Ho, seven characters including the space, and leave All
        // That plain.
        assertEquals("Jazz Ho", title.substring(title.getSpanStart(span), title.getSpanEnd(span)))
    }

    /**
     * Works depth-first. It returns the view if it is an EditText, otherwise it tries each child
     * in order and takes the first one that finds an EditText. A leaf that is not an EditText
     * throws on the ViewGroup cast, which runCatching turns into null. At the root that exception
     * escapes, and firstNotNullOf throws if no child yields a result.
     */
    private fun findInput(view: android.view.View): EditText =
        if (view is EditText) view
        else (0 until (view as android.view.ViewGroup).childCount).firstNotNullOf {
            runCatching { findInput(view.getChildAt(it)) }.getOrNull()
        }

    /**
     * The same depth-first walk, without exceptions: it returns the first TextView whose whole
     * text equals the given text, or null. An EditText is a TextView, so matching text in an input
     * counts too.
     */
    private fun findText(view: android.view.View, text: String): TextView? =
        if (view is TextView && view.text.toString() == text) view
        else if (view is android.view.ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else null
}
