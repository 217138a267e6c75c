/*
 * Activity-wide state shared by fragments: window insets, the pending deep-link scheme, content
 * kinds and tab requests.
 */
package app.main

import android.app.Application
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.audio.ui.DisposableViewModel
import app.image.KeyboardHeightChangedEvent
import com.naver.naveraudio.scheme.AudioClipScheme

class MainViewModel(application: Application) : DisposableViewModel(application) {

    val insets = MutableLiveData<WindowInsetsCompat>()


    /**
     * Exposed read-only through getScheme, so only setScheme and clearScheme can change it.
     */
    private val schemeLiveData = MutableLiveData<AudioClipScheme>()

    fun getScheme(): LiveData<AudioClipScheme> {
        return schemeLiveData
    }

    /**
     * postValue delivers on the main thread later, so observers see the null after the current
     * work and can be called from any thread.
     */
    fun clearScheme() {
        schemeLiveData.postValue(null)
    }

    fun setScheme(appScheme: AudioClipScheme) {
        schemeLiveData.postValue(appScheme)
    }

    val contentKind = MutableLiveData<ContentKind>()

    val pendingContentKind = MutableLiveData<ContentKind>()

    val tabRequest = MutableLiveData<KeyboardHeightChangedEvent>()

}
