/*
 * Holds the selected purchase tab in an observable value that starts on AVAILABLE. TabType lists
 * each tab's title resource, fragment class and two tag strings. Both tabs use
 * MyPurchasedAudiobookFragment.
 */
package app.purchase

import android.app.Application
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import app.audio.ui.AudioClipFragment
import app.audio.ui.DisposableViewModel
import com.naver.naveraudio.R
import livedata.ObservableValue

class PurchasedAudiobookTabViewModel(application: Application) :
    DisposableViewModel(application) {

    val tabLiveData: ObservableValue<TabType> = ObservableValue()

    init {
        // The default tab is posted rather than set, so observers receive AVAILABLE only after the
        // post is handled.
        resetToDefaultTab()
    }

    enum class TabType(
        @StringRes val tabResId: Int,
        val fragment: Class<out AudioClipFragment>,
        val aceCategory: String,
        val aceAction: String
    ) {
        AVAILABLE(
            R.string.audiobook_available_tab_title,
            MyPurchasedAudiobookFragment::class.java,
            "purchased_available",
            "available"
        ),
        EXPIRED(
            R.string.audiobook_expired_tab_title,
            MyPurchasedAudiobookFragment::class.java,
            "purchased_expired",
            "expired"
        );
    }

    private fun resetToDefaultTab() {
        postTab(TabType.AVAILABLE)
    }

    private fun postTab(tab: TabType) {
        tabLiveData.postValue(tab)
    }

    /**
     * This delegates to setTab, so it carries the same main-thread requirement.
     */
    fun selectTab(value: TabType) {
        setTab(value)
    }

    @UiThread
    fun setTab(value: TabType) {
        // Assigning value directly updates observers at once and relies on being called on the UI
        // thread.
        tabLiveData.value = value
    }
}
