/*
 * Fills an overlay layout after the container inflates it. The empty view gets the view model's
 * empty message, and the login view gets the container binding's click listener. The work runs
 * inside a Completable that is subscribed right away. Errors go to Logger2, and the subscription
 * is added to the fragment's disposables.
 */
package app.audiobook.series

import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding2.BaseTitleIconBinding
import app.databinding2.ContainerBinding
import app.databinding2.ItemClickableBaseBinding
import app.ext.addDisposable
import playback.log.Logger2
import app.tab.PageRenderer
import io.reactivex.Completable

class StateViewRenderer(private val fragment: AudiobookSeriesFragment) : PageRenderer {

    override fun render(container: ViewGroup, layout: Pair<String, Int>) {
        fragment.disposables.addDisposable(
            Completable.fromCallable { renderState(layout, container) }
                .subscribe(::doNothing, ErrorLogger.ERROR_LOGGER)
        )
    }

    private fun renderState(layout: Pair<String, Int>, container: ViewGroup) {
        when(layout.first) {
            "EMPTY_CONTENT" -> {
                // The first child of the container is taken as the inflated empty layout.
                val emptyBinding = DataBindingUtil.bind<BaseTitleIconBinding>(container.getChildAt(0))
                emptyBinding?.setTitle(fragment.viewModel.emptyMessage)
                return
            }
            "UNAUTHORIZED" -> {
                val emptyBinding = DataBindingUtil.bind<ContainerBinding>(container)
                val loginBinding = DataBindingUtil.bind<ItemClickableBaseBinding>(container.getChildAt(0))
                // The login view gets the same click listener as its surrounding container.
                loginBinding?.setClickListener(emptyBinding?.clickListener)
                return
            }
            else -> { }
        }
    }

    private class ErrorLogger : (Throwable) -> Unit {
        companion object {
            val ERROR_LOGGER: (Throwable) -> Unit = ErrorLogger()
        }
        fun logError(throwable: Throwable) {
            Logger2.e(throwable)
        }

        override fun invoke(throwable: Throwable) {
            logError(throwable)
        }
    }

    private fun doNothing() {
        // do nothing
    }

}
