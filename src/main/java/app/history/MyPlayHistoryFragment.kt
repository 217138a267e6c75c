/*
 * Hosts the play-history screen and swaps a child fragment according to the selected tab.
 * onCreateView binds the layout to the tab view model. onViewCreated starts observing the tab,
 * which must happen after the view exists because the observer is tied to viewLifecycleOwner. Each
 * non-null tab creates its fragment class through the fragment factory, replaces the content
 * container and logs a tracking event with the tab's action.
 */
package app.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.audio.ui.AudioClipFragment
import app.audio.ui.inflateBinding
import app.databinding2.ItemContainerBinding2
import app.history.MainTabViewModel.MainTab
import app.util2.EventTracker
import com.naver.naveraudio.R
import playback.log.Logger2

internal class MyPlayHistoryFragment : AudioClipFragment() {
    private val viewModel by viewModels<MainTabViewModel>()

    private fun showFragment(fragment: Fragment) {
        // replace discards the previous tab's fragment. commitAllowingStateLoss lets the swap go
        // through even after state is saved, at the cost of that change possibly not being
        // restored.
        childFragmentManager.beginTransaction()
            .replace(R.id.content_container, fragment)
            .commitAllowingStateLoss()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeTabs()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: ItemContainerBinding2 = inflateBinding(
            inflater,
            R.layout.fragment_my_play_history,
            container
        )
        binding.setItem(viewModel)
        return binding.root
    }

    private fun observeTabs() {
        viewModel.tab.observe(viewLifecycleOwner) {
            onTabChanged(it)
        }
    }

    private fun onTabChanged(it: MainTab?) {
        // A null tab is ignored, leaving the current child fragment in place.
        it?.let {
            val fragment = createContentFragment(it.fragment)
            showFragment(fragment)
            EventTracker.trackEventChecked("my_page_v2", "history", it.aceAction)
        }
    }

    private fun createContentFragment(clazz: Class<out AudioClipFragment>): Fragment {
        Logger2.log("new content fragment $clazz)")
        // The factory creates the fragment from its class name, so each tab fragment class must be
        // constructible that way, normally through a public no-argument constructor.
        return requireFragmentManager().fragmentFactory
            .instantiate(requireContext().classLoader, clazz.name)
    }
}
