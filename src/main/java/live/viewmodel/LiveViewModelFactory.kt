/*
 * Builds the live-screen ViewModels with a shared live number and Application, choosing the class
 * by the requested type and throwing IllegalArgumentException for any other type.
 */
package live.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.naver.naveraudio.MainApplication
import live.player.LivePlayerViewModel

class LiveViewModelFactory(
        private val liveNo: Int,
        private val app: Application = MainApplication.getInstance()): ViewModelProvider.AndroidViewModelFactory(app) {

    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        // Branches are tried in order with isAssignableFrom, so a requested supertype such as
        // ViewModel itself matches the first branch and yields a LiveBroadcastViewModel.
        return when {
            modelClass.isAssignableFrom(LiveBroadcastViewModel::class.java) -> LiveBroadcastViewModel(liveNo, app) as T
            modelClass.isAssignableFrom(LiveChannelViewModel::class.java) -> LiveChannelViewModel(liveNo, app) as T
            modelClass.isAssignableFrom(LiveChatViewModel::class.java) -> LiveChatViewModel(liveNo, app) as T
            modelClass.isAssignableFrom(LiveFinishedViewModel::class.java) -> LiveFinishedViewModel(liveNo, app) as T
            modelClass.isAssignableFrom(LivePlayerViewModel::class.java) -> LivePlayerViewModel(liveNo, app) as T
            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }

    companion object
}
