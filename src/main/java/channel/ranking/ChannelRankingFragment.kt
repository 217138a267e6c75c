/*
 * Shows the channel ranking list and reacts to its view model. Load states swap a loading or error
 * layout in and out, selected categories and clicked rankings go to the event tracker, and a click
 * opens the channel end screen. The fragment also clears the activity's pending move scheme when
 * that scheme points at the channel ranking. View-bound observers use the view lifecycle, so they
 * are set up again for each new view.
 */
package channel.ranking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.audio.ui.AudioClipFragment
import app.audio.ui.DataBindingHelper
import app.audio.ui.LoadState
import app.audio.ui.ViewModelHelper
import app.category2.SimpleCategoryInfo
import app.databinding2.ClipListScreenBinding
import app.image.LayoutModeContainer
import app.image.LoadStateBinder
import app.main.MainViewModel
import app.util2.EventTracker
import channelend.ChannelEndFragment
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.components.ContentsRankingModel
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.MoveScheme

class ChannelRankingFragment : AudioClipFragment() {
    private val viewModel by lazy { ViewModelHelper.getFragmentViewModel(this, ChannelRankingViewModel::class.java) }
    private var _binding: ClipListScreenBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    /**
     * Built on first use for each view from the binding's view stub. It maps each LoadState name
     * to the layout shown for it.
     */
    private var _stateView: LayoutModeContainer? = null
    private val stateView: LayoutModeContainer
        get() = _stateView ?: LayoutModeContainer(binding.emptyViewStub.viewStub!!, mapOf(
        LoadState.LOADING.name to R.layout.layout_home_tab_content_loading,
        LoadState.NETWORK_ERROR.name to R.layout.layout_content_error
    )).also { _stateView = it }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.apply {
            val vm = ViewModelHelper.getActivityViewModel(this, MainViewModel::class.java)

            // The view model is activity-scoped, so this scheme is shared with the activity.
            vm.getScheme().observe(this@ChannelRankingFragment, Observer { scheme ->
                onMoveScheme(vm, scheme)
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DataBindingHelper.inflateBinding(this, inflater, R.layout.fragment_channel_ranking, container, false)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the next view builds its container from its own view stub instead of the
        // destroyed one.
        _stateView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    /******************************************************************
     * 채널 랭킹 목록을 관찰하기 위한 메서드들
     ******************************************************************/
    private fun observeViewModel() {
        // Owned by viewLifecycleOwner, so these observers are removed with the view and added
        // again in the next onViewCreated.
        viewModel.loadState.observe(viewLifecycleOwner, Observer { network -> onLoadState(this, network) })
        viewModel.selectedCategory.observe(viewLifecycleOwner, Observer { category -> logChannel(category) })
        viewModel.contentsRanking.observe(viewLifecycleOwner, Observer { ranking -> onRankingClicked(this, ranking) })
        viewModel.changedPosition.observe(viewLifecycleOwner, Observer { position -> onItemChanged(this, position) })
    }

    private fun onLoadState(fragment: ChannelRankingFragment, state: LoadState?) {
        if (state == null) return

        // A completed load scrolls the list back to the first item before the state layout is
        // bound.
        if (state == LoadState.COMPLETED) {
            fragment.binding.topList.scrollToPosition(0)
        }

        // The container maps only LOADING and NETWORK_ERROR to layouts.
        LoadStateBinder.bind(fragment.stateView, state)
    }

    private fun logChannel(category: SimpleCategoryInfo) {
        // Categories without a label are not tracked.
        category.label?.also {
            EventTracker.trackEventChecked("ranking_v2", "channel", it)
        }
    }

    private fun onRankingClicked(fragment: ChannelRankingFragment, ranking: ContentsRankingModel) {
        // Position is zero-based, so position 0 is tracked as 1; a negative position skips
        // tracking but still navigates.
        if (ranking.position > -1) {
            EventTracker.trackEventChecked(
                "ranking_v2",
                "list",
                fragment.getString(R.string.ace_action_channel_n, ranking.position + 1)
            )
        }
        fragment.navigator.navigate(ChannelEndFragment.newInstance(ranking.channelNo))
    }

    private fun onItemChanged(fragment: ChannelRankingFragment, position: Int?) {
        if (position == null) return
        // Redraws only that row instead of the whole list; nothing happens if no adapter is set.
        fragment.binding.topList.adapter?.notifyItemChanged(position)
    }

    private fun onMoveScheme(vm: MainViewModel, scheme: AudioClipScheme?) {
        when (scheme) {
            is MoveScheme ->
                if (scheme.to == MoveScheme.Destination.RANKING && scheme.target == MoveScheme.Target2.CHANNEL)
                    vm.clearScheme()
        }
    }
}
