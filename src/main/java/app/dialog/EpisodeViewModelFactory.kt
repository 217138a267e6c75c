/*
 * Creates CreatorMoreDialogViewModel instances bound to the episode passed in; asking for any
 * other ViewModel class throws IllegalArgumentException.
 */
package app.dialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.episode2.CreatorMoreDialogViewModel
import app.episode3.EpisodeItem

class EpisodeViewModelFactory(
    private val episode: EpisodeItem
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(CreatorMoreDialogViewModel::class.java)) {
            // This unchecked cast holds because the isAssignableFrom check has just passed.
            CreatorMoreDialogViewModel(episode) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel")
        }
    }

}
