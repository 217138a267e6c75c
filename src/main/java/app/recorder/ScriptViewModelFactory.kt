/*
 * Builds a ScriptViewModel from the given channel number and optional episode number for a
 * ViewModelProvider, and throws IllegalArgumentException naming any other requested class.
 */
package app.recorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ScriptViewModelFactory(private val channelNo: Int, private val episodeNo: Int?) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(ScriptViewModel::class.java) -> ScriptViewModel(channelNo, episodeNo) as T
            else -> throw IllegalArgumentException(modelClass.name)
        }
    }
}
