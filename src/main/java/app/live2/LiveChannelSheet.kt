/*
 * Shows a bottom sheet with details for one live broadcast. The broadcast number and a CP flag are
 * passed in its arguments. The companion builds the sheet and shows it, replacing any sheet under
 * the same tag unless that sheet already holds the same number. onCreate reads the number before
 * the view is inflated, because the view model factory takes it on first access in inflateView.
 * Once the view exists, view model events open a channel, show a share dialog, show snack bars and
 * set the title text.
 */
package app.live2

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.audio.ui.EdgeToEdgeActivity
import app.audio.ui.inflateBinding
import app.content.type.ShareEvent
import app.databinding2.ItemDetailBinding
import app.menudialog.SnackBar
import app.menudialog.SnackBarFactory
import app.share2.ShareModelWrapper
import app.urlcopy.UrlCopyDialog
import app.util2.EventTracker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.naver.naveraudio.R
import com.naver.naveraudio.scheme.ChannelScheme
import playback.log.Logger2
import live.LiveContent
import live.viewmodel.LiveChannelViewModel
import live.viewmodel.LiveViewModelFactory

class LiveChannelSheet : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(liveNo: Int, isCp: Boolean = false): LiveChannelSheet {
            return LiveChannelSheet().apply {
                arguments = Bundle().apply {
                    putInt("KEY_LIVE_NO", liveNo)
                    putBoolean("KEY_IS_CP", isCp)
                }
            }
        }

        fun show(
            liveNo: Int,
            fragmentManager: FragmentManager,
            tag: String = LiveChannelSheet::class.java.simpleName,
            isCp: Boolean = false
        ) {
            val existingSheet = fragmentManager.findFragmentByTag(tag) as? LiveChannelSheet
            // For example, if the sheet under this tag shows live 5, show(5) returns at once,
            // while show(7) dismisses it and adds a new sheet for 7.
            if (existingSheet != null && existingSheet.liveNo == liveNo) return

            existingSheet?.dismiss()
            newInstance(liveNo = liveNo, isCp = isCp).show(fragmentManager, tag)
        }
    }

    /**
     * The factory lambda runs on the first access of viewModel, so liveNo must already be set by
     * onCreate; an earlier access would pass 0.
     */
    private val viewModel by viewModels<LiveChannelViewModel> {
        LiveViewModelFactory(liveNo)
    }
    private val isCp: Boolean by lazy {
        arguments?.getBoolean("KEY_IS_CP") ?: false
    }
    private lateinit var binding: ItemDetailBinding
    var liveNo: Int = 0
        private set

    private var snackBar: SnackBar? = null

    override fun getTheme(): Int {
        return com.naver.naveraudio.R.style.BaseBottomSheetDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the arguments Bundle is null, the sheet is dismissed and the method returns before
        // liveNo is assigned.
        liveNo = arguments?.getInt("KEY_LIVE_NO") ?: run {
            Logger2.d("KEY_LIVE_NO is not found in arguments.")
            dismissAllowingStateLoss()
            return
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflateView(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun inflateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = this.inflateBinding(
            inflater,
            R.layout.fragment_live_channel,
            container
        )
        // CP sheets are not set pending, and handleCloseNotice ignores them.
        viewModel.setPending(!isCp)
        binding.setItem(viewModel)
        return binding.root
    }

    private fun observeViewModel() {
        with(viewModel) {
            liveNoEvent.observe(viewLifecycleOwner) {
                handleCloseNotice(it)
            }

            shareEvent.observe(viewLifecycleOwner) { content ->
                handleShare(content)
            }

            toastEvents.observe(viewLifecycleOwner) {
                showSnackBar(it)
            }

            content.observe(viewLifecycleOwner) {
                showChannelTitle(it)
            }
        }
    }

    private fun handleCloseNotice(channelNo: Int) {
        if (isCp) return
        EventTracker.trackEventChecked(
            "player_v3",
            "live_more",
            "close_notice"
        )

        // The sheet is dismissed before the activity handles the channel deep link built from
        // channelNo.
        dismiss()
        (activity as? EdgeToEdgeActivity)?.handleDeepLink(
            ChannelScheme(
                channelNo = channelNo
            ).toUri()
        )
    }

    private fun handleShare(content: LiveContent) {
        EventTracker.trackSiteEvent("live_more", "share")
        val shareEvent = ShareEvent(
            shareModel = ShareModelWrapper(
                shareableModel = content
            )
        )
        UrlCopyDialog().apply {
            setActionProvider(shareEvent)
        }.show(childFragmentManager, UrlCopyDialog::class.java.simpleName)
    }

    private fun showSnackBar(snackBarLayout: SnackBarFactory.SnackBarLayout) {
        // Any snack bar from this sheet that is still on screen is dismissed first, so at most one
        // is visible; the new one is stored for the next call.
        if (snackBar != null && snackBar?.isShown() == true) {
            snackBar?.dismiss()
        }

        snackBar =
            SnackBarFactory.create(
                context,
                binding.root.findViewById<ViewGroup>(R.id.holder_live_detail_snack_bar),
                snackBarLayout
            ).apply {
                show()
            }
        viewModel.toastEvents.clear()
    }

    private fun showChannelTitle(content: LiveContent) {
        // The method returns without changing the title when the fragment has no activity.
        val context = activity ?: return
        // The leading space is a placeholder that the ImageSpan over index 0 to 1 draws as the
        // icon; for the title "News" the text is " News" and only the space is covered.
        val roomIconSpannable = SpannableString(" ${content.title}")
        val image = ImageSpan(
            context,
            R.drawable.shape_live_channel_icon_margin
        )
        roomIconSpannable.setSpan(image, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.countText.text = roomIconSpannable
    }
}
