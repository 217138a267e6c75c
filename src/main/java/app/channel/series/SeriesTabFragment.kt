package app.channel.series

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.audio.ui.inflateBinding
import app.channel.LoadMoreController
import app.channel.LoadingState
import app.databinding2.RecyclerListBinding3
import app.ui.header.StickyHeaderDecoration
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.SeriesVO
import com.naver.naveraudio.network.api.response.SeriesResponse

/**
 * With every parameter defaulted, a no-argument constructor exists. A fragment made that way runs
 * the empty default on series clicks.
 */
class SeriesTabFragment(val onShowSeries: (Int) -> Unit = {}) : Fragment() {
    private var pageIndex = 0
    private lateinit var adapter: ChannelSeriesTabAdapter

    private val channelNo: Int by lazy {
        requireArguments().getInt(KEY_CHANNEL_NO)
    }

    private val viewModelFactory by lazy {
        ChannelSeriesTabViewModel.ChannelSeriesViewModelFactory(
            channelNo
        )
    }

    private val viewModel: ChannelSeriesTabViewModel by viewModels { viewModelFactory }

    // Load-more asks for the page after what is loaded. With 50 rows loaded, the next request
    // starts at offset 50 for 50 more.
    private val scrollObserver: LoadMoreController = object : LoadingState() {
        override fun startLoading() {
            super.startLoading()
            // adapter is assigned in onCreateView before this observer is attached, so it is set
            // by the time loading starts.
            viewModel.requestPage(adapter.channelCount, PAGE_SIZE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: RecyclerListBinding3 =
            inflateBinding(
                inflater,
                R.layout.fragment_channel_series_tab,
                container
            )
        binding.setItem(viewModel)
        adapter = ChannelSeriesTabAdapter(viewModel)
        val headerDecor: StickyHeaderDecoration<RecyclerView.ViewHolder?> =
            StickyHeaderDecoration<RecyclerView.ViewHolder?>(adapter)
        setupRecyclerView(binding, headerDecor)
        observeViewModel(binding, headerDecor)
        viewModel.requestSeries(pageIndex, PAGE_SIZE)
        return binding.getRoot()
    }

    private fun setupRecyclerView(
        binding: RecyclerListBinding3,
        headerDecor: StickyHeaderDecoration<RecyclerView.ViewHolder?>
    ) {
        adapter.setScrollObserver(scrollObserver)
        binding.rvRecyclerview.setAdapter(adapter)
        binding.rvRecyclerview.addItemDecoration(headerDecor)
        binding.rvRecyclerview.addOnItemTouchListener(object :
            RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(
                rv: RecyclerView,
                e: MotionEvent
            ): Boolean {
                // Touches on the drawn sticky header are routed to its children. Returning true
                // consumes the gesture.
                return headerDecor.handleHeaderClick(rv, e)
            }
        })
    }

    private fun observeViewModel(
        binding: RecyclerListBinding3,
        headerDecor: StickyHeaderDecoration<RecyclerView.ViewHolder?>
    ) {
        viewModel.seriesResponse.observe(getViewLifecycleOwner()) { response ->
            if (viewModel.offsetChanged) {
                appendSeries(response)
            } else {
                replaceSeries(response)
            }
            headerDecor.clearHeader()
        }
        viewModel.refreshEvent.observe(getViewLifecycleOwner()) { refresh: Boolean ->
            binding.rvRecyclerview.scrollToPosition(
                0
            )
        }
        viewModel.seriesClickEvent.observe(getViewLifecycleOwner()) { vo: SeriesVO ->
            onShowSeries.invoke(vo.seriesNo)
        }
    }

    private fun appendSeries(response: SeriesResponse) {
        // Loading is released only on append, so the next scroll can request another page.
        scrollObserver.stopLoading()
        val series: MutableList<SeriesVO>? = response.series
        if (series != null) {
            adapter.seriesList.addAll(series)
        }
        adapter.notifyDataSetChanged()
    }

    private fun replaceSeries(response: SeriesResponse) {
        // The total is taken only from replacing responses. Appended pages keep the earlier total.
        adapter.setTotalCount(response.totalCount)
        val series: MutableList<SeriesVO>? = response.series
        // A null series list leaves the current rows in place.
        if (series != null) {
            adapter.seriesList.clear()
            adapter.seriesList.addAll(series)
        }
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val KEY_CHANNEL_NO = "KEY_CHANNEL_NO"
        private const val PAGE_SIZE = 50

        @JvmStatic
        fun newInstance(channelNo: Int, onShowSeries: (Int) -> Unit): SeriesTabFragment {
            val fragment = SeriesTabFragment(onShowSeries)
            val bundle = Bundle()
            bundle.putInt(KEY_CHANNEL_NO, channelNo)
            // The channel number goes through arguments so it survives recreation, unlike the
            // constructor lambda.
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
