/*
 * Shows channel search results in a paged list and turns row actions into navigation or follow and
 * unfollow requests. Each value placed in query is passed to the view model's search; the
 * resulting paged list goes to the adapter, and the load status switches a stub overlay between
 * loading, empty and error layouts. Row taps arrive through the view model's action subject as
 * ChannelResult events. The view model is scoped to the activity, so its state outlives this
 * fragment's view, and the observers are attached again each time a view is created.
 */
package search.channel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import app.search2.ChannelResult
import channelend.ChannelEndFragment
import com.naver.naveraudio.R
import com.naver.naveraudio.ui.main.MainActivity
import app.databinding2.SearchChannelBinding
import app.databinding2.TitleSubtitleBinding
import app.ext.addDisposable
import io.reactivex.Completable
import playback.log.Logger2
import app.login3.LoginManager2
import app.menudialog.SnackBarFactory
import app.monitor.NeloLogger
import rx.scheduler.MainThreadScheduler
import app.tab.LoadState
import app.tab.PageRenderer
import app.audio.ui.AudioClipFragment
import app.audio.ui.EdgeToEdgeActivity
import app.util2.ErrorUiHelper
import app.util2.EventTracker
import app.util2.ResourceUtils
import app.util2.WindowUtils
import app.image.LayoutModeContainer

class SearchChannelFragment : AudioClipFragment() {
    companion object {
        fun newInstance(): SearchChannelFragment = SearchChannelFragment().apply {
            NeloLogger.logDebug("Instantiate fragment", "SearchChannelFragment newInstance")
        }
    }

    /**
     * Inflated once per fragment instance from requireContext() with no parent, so the same
     * binding is reused if the view is recreated, and the first access needs the fragment to be
     * attached.
     */
    val binding by lazy { SearchChannelBinding.inflate(LayoutInflater.from(requireContext())) }
    /**
     * LiveData keeps only the latest value, so a query set before the view exists is searched once
     * observation starts in onViewCreated.
     */
    var query = MutableLiveData<String>()

    val viewModel by activityViewModels<SearchChannelViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding.setSearchState(viewModel)
        binding.recyclerView.run {
            // A new adapter is built for every view and takes the view lifecycle owner, so its
            // observers stop when the view is destroyed.
            adapter = SearchChannelAdapter(viewModel, viewLifecycleOwner)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.loginEvent.observe(viewLifecycleOwner) {
            // After logout, every row's follow state is cleared, because per-row subscription
            // flags would otherwise still show followed.
            if (!it.isLoggedIn) {
                (binding.recyclerView.adapter as? SearchChannelAdapter)?.resetSubscribeStates()
            }
        }

        query.observe(viewLifecycleOwner) {
            viewModel.search(it)
        }

        viewModel.pagedList.observe(viewLifecycleOwner) {
            (binding.recyclerView.adapter as? SearchChannelAdapter)?.submitList(it)
        }

        viewModel.subscribedChannelNo.observe(viewLifecycleOwner) {
            (binding.recyclerView.adapter as? SearchChannelAdapter)?.refreshItem(it)
        }

        viewModel.getStatus().observe(viewLifecycleOwner) { status ->
            applyLoadState(status)
        }

        // The subscription is held in disposables, and subscribeOn makes the subscribe call happen
        // on the main thread.
        disposables.addDisposable(
            viewModel.actionSubject.subscribeOn(MainThreadScheduler.mainScheduler())
                .subscribe {
                    when (it) {
                        is ChannelResult.ChannelNoResult -> {
                            navigateToChannel(it.channelNo)
                        }
                        is ChannelResult.ChannelItemResult -> {
                            onFollowClicked(it.channelNo, it.channelName, it.isSubscribed)
                        }
                    }

                }
        )
    }

    /**
     * A null status changes nothing; LOAD_PARTIAL and COMPLETED remove the overlay, and any other
     * state's enum name is used as the key into stateView's layoutModeMap, so those names must
     * match its keys, for example NETWORK_ERROR selecting layout_search_network_error.
     */
    private fun applyLoadState(status: LoadState?) {
        status ?: return

        when (status) {
            LoadState.LOAD_PARTIAL, LoadState.COMPLETED -> {
                stateView?.clearContainer()
            }
            else -> {
                stateView?.showMode(status.name)
            }
        }
    }

    /**
     * Checks run in order: unusable activity, then missing login, then the flag carried by
     * ChannelItemResult. When the flag is true, the request is sent at once with a toast. When it
     * is false, the request is sent only after the user confirms the dialog.
     */
    private fun onFollowClicked(channelNo: Int, channelName: String, subscribe: Boolean) {
        if (WindowUtils.isActivityUnavailable(requireActivity())) {
            return
        }

        if (!LoginManager2.isLoggedIn()) {
            showLoginDialog()
            return
        }
        if (subscribe) {
            // If the host is not an EdgeToEdgeActivity, this returns without sending any request
            // or tracking event.
            val activity = requireActivity() as? EdgeToEdgeActivity ?: return
            ErrorUiHelper.showSubscriptionToast(activity)
            viewModel.requestSubscribeChannel(channelNo, true)
            EventTracker.trackEventChecked("search_result", "channel", "follow")
        } else {
            ErrorUiHelper.showUnsubscribeDialog(channelName, requireContext()) { dialog, which ->
                run {
                    EventTracker.trackEventChecked("search_result", "channel", "unfollow")
                    viewModel.requestSubscribeChannel(channelNo, false)
                }
            }
        }
    }

    private fun navigateToChannel(channelNo: Int) {
        navigator.navigate(ChannelEndFragment.newInstance(channelNo))
    }

    private fun showLoginDialog() {
        // The login prompt appears only when the host is MainActivity; in any other activity, a
        // logged-out follow tap does nothing.
        val activity = requireActivity()
        if (activity is MainActivity) {
            activity.getNavigator().onLayoutChanged(
                SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
                    .setMessage(getString(R.string.you_need_to_login))
                    .setLink(getString(R.string.login))
                    .setListener { view -> goToLogin(activity, view) }
                    .build()
            )
        }
    }

    private fun goToLogin(activity: FragmentActivity, view: View) {
        LoginManager2.startLoginActivityIfNeeded(activity)
    }

    // Swaps the stub content between the loading, empty and network error layouts
    private val stateView by lazy {
        // When the stub cannot be obtained, stateView stays null and applyLoadState has no effect.
        binding.viewStub.getViewStub()?.let {
            LayoutModeContainer(
                viewStub = it,
                layoutModeMap = mapOf(
                    "LOADING" to R.layout.layout_content_loading,
                    "EMPTY_CONTENT" to R.layout.layout_search_empty,
                    "NETWORK_ERROR" to R.layout.layout_search_network_error
                ),
                layoutRes = R.layout.top_stack_stub_view_container,
                dataBinding = object : PageRenderer {
                    override fun render(container: ViewGroup, layout: Pair<String, Int>) {
                        disposables.addDisposable(
                            Completable.fromCallable {
                                // Only the empty layout gets extra binding: its first child is
                                // bound as a title view and given the search-specific empty text.
                                if (layout.first == "EMPTY_CONTENT") {
                                    DataBindingUtil.bind<TitleSubtitleBinding>(container.getChildAt(0))?.setTitle(
                                        ResourceUtils.getString5(R.string.empty_search_channel))
                                }
                            }.subscribe({}, Logger2::e)
                        )
                    }
                }
            )
        }
    }
}
