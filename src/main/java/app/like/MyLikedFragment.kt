/*
 * Shows the user's liked content, with a tab value from LikedViewModel choosing which child
 * fragment fills the content container and a login listener switching between that content and a
 * login prompt. onViewCreated registers the listener with Tracker, starts observing tabs, applies
 * the tab from the "AudioType" argument, builds the LayoutModeContainer for the prompt, and then
 * applies the current login state. onDestroyView unregisters the listener and drops the binding,
 * so callbacks arriving later find no binding and do nothing.
 */
package app.like

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import app.audio.ui.AudioClipFragment
import app.audio.ui.inflateBinding

import org.greenrobot.eventbus.Subscribe

import com.naver.naveraudio.R

import app.databinding2.ContainerBinding
import app.databinding2.ContentsStubBinding
import app.databinding2.ItemClickableBaseBinding

import app.event.LoginChangeEvent

import io.reactivex.Completable

import playback.log.Logger2

import app.login3.LoginManager2

import app.tab.MyPageTabType
import app.tab.PageRenderer

import org.greenrobot.eventbus.ThreadMode

import app.image.LayoutModeContainer

import app.tracking.EventListener
import app.tracking.Tracker

import app.util2.EventTracker

class MyLikedFragment : AudioClipFragment() {

    /**
     * Scoped to this fragment, so the selected tab outlives view recreation.
     */
    private val viewModel: LikedViewModel by viewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through binding? to skip
     * work when no view exists.
     */
    private var binding: ContentsStubBinding? = null
    /**
     * Assigned inside binding?.apply in onViewCreated, and read only inside binding?.apply in
     * updateLoginState.
     */
    private lateinit var topStackHolder: LayoutModeContainer
    private val loginListener = object : EventListener {

        // Delivered on the main thread, because the handler touches views.
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onLoginChangeEvent(event: LoginChangeEvent) {
            updateLoginState(event.isLoggedIn)
        }
    }

    private fun observeTabs() {
        // Uses viewLifecycleOwner so observation follows the view, like the listener's
        // registration.
        viewModel.tabLiveData.observe(viewLifecycleOwner) {
            onTabChanged(it)
        }
    }

    private fun onTabChanged(tab: LikedViewModel.LikeTab?) {
        tab?.let {
            val fragment = createTabFragment(tab.fragmentClass) ?: return
            replaceFragment(fragment)
            // Logs the tab's logAction, e.g. "clip_tab" when LIKE_CLIP is shown.
            EventTracker.trackEventChecked("my_page_v2", "liked", it.logAction)
        }
    }

    private fun createTabFragment(clazz: Class<out AudioClipFragment>): Fragment {
        // Instantiates by class name through the fragment factory, so each tab fragment class must
        // be constructible by that factory.
        return requireFragmentManager().fragmentFactory.instantiate(requireContext().classLoader, clazz.name)
    }

    private fun replaceFragment(fragment: Fragment) {
        // commitAllowingStateLoss lets the swap run even after state has been saved, at the cost
        // of the swap possibly being lost on restore.
        childFragmentManager.beginTransaction()
                .replace(R.id.content_container, fragment).commitAllowingStateLoss()
    }

    /**
     * Logged in shows the content and clears the mode container; logged out hides the content and
     * shows the "UNAUTHORIZED" mode.
     */
    private fun updateLoginState(loggedIn: Boolean) {
        binding?.apply {
            if (loggedIn) {
                //login
                contentLayout.visibility = View.VISIBLE
                container.visibility = View.VISIBLE
                topStackHolder.clearContainer()
            } else {
                //logout
                contentLayout.visibility = View.GONE
                container.visibility = View.GONE
                topStackHolder.showMode("UNAUTHORIZED")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = inflateBinding<ContentsStubBinding>(inflater, R.layout.fragment_my_liked, container)
        // Hands the view model to the layout so it can bind to it.
        binding.viewModel = viewModel
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the listener registered in onViewCreated, so login events stop reaching a
        // destroyed view.
        Tracker.dequeue(loginListener)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Tracker.enqueue(loginListener)
        observeTabs()

        // A missing or non-MyPageTabType argument falls back to CLIP, giving LIKE_CLIP; every
        // other tab type maps to LIKE_AUDIOBOOK.
        when ((arguments?.getSerializable("AudioType") as? MyPageTabType)
                ?: MyPageTabType.CLIP) {
            MyPageTabType.CLIP -> LikedViewModel.LikeTab.LIKE_CLIP
            else -> LikedViewModel.LikeTab.LIKE_AUDIOBOOK
        }.let {
            // Runs after observeTabs, so the observer receives this tab.
            viewModel.setTab(it)
        }

        binding?.apply {
            // Maps the "UNAUTHORIZED" key used by updateLoginState to its layout, with a renderer
            // that wires the click handling once that layout is shown.
            topStackHolder = LayoutModeContainer(stubProxy.viewStub
                    , mapOf("UNAUTHORIZED" to R.layout.layout_library_induce_login)
                    , R.layout.libaray_top_stack_stub_view_container
                    , object : PageRenderer {
                override fun render(view: ViewGroup, layout: Pair<String, Int>) {
                    // Runs the binding work inside a Completable, and errors go to Logger2.e
                    // instead of propagating.
                    Completable.fromCallable {
                        when (layout.first) {
                            "UNAUTHORIZED" -> {
                                DataBindingUtil.bind<ContainerBinding>(view)
                                        .apply {
                                            // Binds the first child, makes its click start login
                                            // when needed, and copies that listener onto the
                                            // container binding.
                                            val itemBinding = DataBindingUtil.bind<ItemClickableBaseBinding>(view.getChildAt(0))
                                            itemBinding?.setClickListener {
                                                LoginManager2.instance.startLoginActivityIfNeeded(activity)
                                            }
                                            this?.clickListener = itemBinding?.clickListener
                                        }
                            }
                            else -> null
                        }
                        // Returns Unit because RxJava's fromCallable treats a null result as an
                        // error, and the when can yield null.
                        Unit
                    }.subscribe({}, Logger2::e)
                }
            })
        }
        // Applies the login state at once rather than waiting for the next login event.
        updateLoginState(LoginManager2.instance.isLoggedIn())
    }
}
