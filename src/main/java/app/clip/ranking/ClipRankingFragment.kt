/*
 * Shows the clip ranking list and reacts to what ClipRankingViewModel publishes. Its LiveData
 * streams drive the load-state stub, single-row refreshes, tracking events and click handling, and
 * all of them are observed with the view lifecycle. A tap on an item starts playback through
 * PlaybackCommands and MobileDataUsageGuard, and the more button opens a ClipMoreSheet. The
 * activity-scoped MainViewModel supplies move schemes: a ranking/clip move refreshes the list when
 * its command is PLAY, and the scheme is then cleared. The binding and the state container belong
 * to the current view, so handlers may only run while a view exists.
 */
package app.clip.ranking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.audio.ui.AudioClipFragment
import app.audio.ui.DataBindingHelper
import app.audio.ui.EdgeToEdgeActivity
import app.audio.ui.LoadState
import app.audio.ui.ViewModelHelper
import app.category2.SimpleCategoryInfo
import app.databinding2.RecyclerStubBinding
import app.episode3.ClipMoreSheet
import app.image.LayoutModeContainer
import app.image.LoadStateBinder
import app.main.MainViewModel
import app.playback3.MobileDataUsageGuard
import app.playback3.PlaybackCommands
import app.playlist2.PlayType
import app.util2.EventTracker
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.components.ContentsRankingModel
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.player.model.Media
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.ChannelScheme
import com.naver.naveraudio.scheme.MoveScheme
import playlist.PlayList

class ClipRankingFragment : AudioClipFragment() {

    /**
     * Scoped to this fragment and created on first access, which happens in onCreateView when the
     * binding receives it.
     */
    private val viewModel: ClipRankingViewModel by lazy {
        ViewModelHelper.getFragmentViewModel(this, ClipRankingViewModel::class.java)
    }

    private var binding: RecyclerStubBinding? = null
    /**
     * Set in onCreateView, so reading it before that throws a NullPointerException.
     */
    private val requireBinding: RecyclerStubBinding
        get() = binding!!

    /**
     * Maps each mode name to the layout shown in the stub for that load state. Built lazily for
     * each view, so the first load state must arrive after the binding exists.
     */
    private var _stateView: LayoutModeContainer? = null
    private val stateView: LayoutModeContainer
        get() = _stateView ?: run {
            val stub = requireBinding.stubProxy.viewStub!!
            val layoutContainer = mapOf(
                "LOADING" to R.layout.layout_home_tab_content_loading,
                "NETWORK_ERROR" to R.layout.layout_content_error,
            )
            LayoutModeContainer(stub, layoutContainer)
        }.also { _stateView = it }

    /**
     * In AndroidX this runs after onViewCreated, so viewLifecycleOwner already exists and scheme
     * observation stops when the view is destroyed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // If the fragment is detached, no scheme observer is registered.
        val activity = activity ?: return
        // Activity-scoped, so every fragment of the same activity gets this same MainViewModel
        // instance.
        val sharedViewModel = ViewModelHelper.getActivityViewModel(activity, MainViewModel::class.java)
        sharedViewModel.getScheme().observe(viewLifecycleOwner) { newScheme ->
            handleScheme(sharedViewModel, newScheme)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingHelper.inflateBinding<RecyclerStubBinding>(
            fragment = this@ClipRankingFragment,
            inflater = inflater,
            layoutId = R.layout.fragment_clip_ranking,
            parent = container,
            attachToParent = false,
        )
        requireBinding.setListInfo(viewModel)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the container that wraps the destroyed view's stub, so the next view builds a new
        // one against its own stub.
        _stateView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()
    }

    /**
     * Only a MoveScheme that targets RANKING and CLIP is handled here, and any other scheme is
     * left untouched. Only a PLAY command reloads the list, but every matching scheme is cleared.
     */
    private fun handleScheme(sharedViewModel: MainViewModel, scheme: AudioClipScheme?) {
        when (scheme) {
            is MoveScheme -> {
                if (scheme.to == MoveScheme.Destination.RANKING &&
                    scheme.target == MoveScheme.Target2.CLIP
                ) {
                    if (scheme.command == MoveScheme.Command.PLAY) {
                        viewModel.refresh()
                    }
                    // Clearing consumes the scheme, so a newly attached observer is not handed the
                    // same move again.
                    sharedViewModel.clearScheme()
                }
            }
            else -> {}
        }
    }

    /**
     * The sheet is tagged with the screen name "ranking_v2". A position chosen in it becomes a
     * ChannelScheme URI that only an EdgeToEdgeActivity handles. Before playback, the paging play
     * list is seeded with this episode as CLIP_ALL.
     */
    private fun showMoreMenu(episode: LocalEpisodeVO) {
        ClipMoreSheet.FACTORY
            .createFromLocal(episode) {
                screen = "ranking_v2"
                indexChanged = { position ->
                    (activity as? EdgeToEdgeActivity)?.handleDeepLink(ChannelScheme(position).toUri())
                }
                playbackPreparer = {
                    PlayList.initPagingList(episode, PlayType.CLIP_ALL)
                }
            }
            .show(requireFragmentManager(), null)
    }

    /**
     * Playback is prepared on the io scheduler and its result is observed on the main thread. The
     * Single is passed unsubscribed to MobileDataUsageGuard, along with the fragment's disposables
     * that hold the subscription.
     */
    private fun playMedia(media: Media) {
        val activity = activity ?: return
        val playable = PlaybackCommands.startPlaybackPlayListItem(media)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        MobileDataUsageGuard.subscribeWhenPlayableForMedia(
            singlePlayable = playable,
            playItem = media,
            activity = activity,
            disposables = disposables,
        )
    }

    /**
     * Called from onViewCreated, so every handler below runs only while the view and its binding
     * exist.
     */
    private fun observeViewModel() {
        viewModel.networkStatus.observe(viewLifecycleOwner) { loadState ->
            handleLoadState(loadState)
        }

        viewModel.selectedCategory.observe(viewLifecycleOwner) { category ->
            handleClipSelection(category)
        }

        viewModel.modelEvents.observe(viewLifecycleOwner) { model ->
            handleRankingModel(model)
        }

        viewModel.clickEvents.observe(viewLifecycleOwner) { events ->
            handleViewEvent(events)
        }

        viewModel.likeChangedPosition.observe(viewLifecycleOwner) { position ->
            onPlayingPositionChanged(position)
        }

        viewModel.playCountChangedPosition.observe(viewLifecycleOwner) { position ->
            onSelectedPositionChanged(position)
        }

        viewModel.downloadChangedPosition.observe(viewLifecycleOwner) { position ->
            onFocusedPositionChanged(position)
        }
    }

    private fun handleLoadState(loadState: LoadState?) {
        // A null state is ignored.
        loadState ?: return
        if (loadState == LoadState.COMPLETED) {
            // A completed load returns the list to its first row before the state layout is
            // switched.
            requireBinding.firstList.scrollToPosition(0)
        }
        // On the first call for a view, this access builds the LayoutModeContainer from the stub.
        LoadStateBinder.bind(stateView, loadState)
    }


    private fun handleClipSelection(category: SimpleCategoryInfo) {
        // Categories without a label are not tracked.
        category.label?.let { label ->
            EventTracker.trackEventChecked("ranking_v2", "clip", label)
        }
    }

    private fun handleRankingModel(model: ContentsRankingModel) {
        // -1 means no position. The event number is 1-based, so a model at position 2 is tracked
        // with format argument 3.
        if (model.position > -1) {
            EventTracker.trackEventChecked("ranking_v2", "list",
                    getString(R.string.ace_action_clip_n, model.position + 1))
        }
    }

    private fun handleViewEvent(pair: Pair<ClipRankingViewModel.ClickAction, Any?>) {
        when (pair.first) {
            ClipRankingViewModel.ClickAction.ON_ITEM_CLICK -> {
                // The payload type must match the action; for example, a non-Media payload on an
                // item click is ignored.
                val item = pair.second as? Media ?: return
                playMedia(item)
            }
            ClipRankingViewModel.ClickAction.ON_MORE_BUTTON_CLICK -> {
                // A payload that is not a LocalEpisodeVO opens no sheet.
                val item = pair.second as? LocalEpisodeVO ?: return
                showMoreMenu(item)
            }
            else -> { /* do nothing */ }
        }
    }

    private fun onPlayingPositionChanged(position: Int?) {
        // A null position is ignored. If the list has no adapter yet, the refresh does nothing.
        position ?: return
        requireBinding.firstList.adapter?.notifyItemChanged(position)
    }

    private fun onSelectedPositionChanged(position: Int?) {
        position ?: return
        requireBinding.firstList.adapter?.notifyItemChanged(position)
    }

    private fun onFocusedPositionChanged(position: Int?) {
        position ?: return
        requireBinding.firstList.adapter?.notifyItemChanged(position)
    }
}
