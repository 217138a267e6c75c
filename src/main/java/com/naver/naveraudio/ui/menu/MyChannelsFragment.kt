/*
 * Shows the user's channels as a paged list with a sort selector and a channel count. The count
 * arrives in the arguments, is posted into the view model in onCreate, and is drawn once the view
 * observes it. The chosen sort order goes to the view model, whose paged list is fed to the
 * adapter. Tapping a channel turns its number into a channel scheme URI and hands it to the host
 * activity as a deep link.
 */
package com.naver.naveraudio.ui.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.paging.PagedList
import app.audio.ui.EdgeToEdgeActivity
import app.audio.ui.inflateBinding
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.ChannelVO
import com.naver.naveraudio.scheme.ChannelScheme
import app.databinding2.CategorySortBinding
import app.ui.common.ChannelListAdapter
import app.ui.common.MyChannelsViewModel
import app.home.sort.SortOrder
import app.theme.StatusBarUtils

class MyChannelsFragment : Fragment() {
    private var binding: CategorySortBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, when binding is null.
     */
    private val requireBinding get() = binding!!
    private val viewModel: MyChannelsViewModel by viewModels()
    private var adapter = ChannelListAdapter(::showChannelEnd)

    companion object {
        private const val KEY_TOTAL_COUNT = "KEY_TOTAL_COUNT"

        fun newInstance(totalCount: Int): MyChannelsFragment {
            return MyChannelsFragment().apply {
                arguments = Bundle().apply { putInt(KEY_TOTAL_COUNT, totalCount) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key both give 0.
        val totalCount = arguments?.getInt(KEY_TOTAL_COUNT, 0) ?: 0
        // postValue delivers on the main thread later, so the count is there for the observer
        // added in onViewCreated.
        viewModel.getCountLiveData().postValue(totalCount)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflateBinding(inflater, R.layout.fragment_my_channels, container)
        requireBinding.setCategoryOption(adapter)
        requireBinding.setCategoryState(viewModel)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the top margin is adjusted here; the bottom is left to the host.
        StatusBarUtils.addTopMargin(view)

        setupSortTypes()

        requireBinding.recyclerView.adapter = adapter
        requireBinding.collapsingHeader.onClickBackButton = {
            (activity as? MenuActivity)?.onBackPressed()
        }

        viewModel.getPagedList().observe(viewLifecycleOwner) { submitChannels(it) }
    }

    private fun setupSortTypes() {
        // Two sort orders are offered, and channel update order is selected first.
        requireBinding.sortView.types.value = listOf(SortOrder.BY_CHANNEL_UPDATE, SortOrder.BY_CHANNEL_NAME)
        requireBinding.sortView.selectedType.value = SortOrder.BY_CHANNEL_UPDATE
        // Each sort change is forwarded to the view model, which supplies the paged list observed
        // below.
        requireBinding.sortView.selectedType.observe(viewLifecycleOwner) { onSortTypeChanged(it) }
        viewModel.getCountLiveData().observe(viewLifecycleOwner) { onChannelCountChanged(it) }
    }

    private fun onSortTypeChanged(it: SortOrder) {
        viewModel.setSortType(it)
    }

    private fun onChannelCountChanged(it: Int?) {
        // The count is formatted into cdata_channels, so 12 gives that text with 12 filled in.
        requireBinding.sortView.countString.value = getString(R.string.cdata_channels, it)
    }

    private fun submitChannels(pagedList: PagedList<ChannelVO>?) {
        adapter.submitList(pagedList)
    }

    /**
     * Does nothing unless the host is an EdgeToEdgeActivity; otherwise the tap is dropped.
     */
    private fun showChannelEnd(channel: ChannelVO) {
        val activity = activity
        val edgeToEdgeActivity = if (activity is EdgeToEdgeActivity) activity else null
        if (edgeToEdgeActivity != null) {
            val scheme = ChannelScheme(channel.channelNo)
            edgeToEdgeActivity.handleDeepLink(scheme.toUri())
        }
    }
}
