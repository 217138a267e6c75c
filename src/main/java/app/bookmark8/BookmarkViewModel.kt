/*
 * Holds the bookmark screen's selected audio type, starting at CLIP until a caller sets another.
 */
package app.bookmark8

import android.app.Application
import app.audio.ui.DisposableViewModel
import app.tab.MyPageTabType
import livedata.ObservableValue

class BookmarkViewModel(
    application: Application
) : DisposableViewModel(application) {


    val audioType = ObservableValue<MyPageTabType>()

    init {
        audioType.setValue(MyPageTabType.CLIP)
    }

    /**
     * Same effect as setAudioType.
     */
    fun selectAudioType(data: MyPageTabType) {
        setAudioType(data)
    }

    fun setAudioType(data: MyPageTabType) {
        audioType.setValue(data)
    }


}
