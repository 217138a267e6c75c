/*
 * Builds a live settings screen and chooses one of two layouts when its view is created: a sheet
 * layout when the view model reports isUpdate, otherwise a start layout. Arguments set by the
 * companion builders are read in onCreate and feed the lazily built view model factory, so the
 * view model must not be touched before onCreate. Both layouts get a status bar theme and a bottom
 * padding that grows with the system window inset.
 */
package live.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.audio.ui.inflateBinding
import app.databinding2.AppBarBinding
import app.databinding2.ContentHeaderBinding
import app.theme.StatusBarStyler
import app.theme.ThemePresets
import app.theme.applyTranslucentPadding
import app.util2.EventTracker
import com.naver.naveraudio.R
import com.naver.naveraudio.data.model.live.LiveSettings
import live.viewmodel.LiveSettingViewModel
import live.viewmodel.LiveSharedViewModel

class LiveSettingsFragment : Fragment() {
    private var _binding: ContentHeaderBinding? = null
    /**
     * Set only in the isUpdate branch of onCreateView; in the other branch it stays null, and
     * reading binding would throw.
     */
    private val binding get() = _binding!!

    private var settings: LiveSettings? = null
    private var channelNo = -1

    /**
     * Lazy so that the factory captures settings and channelNo after onCreate has read them from
     * the arguments; built any earlier, it would hold null and -1.
     */
    private val viewModelFactory: LiveSettingViewModel.Factory by lazy {
        LiveSettingViewModel.Factory(channelNo = channelNo, settings = settings)
    }

    private val viewModel: LiveSettingViewModel by viewModels { viewModelFactory }

    private val startViewModel: LiveSharedViewModel by activityViewModels()

    // Padding of the root view before any window insets are added
    private data class InitialPadding(
        private val start: Int,
        private val top: Int,
        private val end: Int,
        val bottom: Int
    )

    /**
     * Keeps the layout's own bottom padding and adds the current bottom system inset, e.g. 16 px
     * of padding plus a 48 px navigation bar gives 64 px; the insets are returned unchanged.
     */
    private fun applyInsetsToLiveView(
        initialPadding: InitialPadding,
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        v.updatePadding(
            bottom = initialPadding.bottom + insets.systemWindowInsetBottom
        )
        return insets
    }

    /**
     * Same computation as applyInsetsToLiveView, attached to the start layout root instead.
     */
    private fun applyInsetsToStartView(
        initialPadding: InitialPadding,
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        v.updatePadding(
            bottom = initialPadding.bottom + insets.systemWindowInsetBottom
        )
        return insets
    }

    fun showNextStep() {
        viewModel.liveNo.value = 5
    }

    fun isConfigured() : Boolean {
        return viewModel.isUpdate
    }

    /**
     * Each builder puts only one of the two keys into the arguments; onCreate reads both and keeps
     * whichever is present.
     */
    companion object Factory {
        fun newInstanceWithSettings(settings: LiveSettings) =
            LiveSettingsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("KEY_LIVE_SETTINGS", settings)
                }
            }

        fun newInstanceWithChannel(channelNo: Int) =
            LiveSettingsFragment().apply {
                arguments = Bundle().apply {
                    putInt("KEY_CHANNEL_NO", channelNo)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventTracker.updateSite("new_live")
        settings = arguments?.getParcelable<LiveSettings>("KEY_LIVE_SETTINGS")
        // Bundle.getInt gives 0 for a missing key, so -1 results only when there are no arguments
        // at all; a fragment made by newInstanceWithSettings gets 0.
        channelNo = arguments?.getInt("KEY_CHANNEL_NO") ?: -1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The first access to viewModel here creates it through the factory, and its isUpdate
        // decides which layout and which bindings are used.
        return if (viewModel.isUpdate) {
            _binding = inflateBinding(inflater, R.layout.fragment_live_setting_sheet, container) as ContentHeaderBinding
            binding.setModel(viewModel)
            binding.setItem(startViewModel)
            StatusBarStyler.applyTheme(activity, ThemePresets.whiteIconTranslucentTheme)
            binding.footerLayout.applyTranslucentPadding(true)

            val root = binding.root
            // Padding is captured once, before any inset pass, so each later dispatch recomputes
            // from this base instead of adding to the previous result.
            val initialPadding = InitialPadding(
                root.paddingStart,
                root.paddingTop,
                root.paddingEnd,
                root.paddingBottom
            )
            ViewCompat.setOnApplyWindowInsetsListener(
                binding.root,
                OnApplyWindowInsetsListener { v: View, insets: WindowInsetsCompat ->
                    applyInsetsToLiveView(initialPadding, v, insets)
                })
            binding.root
        } else {
            val startBinding = inflateBinding(inflater, R.layout.fragment_live_setting_start, container) as AppBarBinding
            startBinding.setPlayerState(viewModel)
            startBinding.setHeaderState(startViewModel)
            StatusBarStyler.applyTheme(activity, ThemePresets.blackIconTranslucentTheme)
            startBinding.content.applyTranslucentPadding(true)
            val root = startBinding.root
            val initialPadding = InitialPadding(
                root.paddingStart,
                root.paddingTop,
                root.paddingEnd,
                root.paddingBottom
            )
            ViewCompat.setOnApplyWindowInsetsListener(
                startBinding.root,
                OnApplyWindowInsetsListener { v: View, insets: WindowInsetsCompat ->
                    applyInsetsToStartView(initialPadding, v, insets)
                })
            startBinding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after either layout has been inflated and bound to the view models.
        viewModel.getBgs()
    }
}
