/*
 * Hosts the purchased-audiobook screen. A child fragment chosen by the tab view model's LiveData
 * fills the content container, and a stub-backed container shows a login prompt while the user is
 * logged out. onCreateView inflates the binding. onViewCreated registers the login listener,
 * starts observing tabs, builds topStackViewStubHolder and applies the current login state.
 * onDestroyView removes the listener and drops the binding. Login changes arrive as
 * LoginChangeEvent on the main thread and switch between the content and the prompt.
 */
package app.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.audio.ui.AudioClipFragment
import app.audio.ui.inflateBinding
import app.databinding2.ContainerBinding
import app.databinding2.FrameStubBinding2
import app.databinding2.ItemClickableBaseBinding
import app.event.LoginChangeEvent
import app.image.LayoutModeContainer
import app.login3.LoginManager2
import app.tab.PageRenderer
import app.tracking.EventListener
import app.tracking.Tracker
import app.util2.EventTracker
import com.naver.naveraudio.R
import io.reactivex.Completable
import playback.log.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PurchasedAudiobookFragment : AudioClipFragment() {
    private var binding: FrameStubBinding2? = null

    /**
     * Assigned in onViewCreated before updateLoginState first reads it. Being lateinit, it throws
     * if read before that.
     */
    private lateinit var topStackViewStubHolder: LayoutModeContainer

    private val viewModelLazy = viewModels<PurchasedAudiobookTabViewModel>()
    private val viewModel: PurchasedAudiobookTabViewModel get() = viewModelLazy.value

    /**
     * Commits even after state has been saved, so a swap made at that point may be lost if the
     * fragment is restored.
     */
    private fun replaceFragment(fragment: Fragment) {
        childFragmentManager
            .beginTransaction()
            .replace(R.id.content_container, fragment)
            .commitAllowingStateLoss()
    }

    private fun observeViewModel() {
        viewModel.tabLiveData.observe(viewLifecycleOwner) {
            handleState(it)
        }
    }

    /**
     * Does nothing for a null tab or a tab without a fragment class. Otherwise, each LiveData
     * emission replaces the content with a new instance and tracks the switch with the tab's
     * category and action.
     */
    private fun handleState(tab: PurchasedAudiobookTabViewModel.TabType?) {
        tab?.fragment?.let {
            createContentFragment(it).let { fragment ->
                replaceFragment(fragment)
                EventTracker.trackEventChecked("my_page_v2", tab.aceCategory, tab.aceAction)
            }
        }
    }

    /**
     * Instantiated by class name through the fragment manager's factory, so that factory must be
     * able to construct the class.
     */
    private fun createContentFragment(clazz: Class<out Fragment>): Fragment {
        Logger2.d("new content fragment $clazz)")
        return requireFragmentManager().fragmentFactory.instantiate(requireContext().classLoader, clazz.name)
    }

    /**
     * Skipped once the binding is null after onDestroyView. When logged in it clears the prompt
     * and shows the content. When logged out it hides the content and shows the layout mapped to
     * "UNAUTHORIZED".
     */
    private fun updateLoginState(loggedIn: Boolean) {
        binding?.run {
            if (loggedIn) {
                contentLayout.visibility = View.VISIBLE
                frameLayout.visibility = View.VISIBLE
                topStackViewStubHolder.clearContainer()
            } else {
                contentLayout.visibility = View.GONE
                frameLayout.visibility = View.GONE
                topStackViewStubHolder.showMode("UNAUTHORIZED")
            }
        }
    }

    private val loginListener = object : EventListener {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onLoginChangeEvent(event: LoginChangeEvent) {
            updateLoginState(event.isLoggedIn)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflateBinding<FrameStubBinding2>(
            inflater,
            R.layout.fragment_my_purchased_audiobook,
            container
        ).apply {
            setModel(viewModel)
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the enqueue in onViewCreated, so login events stop reaching this fragment
        // once its view is gone.
        Tracker.dequeue(loginListener)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Tracker.enqueue(loginListener)

        observeViewModel()

        binding?.run {
            topStackViewStubHolder = LayoutModeContainer(
                stub.viewStub,
                mapOf("UNAUTHORIZED" to R.layout.layout_library_induce_login),
                R.layout.libaray_top_stack_stub_view_container,
                object : PageRenderer {
                    // The work runs inside fromCallable, so a binding failure goes to Logger2.e
                    // instead of being thrown. With no scheduler set, it runs on the calling
                    // thread.
                    override fun render(container: ViewGroup, layout: Pair<String, Int>) {
                        Completable.fromCallable {
                            if (layout.first == "UNAUTHORIZED") {
                                val zg = DataBindingUtil.bind<ContainerBinding>(container)
                                // The container and its first child share one click listener, so
                                // tapping either one starts login if needed.
                                val df = DataBindingUtil.bind<ItemClickableBaseBinding>(container.getChildAt(0))
                                df?.clickListener = View.OnClickListener {
                                    LoginManager2.startLoginActivityIfNeeded(activity)
                                }
                                zg?.clickListener = df?.clickListener
                            }
                        }.subscribe({}, Logger2::e)
                    }
                }
            )
        }

        // Applies the login state at view creation; later changes arrive through loginListener.
        updateLoginState(LoginManager2.isLoggedIn)
    }
}
