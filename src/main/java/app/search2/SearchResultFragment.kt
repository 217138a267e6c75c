/*
 * Shows search results for a keyword held in view models owned by the parent fragment, with a tab
 * strip that swaps channel, clip and audiobook child fragments. A new keyword from the search home
 * model resets the category to index 0 and starts a search in the shared result model. That
 * model's LiveData then drive the tab strip, the result list adapter and the empty-state stub.
 * Events from its subject are handled on the main thread and lead to navigation, follow toggling,
 * a clip more-sheet or a tab switch.
 */
package app.search2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip
import com.naver.naveraudio.scheme.ChannelScheme
import com.naver.naveraudio.ui.main.MainActivity
import com.naver.naveraudio.ui.search.SearchHomeViewModel
import app.audio.ui.AudioClipFragment
import app.audio.ui.EdgeToEdgeActivity
import app.audiobook.end.AudiobookEndFragment
import app.audiobook.search.SearchAudiobookFragment
import app.audio.model.toPlayListItem
import app.databinding2.SearchResultBinding
import app.databinding2.TitleSubtitleBinding
import app.episode3.ClipMoreSheet
import app.episode3.episodeItem
import app.image.LayoutModeContainer
import app.login3.LoginManager2
import app.menudialog.SnackBarFactory
import app.monitor.NeloLogger
import app.search.episode.SearchEpisodeFragment
import app.search.episode.SearchEpisodeModel
import app.tab.PageRenderer
import app.util2.ErrorUiHelper
import app.util2.EventTracker
import app.util2.ResourceUtils
import app.util2.WindowUtils
import app.playlist2.PlayType
import channelend.ChannelEndFragment
import playback.log.Logger2
import io.reactivex.Completable
import playlist.PlayList
import rx.scheduler.MainThreadScheduler
import app.ext.addDisposable
import search.SearchResultAdapter
import search.channel.SearchChannelFragment

class SearchResultFragment : AudioClipFragment() {
    /**
     * Inflated once per fragment instance without a parent, so a later onCreateView returns this
     * same root view; first access needs the fragment's context.
     */
    private val binding by lazy {
        SearchResultBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * Both models are scoped to the parent fragment, so requireParentFragment throws if this
     * fragment is not nested, and state is shared with sibling fragments under that parent.
     */
    private val searchViewModel: SearchHomeViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val sharedViewModel: SearchResultViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { SearchResultViewModel.SearchResultViewModelFactory() }
    )

    /**
     * The stub has three modes keyed by name, but only EMPTY_CONTENT is requested in this class;
     * when the stub is absent this is null and every stubView call below is skipped.
     */
    private val stubView by lazy {
        binding.emptyStub.viewStub?.let {
            LayoutModeContainer(
                it,
                mapOf(
                    "LOADING" to R.layout.layout_content_loading,
                    "EMPTY_CONTENT" to R.layout.layout_search_empty,
                    "NETWORK_ERROR" to R.layout.layout_search_network_error
                ),
                R.layout.top_stack_stub_view_container,
                StubInflateListener(this)
            )
        }
    }

    // Fills the empty-result layout with the search texts once the stub has inflated it.
    private class StubInflateListener(private val fragment: SearchResultFragment) : PageRenderer {
        /**
         * fromCallable has no scheduler, so the fill runs on the calling thread during subscribe;
         * a failure is logged rather than thrown, and the disposable is cleared with the
         * fragment's other subscriptions.
         */
        override fun render(container: ViewGroup, layout: Pair<String, Int>) {
            fragment.disposables.addDisposable(
                Completable
                    .fromCallable { fillEmptyText(layout, container) }
                    .subscribe(
                        { },
                        { e -> Logger2.e(e) }
                    )
            )
        }

        private fun fillEmptyText(layout: Pair<String, Int>, container: ViewGroup) {
            // Loading and network-error layouts are left exactly as inflated; only the empty
            // layout gets texts.
            if (layout.first == "EMPTY_CONTENT") {
                // Binds the container's first child, taken as the inflated layout; if it is not a
                // data-binding layout the result is null and both setters are skipped.
                val viewDataBinding = DataBindingUtil.bind<TitleSubtitleBinding>(container.getChildAt(0))
                viewDataBinding?.setTitle(ResourceUtils.getString5(R.string.empty_search_result_primary))
                viewDataBinding?.setSubtitle(ResourceUtils.getString5(R.string.empty_search_result_secondary))
            }
        }
    }

    /**
     * Created on the first showTab for this tab, so the keyword is read at that moment; the same
     * instance is reused afterwards and is not given a newer keyword here.
     */
    private val channelFragment: SearchChannelFragment by lazy {
        SearchChannelFragment.newInstance().also { it.query = sharedViewModel.keyword }
    }

    private val episodeFragment: SearchEpisodeFragment by lazy {
        SearchEpisodeFragment.newInstance().also { it.setKeyword(sharedViewModel.keyword) }
    }

    private val audiobookFragment: SearchAudiobookFragment by lazy {
        SearchAudiobookFragment.newInstance().also { it.query = sharedViewModel.keyword }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.run {
        // The shared model and a list adapter are set on the binding before the root is returned,
        // so the layout's bindings have both when the view attaches.
        setTabItem(sharedViewModel)
        setTabViewModel(SearchResultAdapter(sharedViewModel, viewLifecycleOwner))

        root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are registered only after the view exists because they use viewLifecycleOwner
        // and touch binding views.
        observeViewModel()
    }

    private fun observeViewModel() {
        // A null keyword is ignored; the category is reset to index 0 before searching, so each
        // new search starts on the first tab.
        searchViewModel.keywordLiveData.observe(viewLifecycleOwner) { keyword ->
            keyword ?: return@observe
            sharedViewModel.selectCategory(0)
            sharedViewModel.search(keyword)
        }

        sharedViewModel.selectedCategory.observe(viewLifecycleOwner) {
            showTab(it.first)
        }

        sharedViewModel.searchResult.observe(viewLifecycleOwner) {
            // A null result is ignored; an empty list shows the empty stub, and the list is
            // updated only if its adapter is a SearchResultAdapter.
            it ?: return@observe
            updateEmptyState(it.isEmpty())

            (binding.list.adapter as? SearchResultAdapter)?.submitModel(it)
        }

        sharedViewModel.subscribedChannelNo.observe(viewLifecycleOwner) { channelNo ->
            (binding.list.adapter as? SearchResultAdapter)?.updateChannel(channelNo)
        }

        sharedViewModel.categories.observe(viewLifecycleOwner) {
            // Null entries are dropped before the tab titles are built.
            setupTabs(it.filterNotNull())
        }

        // Events arrive on the subject's thread and are moved to the main thread before touching
        // views or navigation; events of any other type match no branch and have no effect.
        disposables.addDisposable(
            sharedViewModel.eventSubject
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe { param ->
                    when (param) {
                        is ChannelResult.ChannelNoResult -> navigateToDetail(param.channelNo)

                        is ChannelResult.ChannelItemResult -> toggleFollow(param.channelNo, param.channelName, param.isSubscribed)

                        is ClipResult.ClipItemResult -> showPlayHistory(param.item)

                        is SearchResult.AudiobookResult -> navigateToScheme(param.audiobookId)

                        is SearchQuery -> showTab(param.tabType)
                    }
                }
        )
    }

    private fun updateEmptyState(empty: Boolean) {
        // The container is cleared first so a previous mode never stays on screen; a non-empty
        // result leaves it cleared.
        stubView?.clearContainer()
        if (empty) {
            stubView?.showMode("EMPTY_CONTENT")
        }
    }

    private fun showLoginRequired() {
        val activity = requireActivity()
        // Outside MainActivity no login prompt appears at all.
        if (activity is MainActivity) {
            activity.getNavigator().onLayoutChanged(
                SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
                    .setMessage(getString(R.string.you_need_to_login))
                    .setLink(getString(R.string.login))
                    .setListener { openLogin(activity, it) }
                    .build()
            )
        }
    }

    private fun openLogin(activity: FragmentActivity, view: View) {
        // LoginManager2 decides whether a login screen is actually started.
        LoginManager2.startLoginActivityIfNeeded(activity)
    }

    private fun navigateToDetail(channelNo: Int) {
        navigator.navigate(ChannelEndFragment.newInstance(channelNo))
    }

    private fun navigateToScheme(scheme: String) {
        navigator.navigate(AudiobookEndFragment.newInstance(scheme))
    }

    private fun toggleFollow(channelNo: Int, channelName: String, subscribed: Boolean) {
        // Checks run in order: unavailable activity, then login, then the subscribed flag, which
        // picks the action.
        if (WindowUtils.isActivityUnavailable(requireActivity())) {
            return
        }

        if (!LoginManager2.isLoggedIn) {
            showLoginRequired()
            return
        }

        if (subscribed) {
            // A true flag subscribes immediately with a toast; if the activity is not an
            // EdgeToEdgeActivity, the method returns before subscribing.
            val activity = requireActivity() as? EdgeToEdgeActivity ?: return
            ErrorUiHelper.showSubscriptionToast(activity)

            sharedViewModel.requestSubscribeChannel(channelNo, true)

            EventTracker.trackEventChecked("search_result", "channel", "follow")
        } else {
            // Unsubscribing waits for confirmation in a dialog; the request and its tracking event
            // fire only from the dialog's click listener.
            ErrorUiHelper.showUnsubscribeDialog(channelName, requireContext(),
                DialogInterface.OnClickListener { _, _ ->
                    EventTracker.trackEventChecked("search_result", "channel", "unfollow")
                    sharedViewModel.requestSubscribeChannel(channelNo, false)
                })
        }
    }

    private fun setupTabs(pages: List<Pair<SearchTab, String>>) {
        with(binding.tabStrip) {
            setBoldTypeface(ResourcesCompat.getFont(context, R.font.ns_bold))
            setTypeface(ResourcesCompat.getFont(context, R.font.ns_regular))
            setSlidingTapAdapter(TabAdapter(pages))
        }
    }

    /**
     * Returns when categories are not loaded yet; otherwise the index is the position of the first
     * pair whose tab matches.
     */
    private fun showTab(type: SearchTab) {
        val selectedIdx = sharedViewModel.categories.value?.indexOfFirst {
            it?.first == type
        } ?: return

        binding.tabStrip.setCurrentPosition(selectedIdx)
        binding.container.removeAllViews()
        // Each tab add is put on the back stack, so this pop removes the previously shown child
        // before the new one is queued; e.g. Channel then Clip pops the channel add, then adds the
        // clip fragment.
        childFragmentManager.popBackStack()

        when (type) {
            SearchTab.Channel -> childFragmentManager
                .beginTransaction()
                .add(R.id.container_result, channelFragment, "com.naver.naveraudio.SearchChannelFragment")
                .also {
                    it.addToBackStack("com.naver.naveraudio.SearchChannelFragment")
                    // commitAllowingStateLoss avoids an exception when switching tabs after state
                    // is saved, at the cost of the transaction possibly not being restored.
                    it.commitAllowingStateLoss()
                }

            SearchTab.Clip -> childFragmentManager
                .beginTransaction()
                .add(R.id.container_result, episodeFragment, "com.naver.naveraudio.SearchClipFragment")
                .also {
                    it.addToBackStack("com.naver.naveraudio.SearchClipFragment")
                    it.commitAllowingStateLoss()
                }

            SearchTab.Audiobook -> childFragmentManager
                .beginTransaction()
                .add(R.id.container_result, audiobookFragment, "com.naver.naveraudio.SearchAudiobookFragment")
                .also {
                    it.addToBackStack("com.naver.naveraudio.SearchAudiobookFragment")
                    it.commitAllowingStateLoss()
                }

            else -> {
            }
        }
    }

    private fun showPlayHistory(episode: SearchEpisodeModel) {
        // Builds a more-sheet for the episode; changing the index opens that channel through a
        // deep link, and playback starts a paging list of all clips beginning with this episode.
        val moreSheet = ClipMoreSheet.FACTORY.create(episode.episodeItem) {
            logScreen = "play history"
            screen = "play history list_more"
            indexChanged = { channelNo ->
                val scheme = ChannelScheme(channelNo).toUri()
                (activity as? EdgeToEdgeActivity)?.handleDeepLink(scheme)
            }
            playbackPreparer = { PlayList.initPagingList(episode.toPlayListItem(), PlayType.CLIP_ALL) }
        }

        // Shown in the parent's fragment manager, tagged with the sheet's simple class name.
        moreSheet.show(
            parentFragmentManager,
            ClipMoreSheet::class.java.simpleName
        )
    }

    class TabAdapter(private val tabs: List<Pair<SearchTab, String>>) : PagerSlidingTabStrip.TabAdapter {
        override fun getPageTitle2(position: Int): String {
            // Titles come from the second element of each pair; position must be below getCount.
            return tabs[position].second
        }

        override fun getCount() = tabs.size
    }

    companion object {

        fun newInstance(): SearchResultFragment {
            // No arguments are set; the keyword reaches this fragment only through the
            // parent-scoped view models.
            NeloLogger.logDebug("Instantiate fragment", "SearchResultFragment newInstance")
            return SearchResultFragment()
        }
    }

}
