/*
 * Shows a login-gated bookmark screen whose content area swaps between child fragments as the view
 * model's audio type changes. onViewCreated registers for login changes, starts observing the
 * audio type and seeds it from the "AudioType" argument. It also builds the stub holder that
 * inflates a login prompt. A shared activity-scoped scheme can switch the type later and is then
 * cleared. updateLoginState toggles between the tabs with their content and the login prompt, both
 * at start and on each login event.
 */
package app.bookmark8

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.audio.ui.AudioClipFragment
import app.audio.ui.DataBindingHelper
import app.audio.ui.ViewModelHelper
import app.bookmark.MyBookmarkClipFragment
import app.bookmark.audiobook.MyBookmarkAudioBookFragment
import app.databinding2.ContainerBinding
import app.databinding2.AudioTypeTabsBaseBinding
import app.databinding2.ItemClickableBaseBinding
import app.event.LoginChangeEvent
import app.image.LayoutModeContainer
import app.login3.LoginManager2
import app.main.MainViewModel
import app.tab.MyPageTabType
import app.tab.PageRenderer
import app.tab.TabType
import app.tracking.EventListener
import app.tracking.Tracker
import app.util2.EventTracker
import com.naver.naveraudio.R
import com.naver.naveraudio.scheme.AudioClipScheme
import playback.log.Logger2
import io.reactivex.Completable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BookmarkFragment2 : AudioClipFragment() {

    private var binding: AudioTypeTabsBaseBinding? = null
    /**
     * Scoped to this fragment, so the data-bound layout and this class read and write the same
     * audio type.
     */
    private val viewModel: BookmarkViewModel by lazy { ViewModelHelper.getFragmentViewModel(this, BookmarkViewModel::class.java) }
    /**
     * Assigned in onViewCreated before updateLoginState first reads it; that assignment only
     * happens when the binding exists.
     */
    private lateinit var topStackViewStubHolder: LayoutModeContainer

    /**
     * Replace rather than add, so only one bookmark list is in the container at a time.
     */
    private fun showFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(R.id.content_container, fragment)
            .commit()
    }

    /**
     * Only AUDIOBOOK gets its own fragment; CLIP and any other value fall to the clip list.
     */
    private fun fragmentFor(tab: MyPageTabType?): Fragment? {
        return when(tab) {
            MyPageTabType.AUDIOBOOK -> MyBookmarkAudioBookFragment.create()

            // show bookmark clip if unsupported tab
            else -> MyBookmarkClipFragment.newInstance()
        }
    }

    private fun observeAudioType() {
        viewModel.audioType.observe(viewLifecycleOwner) { onAudioTypeChanged(it) }
    }

    /**
     * Each non-null type builds a new child fragment and logs a tracking event with that tab's
     * action.
     */
    private fun onAudioTypeChanged(it: MyPageTabType?) {
        if (it != null) {
            fragmentFor(it)?.let { fragment ->
                showFragment(fragment)
                EventTracker.trackEventChecked("my_page_v2", "bookmarked", it.action)
            }
        }
    }

    /**
     * Only a scheme that resolves to the BOOKMARK tab is consumed. Clearing it stops the same
     * scheme from being applied again when the observer is attached anew, and the null that
     * follows is ignored by the early return.
     */
    private fun onSchemeChanged(sharedViewModel: MainViewModel, scheme: AudioClipScheme?) {
        if (scheme == null) return

        val selectedTab = TabType.fromScheme(scheme)
        selectedTab.contentType.let { tabContent ->
            Logger2.d("scheme move tab = $selectedTab($tabContent)")
            if (selectedTab == TabType.BOOKMARK) {
                viewModel.setAudioType(selectedTab.contentType)
                sharedViewModel.clearScheme()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model comes from the activity, so schemes set elsewhere in the activity reach
        // this fragment.
        activity?.let {
            val sharedViewModel = ViewModelHelper.getActivityViewModel(it, MainViewModel::class.java)
            sharedViewModel.getScheme().observe(viewLifecycleOwner) { scheme -> onSchemeChanged(sharedViewModel, scheme) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentBinding = DataBindingHelper.inflateBinding<AudioTypeTabsBaseBinding>(this, inflater, R.layout.fragment_bookmark, container, false)
        fragmentBinding.setItem(viewModel)
        binding = fragmentBinding
        return fragmentBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the enqueue from onViewCreated, so login events stop once the view and binding
        // are gone.
        Tracker.dequeue(loginListener)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Tracker.enqueue(loginListener)
        observeAudioType()

        // A missing bundle, missing key or value of another type all fall back to CLIP.
        val selected = arguments?.getSerializable("AudioType").let { it as? MyPageTabType ?:MyPageTabType.CLIP }

        viewModel.setAudioType(selected)

        binding?.let {
            topStackViewStubHolder = LayoutModeContainer(
                it.topStackViewStub.viewStub,
                layoutModeMap = mapOf("UNAUTHORIZED" to R.layout.layout_library_induce_login),
                layoutRes = R.layout.libaray_top_stack_stub_view_container,
                dataBinding = object : PageRenderer {

                    // With no scheduler given, the Completable runs bindInduceLogin on the calling
                    // thread during subscribe; any exception is only logged.
                    override fun render(container: ViewGroup, layout: Pair<String, Int>) {
                        Completable.fromCallable {
                            bindInduceLogin(layout, container, this@BookmarkFragment2)
                        }.subscribe({
                            onComplete()
                        }, {
                            Logger2.e(it)
                        })
                    }

                    private fun onComplete() {
                    }

                    // Binds the container and its first child, the inflated prompt. The prompt's
                    // login click listener is then reused on the container, so a tap on either one
                    // starts login.
                    private fun bindInduceLogin(layout: Pair<String, Int>, container: ViewGroup, fragment: BookmarkFragment2) {
                        if (layout.first == "UNAUTHORIZED") {
                            val containerBinding = DataBindingUtil.bind<ContainerBinding>(container)
                            val inflatedLayout = DataBindingUtil.bind<ItemClickableBaseBinding>(container.getChildAt(0))
                            inflatedLayout?.setClickListener { v ->
                                onLoginClick(fragment, v)
                            }
                            containerBinding?.setClickListener(inflatedLayout?.clickListener)
                        }
                    }

                    private fun onLoginClick(fragment: BookmarkFragment2, view: View) {
                        LoginManager2.instance.startLoginActivityIfNeeded(fragment.activity)
                    }
                }
            )
        }

        // Applies the current state once, because login events only report later changes.
        updateLoginState(LoginManager2.instance.isLoggedIn)
    }

    /**
     * Logged in shows the tabs and content and clears the stub; logged out hides both and shows
     * the "UNAUTHORIZED" layout.
     */
    private fun updateLoginState(isLoggedIn: Boolean) {
        binding?.let {
            if (isLoggedIn) {
                it.tapLayout.setVisibility(View.VISIBLE)
                it.contentContainer.setVisibility(View.VISIBLE)
                topStackViewStubHolder.clearContainer()
            } else {
                it.tapLayout.setVisibility(View.GONE)
                it.contentContainer.setVisibility(View.GONE)
                topStackViewStubHolder.showMode("UNAUTHORIZED")
            }
        }
    }

    private val loginListener = object : EventListener {
        // Delivered on the main thread, so updateLoginState can touch views directly.
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onLoginChangeEvent(event: LoginChangeEvent) {
            updateLoginState(event.isLoggedIn())
        }
    }
}
