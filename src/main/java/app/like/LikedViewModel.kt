/*
 * Holds which of two liked-content tabs is selected and starts on the clip tab once the view model
 * is built. Each tab pairs the fragment class to show with the string logged on selection, and
 * selectTab and setTab both write the observable value synchronously.
 */
package app.like

import android.app.Application

import androidx.annotation.MainThread

import app.audio.ui.AudioClipFragment
import app.audio.ui.DisposableViewModel

import app.commentlist.MyLikedAudioBookFragment
import liked.clip.viewmodel.LikedClipsFragment

import livedata.ObservableValue

class LikedViewModel(application: Application) : DisposableViewModel(application) {

    enum class LikeTab(val fragmentClass: Class<out AudioClipFragment>, val logAction: String) {
        LIKE_CLIP(LikedClipsFragment::class.java, "clip_tab"),
        LIKE_AUDIOBOOK(MyLikedAudioBookFragment::class.java, "audiobook_tab")
    }

    val tabLiveData = ObservableValue<LikeTab>()

    init {
        initDefaultTab()
    }

    private fun initDefaultTab() {
        // The default is applied at once, so a later setTab call is not overridden by it.
        setTab(LikeTab.LIKE_CLIP)
    }

    private fun postTab(tab: LikeTab) {
        tabLiveData.postValue(tab)
    }

    fun selectTab(value: LikeTab) {
        setTab(value)
    }

    /**
     * selectTab delegates here, so callers of either method must be on the main thread.
     */
    @MainThread
    fun setTab(value: LikeTab) {
        tabLiveData.value = value
    }
}
