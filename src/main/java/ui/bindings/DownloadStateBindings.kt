/*
 * Lets layouts set a DownloadProgressButton's state through the downloadState attribute: waiting
 * and downloading map to 3, completed to 2, and null or any other state to 0.
 */
@file:JvmName("DownloadStateBindings")

package ui.bindings

import androidx.databinding.BindingAdapter
import app.download3.DownloadState
import com.naver.naveraudio.ui.ends.DownloadProgressButton

@BindingAdapter("downloadState")
fun DownloadProgressButton.bindDownloadState(state: DownloadState?) {
    // Raw state codes understood by DownloadProgressButton
    currentState = (
        when (state) {
            DownloadState.WAITING, DownloadState.DOWNLOADING -> 3
            DownloadState.COMPLETED -> 2
            else -> 0
        }
    )
}
