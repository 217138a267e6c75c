/*
 * Shows a grid of categories and hosts a search bar, and a child container that holds search
 * history, autocomplete or search results depending on the mode held by SearchHomeViewModel. The
 * mode observer is the central switch: it swaps the child fragment, animates the search bar in or
 * out, and resets the input when returning home. History clicks, autocomplete picks, deep-link
 * schemes and fragment arguments all reach setQueryAndSearch; the keyword observer then records
 * history and moves to result mode. Rx subscriptions are made in onViewCreated and cleared in
 * onDestroyView, while the lazily built binding outlives view recreation.
 */
package app.search

import android.Manifest
import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.audio.ui.LoadState
import app.audio.ui.ViewModelHelper
import app.audiobook.end.AudiobookEndFragment
import app.category.CategoryAudiobookFragment
import app.category.channel.CategoryChannelFragment
import app.category2.CategoryInfo
import app.databinding2.FragmentSearchHomeBinding
import app.ext.addDisposable
import app.image.LayoutModeContainer
import app.image.LoadStateBinder
import playback.log.Logger2
import app.main.BaseTabFragment
import app.main.BaseTabFragment.NavigationMode
import app.main.MainViewModel
import app.menudialog.SnackBarFactory.PanelSnackBarLayout
import permission.RuntimePermissionHelper
import io.reactivex.disposables.CompositeDisposable
import app.util2.DensityUtils
import app.util2.EventTracker
import app.util2.KeyboardUtils
import app.util2.ResourceUtils
import autocomplete.AutoCompleteFragment
import autocomplete.AutoCompleteItemModel
import autocomplete.AutoCompleteState
import autocomplete.AutoCompleteViewModel
import channelend.ChannelEndFragment
import com.google.android.material.appbar.AppBarLayout
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.components.AdsMultiScreenHelper
import com.naver.naveraudio.nspeech.voice.VoiceCommandActivity
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.SearchScheme
import com.naver.naveraudio.ui.menu.MenuActivity
import com.naver.naveraudio.ui.search.SearchHomeViewModel
import search.history.SearchEvent
import search.history.SearchHistoryFragment
import search.history.SearchHistoryViewModel
import app.search2.SearchResultFragment
import widget.TypefaceSpan
import ui.decoration.GridSpacingDecoration

/**
 * 카테고리 및 검색 화면
 */
internal class SearchFragment : BaseTabFragment() {

    companion object {}

    override val screenName = "category_v3"
    /**
     * Holds the Rx subscriptions to the history and autocomplete subjects; cleared, not disposed,
     * so the next view can add to it again.
     */
    private val viewDisposables = CompositeDisposable()
    private val searchViewModel by viewModels<SearchHomeViewModel>()
    /**
     * Inflated once per fragment instance with no parent and returned again from every
     * onCreateView, so view setup has to tolerate running twice on the same views.
     */
    private val binding by lazy { FragmentSearchHomeBinding.inflate(LayoutInflater.from(requireContext())) }
    /**
     * Grid item clicks are routed to onClickCategory.
     */
    private val categoryAdapter = CategoryAdapter(::onClickCategory)

    /**
     * Each child fragment is created once and reused by every later replace into the child
     * container.
     */
    private val searchResultFragment by lazy { SearchResultFragment.newInstance() }
    private val autoCompleteViewModel by viewModels<AutoCompleteViewModel>()
    private val autoCompleteFragment by lazy { AutoCompleteFragment.newInstance() }
    private val resultViewModel by viewModels<SearchHistoryViewModel>()
    private val searchHistoryFragment by lazy { SearchHistoryFragment.newInstance() }
    /**
     * Stays null until setupLoadingStateView finds the stub; applyViewState passes it on as is.
     */
    private var loadingStateView: LayoutModeContainer? = null
    /**
     * True once the show animation has been started; enableSearchBar and disableSearchBar use it
     * to skip repeated calls.
     */
    private var searchBarEnabled = false
    /**
     * Keeps the argument query from being searched again when the view is recreated.
     */
    private var argumentQueryHandled = false

    /**
     * Installs a new drag callback each time, replacing the previous one, so the last call
     * decides; the bar is made non-draggable while the search bar is shown.
     */
    private fun setAppBarDraggable(draggable: Boolean) {
        (binding.appBar.layoutParams as CoordinatorLayout.LayoutParams)
                .let { it.behavior as AppBarLayout.Behavior }
                .setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                        return draggable
                    }
                })
    }

    /**
     * Keyword clicks from the history list clear focus and then run the same search path as typed
     * input.
     */
    private fun observeSearchEvents() {
        viewDisposables.addDisposable(resultViewModel.eventSubject.subscribe {
            if (it is SearchEvent.KeywordClick) {
                binding.searchInput.clearFocus()
                setQueryAndSearch(it.keyword)
            }
        })
    }

    /**
     * Only a Loaded state counts as a selection: it is tracked and then opens the matching screen.
     */
    private fun bindAutoCompleteEvents() {
        viewDisposables.addDisposable(autoCompleteViewModel.stateSubject.subscribe {
            if (it is AutoCompleteState.Loaded) {
                binding.searchInput.clearFocus()
                EventTracker.trackEventChecked(
                        "search_v3",
                        "autocomplete",
                        it.model.actionText
                )
                navigateToSuggestion(it.model)
            }
        })
    }

    /**
     * The stub is present only until it is inflated; if it is already gone, loadingStateView keeps
     * whatever it held before.
     */
    private fun setupLoadingStateView() {
        binding.errorStub.viewStub?.let {
            loadingStateView = LayoutModeContainer(
                    it, mapOf<String, Int>(
                    "LOADING" to R.layout.layout_content_loading,
                    "NETWORK_ERROR" to R.layout.layout_content_error
            )
            )
        }
    }

    private fun setupMenuButton() {
        binding.backButton.setOnClickListener {
            EventTracker.trackEventChecked(screenName, "header", "menu")
            startActivity(Intent(requireContext(), MenuActivity::class.java))
        }
    }

    private fun observeViewModels() {
        searchViewModel.resultsLiveData.observe(viewLifecycleOwner) {
            // A null list is shown as an empty grid.
            categoryAdapter.submitList(it ?: emptyList())
        }

        searchViewModel.loadingLiveData.observe(viewLifecycleOwner) {
            applyViewState(it)
        }

        searchViewModel.modeLiveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                // Clears the text and removes every child fragment, one transaction each, leaving
                // the container empty.
                SearchMode.SEARCH_HOME -> {
                    binding.searchInput.setText("")
                    binding.searchInput.clearFocus()
                    KeyboardUtils.hideKeyboard(requireActivity())
                    childFragmentManager.fragments.forEach {
                        childFragmentManager
                                .beginTransaction()
                                .remove(it)
                                .commitAllowingStateLoss()
                    }
                    // The bar is hidden here only when isSearchHome is false, while the other
                    // modes show it only when it is true.
                    if (!searchViewModel.isSearchHome) {
                        disableSearchBar()
                    }
                }
                SearchMode.SEARCH_HISTORY -> {
                    if (searchViewModel.isSearchHome) {
                        // The history fragment is added only after the show animation ends, and
                        // only if this fragment is still added then.
                        enableSearchBar { showSearchHistoryFragment() }
                    } else {
                        showSearchHistoryFragment()
                    }
                }
                SearchMode.AUTO_COMPLETE -> {
                    showAutoCompleteFragment()
                    if (searchViewModel.isSearchHome) {
                        enableSearchBar()
                    }
                }
                SearchMode.SEARCH_RESULT -> {
                    KeyboardUtils.hideKeyboard(requireActivity())
                    showSearchResultFragment()
                    binding.searchInput.clearFocus()
                    if (searchViewModel.isSearchHome) {
                        enableSearchBar()
                    }
                }
                else -> Logger2.d("Invalid ui state:$it")
            }
        })

        searchViewModel.keywordLiveData.observe(viewLifecycleOwner, Observer {
            // A null keyword ends the observer; otherwise history is saved first, and the mode
            // change below then brings up the result fragment.
            resultViewModel.insertOrUpdateHistory(it ?: return@Observer)
            searchViewModel.setMode(SearchMode.SEARCH_RESULT)
        })

        // Empty or null text shows the mic button; any text swaps it for the clear icon.
        searchViewModel.queryLiveData.observe(viewLifecycleOwner, Observer {
            if (it.isNullOrEmpty()) {
                binding.micButton.visibility = View.VISIBLE
                binding.closeIcon.visibility = View.GONE
            } else {
                binding.micButton.visibility = View.GONE
                binding.closeIcon.visibility = View.VISIBLE
            }
        })

        searchViewModel.historyClearLiveData.observe(viewLifecycleOwner, Observer {
            binding.searchInput.setText("")
        })
    }

    /**
     * A null state leaves the loading and error views untouched.
     */
    private fun applyViewState(state: LoadState?) {
        state ?: return
        LoadStateBinder.bind(loadingStateView, state)
    }

    private fun setupSearchBar() {
        binding.micButton.setOnClickListener {
            EventTracker.trackEventChecked("search_v3", "search_bar", "voice")
            startVoiceInput()
        }

        // font 적용.
        val typeface = ResourcesCompat.getFont(requireContext(), R.font.ns_regular)
        // The span covers the whole hint string, from 0 to its length, so all of it uses the
        // loaded font.
        binding.searchInput.hint = SpannableStringBuilder(ResourceUtils.getString(R.string.input_search_query)).apply {
            setSpan(TypefaceSpan(typeface), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Only SearchScheme is acted on; clearing it afterwards stops the same scheme from being
     * searched again when the observer fires once more.
     */
    private fun handleSchemeNavigation(sharedViewModel: MainViewModel, scheme: AudioClipScheme?) {
        scheme ?: return
        when (scheme) {
            is SearchScheme -> {
                setQueryAndSearch(scheme.query)
                sharedViewModel.clearScheme()
            }
        }
    }

    /**
     * Chooses the screen from the entityType string; any other type only hides the keyboard.
     * Category and Channel parse entityId with toInt, which throws on non-numeric text.
     */
    private fun navigateToSuggestion(item: AutoCompleteItemModel) {
        KeyboardUtils.hideKeyboard(requireActivity())
        when (item.entityType) {
            "Audiobook" -> {
                navigator.navigate(
                        AudiobookEndFragment.newInstance(item.entityId)
                )
            }
            "Category" -> {
                val categoryNo = item.entityId.toInt()
                val categoryName = item.categoryName ?: ""
                // A null type is compared as an empty string, so it falls to the audiobook
                // category screen.
                if ((item.type ?: "") == "CHANNEL_CATEGORY") {
                    navigator.navigate(
                            CategoryChannelFragment.newInstanceWithName(categoryNo, categoryName)
                    )
                } else {
                    navigator.navigate(
                            CategoryAudiobookFragment.newInstance(categoryNo, categoryName)
                    )
                }
            }
            "Channel" -> {
                navigator.navigate(
                        ChannelEndFragment.newInstance(item.entityId.toInt())
                )
            }
        }
    }

    /**
     * A category opens the audiobook list only when it has an audiobookCount and no
     * representChannel; for example count 5 with no channel goes to audiobooks, while any
     * representChannel or a null count opens the channel screen with its banner.
     */
    private fun onClickCategory(item: CategoryInfo, position: Int) {
        when {
            item.audiobookCount != null && item.representChannel == null -> {
                EventTracker.trackEventChecked(
                        screenName,
                        "audiobook_1depth",
                        "category_${item.categoryNo}"
                )
                navigator.navigate(
                        CategoryAudiobookFragment.newInstance(item.categoryNo, item.categoryName)
                )
            }
            else -> {
                EventTracker.trackEventChecked(
                        screenName,
                        "channel_1depth",
                        "category_${item.categoryNo}"
                )
                navigator.navigate(
                        CategoryChannelFragment.newInstanceWithBanner(
                                item.categoryNo,
                                item.categoryName,
                                item.thumbnailUrl
                        )
                )
            }
        }
    }

    /**
     * Hides the keyboard, then asks for microphone permission before opening voice input.
     */
    private fun startVoiceInput() {
        KeyboardUtils.hideKeyboard(requireActivity())
        RuntimePermissionHelper.requestPermission(
                activity,
                Manifest.permission.RECORD_AUDIO,
                object : RuntimePermissionHelper.PermissionCallback {

                    override fun onGranted() {
                        // The callback can arrive after the fragment has lost its activity, in
                        // which case nothing is started.
                        activity ?: return
                        val intent = Intent(activity, VoiceCommandActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        startActivity(intent)
                    }

                    // A denied permission shows a panel snackbar asking for recording permission.
                    override fun onDenied() {
                        navigator.onLayoutChanged(
                                PanelSnackBarLayout.PanelSnackBarBuilder()
                                        .setTitleRes(R.string.request_permission_recorder)
                                        .build()
                        )
                    }
                })
    }

    /**
     * Skips the transaction when the container already shows this type, so repeated mode updates
     * do not replace it again.
     */
    private fun showAutoCompleteFragment() {
        if (childFragmentManager.findFragmentById(R.id.container_search_child) is AutoCompleteFragment) {
            return
        }
        childFragmentManager.beginTransaction()
                .replace(R.id.container_search_child, autoCompleteFragment, "com.naver.naveraudio.AutoCompleteFragment")
                .commitAllowingStateLoss()
    }

    private fun showSearchHistoryFragment() {
        if (childFragmentManager.findFragmentById(R.id.container_search_child) is SearchHistoryFragment) {
            return
        }
        childFragmentManager.beginTransaction()
                .replace(R.id.container_search_child, searchHistoryFragment, "com.naver.naveraudio.SearchHistoryFragment")
                .commitAllowingStateLoss()
    }

    private fun showSearchResultFragment() {
        if (childFragmentManager.findFragmentById(R.id.container_search_child) is SearchResultFragment) {
            return
        }
        childFragmentManager.beginTransaction()
                .replace(R.id.container_search_child, searchResultFragment, "com.naver.naveraudio.SearchResultFragment")
                .commitAllowingStateLoss()
    }

    /**
     * Text is set before the keyword so the bar already shows the query when the keyword observer
     * switches to result mode.
     */
    private fun setQueryAndSearch(query: String) {
        binding.searchInput.setText(query)
        searchViewModel.setKeyword(query)
    }

    /**
     * The flag is cleared as soon as the animation starts, so a second call during it returns
     * early. The app bar becomes draggable again and onEnd runs only if the fragment is still
     * added when the animation ends.
     */
    private fun disableSearchBar(onEnd: (() -> Unit)? = null) {
        if (!searchBarEnabled) {
            Logger2.d("searchBar is already disabled.")
            return
        }

        CategorySearchAnimator(binding)
                .createHideAnimator()
                .apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {}
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            if (isAdded) {
                                setAppBarDraggable(true)
                                onEnd?.invoke()
                            }
                        }
                    }
                    )
                }
                .start()
        searchBarEnabled = false
    }

    /**
     * Mirror of disableSearchBar: the flag is set at start, and the app bar is locked and onEnd
     * run at the end of the animation.
     */
    private fun enableSearchBar(onEnd: (() -> Unit)? = null) {
        if (searchBarEnabled) {
            Logger2.d("searchBar is already enabled.")
            return
        }

        CategorySearchAnimator(binding)
                .createShowAnimator()
                .apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {}
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            if (isAdded) {
                                setAppBarDraggable(false)
                                onEnd?.invoke()
                            }
                        }
                    }
                    )
                }.start()
        searchBarEnabled = true
    }

    override val navigationMode: NavigationMode get() {
        return NavigationMode.ADD
    }

    override val pageName get() = screenName

    /**
     * Reading this outside home mode switches the mode back to SEARCH_HOME and returns true; only
     * in home mode does the base value apply.
     */
    override val isTransparent: Boolean get() {
        if (searchViewModel.modeLiveData.value != SearchMode.SEARCH_HOME) {
            searchViewModel.setMode(SearchMode.SEARCH_HOME)
            return true
        }
        return super.isTransparent
    }

    /**
     * Leaving the screen always resets to home mode, which clears the input and removes the child
     * fragments.
     */
    override fun onPrepareExit() {
        searchViewModel.setMode(SearchMode.SEARCH_HOME)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val parent = activity ?: return
        val sharedViewModel = ViewModelHelper.getActivityViewModel(parent, MainViewModel::class.java)

        // Tied to the view lifecycle, so a scheme posted while the view is gone is handled once a
        // new view observes it.
        sharedViewModel.getScheme().observe(viewLifecycleOwner, Observer {
            handleSchemeNavigation(sharedViewModel, it)
        })
    }

    /**
     * Sets the tracking site as soon as the fragment is created, before any view events are
     * tracked.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventTracker.updateSite("search_v3")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Binds the view model and adapter to the layout; the grid column count comes from
        // AdsMultiScreenHelper.
        binding.setSearchState(searchViewModel)
        binding.setCategoryModel(categoryAdapter)
        binding.resultList.layoutManager =
                GridLayoutManager(requireContext(), AdsMultiScreenHelper.columnCount)

        // The binding is reused across views, so the spacing decoration is added only once to
        // avoid doubled margins.
        if (binding.resultList.itemDecorationCount == 0) binding.resultList.addItemDecoration(
                GridSpacingDecoration(
                        betweenMargin = DensityUtils.dpToPx(10),
                        bottomMargin = DensityUtils.dpToPx(10)
                )
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the subjects' subscriptions so events stop reaching a destroyed view;
        // onViewCreated subscribes again.
        viewDisposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // Forwards onResume by hand to a history child currently in the container.
        val childFragment = childFragmentManager.findFragmentById(R.id.container_search_child)
        if (childFragment is SearchHistoryFragment) {
            childFragment.onResume()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers and subscriptions are set up before the argument query so the search it starts
        // reaches them.
        observeViewModels()
        setupSearchBar()
        observeSearchEvents()
        bindAutoCompleteEvents()
        setupLoadingStateView()
        setupMenuButton()

        // Runs only on the first view with arguments that contain a query; the flag is set before
        // searching.
        arguments?.takeUnless { argumentQueryHandled }?.run {
            getString("com.naver.naveraudio.KEY_QUERY")?.let {
                argumentQueryHandled = true
                getString("com.naver.naveraudio.KEY_COMMAND")
                setQueryAndSearch(it)
            }
        }
    }
}
