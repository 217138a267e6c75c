/*
 * Backs a thumbnail picker: loads record profiles, keeps one selection that can be toggled off,
 * and emits events on publish and on completion.
 */
package app.publish2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.network.getAudioClipApi
import app.util2.EventTracker as ActionLogger
import com.naver.naveraudio.legacy.vo.RecordProfileTypeVO

class PublishImagePickViewModel : ViewModel() {

    companion object {
    }

    var selectedProfile: RecordProfileTypeVO? = null
        private set

    val selectedPosition = MutableLiveData<Int>(-1)
    /**
     * Loads once an observer is active, and any API failure becomes an empty list instead of an
     * error.
     */
    val recordProfiles: LiveData<List<RecordProfileTypeVO>> = liveData {
        kotlin.runCatching {
            getAudioClipApi().getRecordProfiles()
        }.fold({ emit(it) }, { emit(listOf()) })

    }
    val thumbnailSelected = MutableLiveData<RecordProfileTypeVO>()
    val completeEvent = MutableLiveData<Unit>()

    fun notifyComplete() {
        completeEvent.value = Unit
    }

    fun publish() {
        ActionLogger.logClick("voice_creator_record", "publish", "thumbnail")
        thumbnailSelected.value = selectedProfile
    }

    /**
     * Picking a new position selects it, and picking the current one again clears it: tapping 3
     * twice gives 3, then -1 with selectedProfile null.
     */
    fun selectProfile(position: Int, item: RecordProfileTypeVO) {
        val prevSelectedPosition = selectedPosition.value
        if (prevSelectedPosition == null || position != prevSelectedPosition) {
            selectedPosition.value = position
            selectedProfile = item
        } else {
            selectedPosition.value = -1
            selectedProfile = null
        }
    }

}
