/*
 * Shows a bottom sheet of actions for one live broadcast. The companion create function runs the
 * caller's block on a builder, and the builder copies its settings onto a new fragment. The
 * fragment then hands its title and close-button flag to the view model and reacts to three of its
 * streams: dismiss, open live, and share.
 */
package more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.naver.naveraudio.R
import com.naver.naveraudio.data.model.live.LiveInfo
import com.naver.naveraudio.scheme.LiveScheme
import app.content.type.ShareEvent
import app.databinding2.DriveModeDescriptionBinding
import app.dialog.BaseBottomSheetFragment
import app.episode2.ClipMoreDialog
import app.audio.ui.EdgeToEdgeActivity
import app.audio.ui.inflateBinding
import app.urlcopy.UrlCopyDialog
import app.util2.EventTracker

class LiveMoreBottomSheetFragment : BaseBottomSheetFragment() {
    /**
     * Holds the LiveInfo and options until build() copies them onto a fresh fragment, so each call
     * to build() makes a new instance.
     */
    class LiveMoreBottomSheetBuilder(private val liveInfo: LiveInfo) {
        private var title: String? = null
        private var showCloseButton = false

        fun setShowCloseButton(showCloseButton: Boolean) {
            this.showCloseButton = showCloseButton
        }


        fun build(): LiveMoreBottomSheetFragment {
            return LiveMoreBottomSheetFragment().also {
                it.setTitle(title)
                it.liveInfo = liveInfo
                it.setShowCloseButton(showCloseButton)
            }
        }
    }

    companion object {
        /**
         * For example, create(info) { setShowCloseButton(true) } applies the block to a builder
         * for info and returns a fragment whose showCloseButton is true.
         */
        fun create(
            liveInfo: LiveInfo,
            buildAction: LiveMoreBottomSheetBuilder.() -> Unit
        ): LiveMoreBottomSheetFragment {
            val builder = LiveMoreBottomSheetBuilder(liveInfo)
            builder.buildAction()
            return builder.build()
        }
    }


    /**
     * Both are lazy, so the factory reads liveInfo only when viewModel is first used. Touching
     * viewModel before liveInfo is assigned throws UninitializedPropertyAccessException.
     */
    private val viewModelFactory by lazy { LiveMoreDialogViewModel.ViewModelFactory(liveInfo) }
    private val viewModel by viewModels<LiveMoreDialogViewModel> { viewModelFactory }
    lateinit var liveInfo: LiveInfo
    private var title: String? = null
    private var showCloseButton = false
    /**
     * Returns false until liveInfo has been assigned, for example by build().
     */
    override fun isContentReady(): Boolean {
        return this::liveInfo.isInitialized
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = inflateBinding<DriveModeDescriptionBinding>(
            layoutId = R.layout.fragment_more_bottom_sheet_live,
            parent = container,
            attachToParent = false
        )
        // The first access to viewModel here creates it through the factory. The title and flag
        // are copied into it now, so later calls to setTitle or setShowCloseButton do not reach
        // it.
        binding.setContentViewModel(viewModel)
        viewModel.setShareTitle(title)
        viewModel.setSkipped(showCloseButton)
        return binding.root
    }

    override fun getTheme(): Int = R.style.BaseBottomSheetDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.dismissEventLiveData.observe(this) { onDismissRequested(it) }
        viewModel.liveInfoLiveData.observe(this) { openLiveScheme(it) }
        viewModel.shareEventLiveData.observe(this) { showShareSheet(it) }
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setShowCloseButton(showCloseButton: Boolean) {
        this.showCloseButton = showCloseButton
    }

    /**
     * A null tag is replaced by a fixed class-name tag.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag ?: ClipMoreDialog::class.java.simpleName)
    }

    private fun onDismissRequested(dismissEvent: Unit) {
        dismiss()
    }

    /**
     * Builds a scheme URI from the live number and passes it on only when the host is an
     * EdgeToEdgeActivity. The sheet is dismissed in either case.
     */
    private fun openLiveScheme(liveInfo: LiveInfo) {
        val uri = LiveScheme(liveInfo.liveNo).toUri()
        (activity as? EdgeToEdgeActivity)?.handleDeepLink(uri)
        dismiss()
    }

    private fun showShareSheet(shareEvent: ShareEvent) {
        // Records the share tap, then shows the copy sheet on the activity's fragment manager
        // rather than on this sheet's child manager.
        EventTracker.trackSiteEvent("live_more", "live_share")
        val sheet = UrlCopyDialog().apply {
            setActionProvider(shareEvent)
            setClickListener { }
        }
        sheet.show(requireActivity().supportFragmentManager, null)
    }
}
