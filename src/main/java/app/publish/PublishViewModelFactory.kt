/*
 * Builds a PublishAudioViewModel from the channel number, episode number, target and edit flag
 * held by the factory, for any requested class that PublishAudioViewModel can be assigned to.
 */
package app.publish

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.naver.naveraudio.audioeditor.publish.PublishAudioViewModel
import com.naver.naveraudio.publish.ClipPublishInfo

class PublishViewModelFactory(
    private val channelNo: Int,
    private val episodeNo: Int,
    private val target: ClipPublishInfo.Target,
    private val editMode: Boolean
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PublishAudioViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PublishAudioViewModel(
                channelNo,
                episodeNo,
                target,
                editMode
            ) as T
        }
        // Any other class fails, with its name as the exception message.
        throw IllegalArgumentException(modelClass.name)
    }
}
