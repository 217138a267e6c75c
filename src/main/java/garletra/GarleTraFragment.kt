/*
 * Screen shown after a live broadcast ends. It reads a live number, a broadcaster flag and a
 * screen tag from its arguments, and binds a LiveFinishedViewModel, built by a factory keyed on
 * that live number, to the layout. After the view exists it styles the status bar, pads the root
 * for system insets and observes the model's events. A close request finishes or collapses the
 * host activity and posts a refresh event, a replay URI becomes a deep link, and a dialog message
 * shows as a snack bar.
 */
package garletra

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.audio.ui.EdgeToEdgeActivity
import app.audio.ui.inflateBinding
import app.databinding2.SwitchItemBinding
import app.menudialog.SnackBar
import app.menudialog.SnackBarFactory
import app.theme.StatusBarStyler
import app.theme.StatusBarUtils
import app.theme.ThemePresets
import app.tracking.Tracker
import app.util2.EventTracker
import com.naver.naveraudio.R
import com.naver.naveraudio.ui.live.broadcast.LiveBroadcastActivity
import com.naver.naveraudio.ui.main.MainActivity
import liveevent.RefreshLiveEvent
import live.viewmodel.LiveFinishedViewModel
import live.viewmodel.LiveViewModelFactory
import player2.MediaPlayerViewModel

class GarleTraFragment:Fragment() {

    private lateinit var binding:SwitchItemBinding
    /**
     * The factory lazily reads liveNo, so arguments must already be attached when the model is
     * first touched in onCreateView.
     */
    private val viewModel: LiveFinishedViewModel by viewModels { viewModelFactory }
    /**
     * Falls back to -1 when arguments or the key are missing.
     */
    private val liveNo:Int by lazy { arguments?.getInt("KEY_LIVE_NO")?:-1 }
    private val fromBroadcasting:Boolean by lazy { arguments?.getBoolean("KEY_FROM_BROADCASTING")?:false }
    private val viewModelFactory:LiveViewModelFactory by lazy { LiveViewModelFactory(liveNo) }
    private var snackBar: SnackBar? = null
    private var aceScreen: String? = null
    companion object Factory{
        fun newInstance(liveNo:Int, fromBroadcasting:Boolean, aceScreen:String?) = GarleTraFragment().apply {
            arguments = Bundle().apply {
                putInt("KEY_LIVE_NO", liveNo)
                putBoolean("KEY_FROM_BROADCASTING", fromBroadcasting)
                putString("KEY_ACE_SCREEN", aceScreen)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        aceScreen = arguments?.getString("KEY_ACE_SCREEN")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(inflater, R.layout.fragment_live_finish, container)
        // Both values are pushed into the model on every view creation, before the binding
        // receives it.
        viewModel.contentId = aceScreen
        viewModel.manager = fromBroadcasting
        binding.setSettings(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarStyler.applyTheme(activity, ThemePresets.whiteIconTranslucentTheme)
        StatusBarUtils.addPaddingTop(view)

        binding.leftIcon.setOnClickListener { onCloseClick(it) }

        // Captured once, outside the listener, so repeated inset dispatches add to the original
        // padding instead of stacking.
        val initialPaddingBottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { view, windowInsets ->
            applyBottomInset(initialPaddingBottom, view, windowInsets)
        }

        viewModel.closeEvent.observe(viewLifecycleOwner) { onFinishRequested(Unit) }
        viewModel.replayUri.observe(viewLifecycleOwner) {
            if (it != null) {
                (activity as? EdgeToEdgeActivity)?.handleDeepLink(it)
            }
        }

        viewModel.subscribeAction.observe(viewLifecycleOwner) {
            if (it != null) {
                // Tracking happens only for this screen tag; true is recorded as "aod_on" and
                // false as "aod_off".
                if (aceScreen == "live_broadcaster_v2") {
                    EventTracker.trackEventChecked(aceScreen, "live_end", if (it) "aod_on" else "aod_off")
                }
            }
        }
        viewModel.subscribeDialog.observe(viewLifecycleOwner){
            // Any visible snack bar is dismissed first, so at most one message shows at a time.
            if (snackBar?.isShown == true) snackBar?.dismiss()
            snackBar = SnackBarFactory.create(
                context,
                binding.root.findViewById<ViewGroup>(R.id.holder_live_end_snack_bar),
                it
            ).apply {
                show()
            }
            viewModel.subscribeDialog.clear()
        }
    }

    private fun onCloseClick(view: View) {
        try {
            // The player model is scoped to the parent fragment. requireParentFragment throws when
            // this fragment is not nested, and the catch turns the click into a no-op.
            val playerViewModel: MediaPlayerViewModel by viewModels(ownerProducer = { requireParentFragment() })
            playerViewModel.onPreviousClick()
        } catch (t: Throwable) {
            // no parent fragment to forward the click to
        }
    }

    private fun applyBottomInset(initialPaddingBottom: Int, view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // For example, 16px of original padding plus a 48px system inset gives 64px, recomputed
        // the same way on each dispatch.
        view.updatePadding(bottom = initialPaddingBottom + windowInsets.systemWindowInsetBottom)
        return windowInsets
    }

    private fun onFinishRequested(ignore: Unit) {
        // A detached fragment returns here without tracking. Hosts other than the two listed stay
        // open, but the refresh event is still posted.
        when (val activity = activity ?: return) {
            is LiveBroadcastActivity -> activity.finish()
            is MainActivity -> activity.closeGarleTra()
        }
        Tracker.track(RefreshLiveEvent(liveNo = liveNo))
    }
}
