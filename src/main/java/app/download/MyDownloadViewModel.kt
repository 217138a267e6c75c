/*
 * Holds the selected download tab type, starting at CLIP. onTypeSelected and selectType both just
 * set it, and observers of selectedType react to each change.
 */
package app.download

import android.app.Application
import app.audio.ui.DisposableViewModel
import app.tab.MyPageTabType
import livedata.ObservableValue

class MyDownloadViewModel(application: Application) : DisposableViewModel(application) {
    private var _selectedType: ObservableValue<MyPageTabType> = ObservableValue<MyPageTabType>().apply {
        value = MyPageTabType.CLIP
    }
    val selectedType: ObservableValue<MyPageTabType> get() = _selectedType

    fun onTypeSelected(data: MyPageTabType) {
        selectType(data)
    }

    fun selectType(data: MyPageTabType) {
        _selectedType.value = data
    }
}
