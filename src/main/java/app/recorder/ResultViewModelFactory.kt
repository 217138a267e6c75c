/*
 * Builds a ResultViewModel from the given channel number and source path for a ViewModelProvider,
 * and throws IllegalArgumentException naming any other requested class.
 */
package app.recorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ResultViewModelFactory(private val channelNo: Int, private val srcPath: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(ResultViewModel::class.java) -> ResultViewModel(channelNo, srcPath) as T
            else -> throw IllegalArgumentException(modelClass.name)
        }
    }
}
