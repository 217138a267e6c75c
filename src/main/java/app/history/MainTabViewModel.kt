/*
 * Holds the selected play-history tab as an observable value. The constructor posts CHANNEL as the
 * starting tab, and later selections replace it through a direct set that is marked for the main
 * thread.
 */
package app.history

import android.app.Application
import androidx.annotation.MainThread
import app.audio.ui.AudioClipFragment
import app.audio.ui.DisposableViewModel
import app.audiobook.playhistory.PlayHistoryAudioBookFragment
import library.playhistory.PlayHistoryFragment
import livedata.ObservableValue

class MainTabViewModel(application: Application) :
    DisposableViewModel(application) {

    val tab = ObservableValue<MainTab>()

    init {
        initTab()
    }

    private fun initTab() {
        // The starting tab is posted rather than set directly, unlike the setter below.
        postTab(MainTab.CHANNEL)
    }

    private fun postTab(tab: MainTab) {
        this.tab.postValue(tab)
    }

    fun selectTab(value: MainTab) {
        setSelectedTab(value)
    }

    @MainThread
    fun setSelectedTab(value: MainTab) {
        tab.value = value
    }

    /**
     * Each tab pairs the fragment class shown for it with the action string sent to event
     * tracking.
     */
    enum class MainTab(val fragment: Class<out AudioClipFragment>, val aceAction: String) {
        CHANNEL(PlayHistoryFragment::class.java, "clip_tab"),
        AUDIOBOOK(PlayHistoryAudioBookFragment::class.java, "audiobook_tab")
    }
}
