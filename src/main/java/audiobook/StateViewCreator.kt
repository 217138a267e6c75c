/*
 * Fills in the content of the state layouts that the download screen's LayoutModeContainer
 * inflates. render wraps the binding work in a Completable whose subscription is held in the
 * fragment's disposables, so failures are logged instead of thrown.
 */
package audiobook

import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.naver.naveraudio.R
import app.databinding2.BaseTitleIconBinding
import app.databinding2.ContainerBinding
import app.databinding2.ItemClickableBaseBinding
import app.ext.addDisposable
import io.reactivex.Completable
import playback.log.Logger2 as Logger
import app.tab.PageRenderer
import app.util2.ResourceUtils

class StateViewCreator(
    private val fragment: DownloadAudiobookFragment
) : PageRenderer {

    override fun render(container: ViewGroup, layout: Pair<String, Int>) {
        // With no scheduler given, the callable runs on the thread that calls render.
        fragment.disposables.addDisposable(
            Completable.fromCallable { bindStateView(layout, container) }
                .subscribe(
                    {},
                    {
                        Logger.e(it)
                    }
                )
        )
    }

    private fun bindStateView(
        layout: Pair<String, Int>,
        container: ViewGroup
    ) {
        // Only EMPTY_CONTENT and UNAUTHORIZED need data. The other modes keep their static
        // layouts.
        when (layout.first) {
            "EMPTY_CONTENT" -> {
                // The inflated state layout is the container's first child. If binding returns
                // null, the title is skipped.
                DataBindingUtil.bind<BaseTitleIconBinding>(container.getChildAt(0))
                    ?.setTitle(ResourceUtils.getString(R.string.there_is_no_downloaded_audiobook))
            }
            "UNAUTHORIZED" -> {
                // The login prompt's click listener comes from the container's own binding and is
                // passed to the child item. A null binding leaves it without a listener.
                val containerBinding = DataBindingUtil.bind<ContainerBinding>(container)
                DataBindingUtil.bind<ItemClickableBaseBinding>(container.getChildAt(0))
                    ?.setClickListener(containerBinding?.clickListener)
            }
        }
    }
}
