/*
 * Shows a channel's clips as a paged list with a sticky header, and connects this fragment's
 * ClipsPageViewModel to a ChannelEndViewModel shared with the parent fragment. onViewCreated
 * attaches one ChannelEpisodeAdapter to the list and to a StickyHeaderDecoration, then observes
 * view-model LiveData to submit pages, update the header model and open dialogs or sheets.
 * Snackbar text and remove-download requests go back to the host through the constructor
 * callbacks. selectedEpisodeNos holds the episode numbers last submitted, so a page update that
 * changes nothing does not reset the list or the scroll position.
 */
package clips

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.audio.model.toPlayListItem
import app.databinding2.ClipsPageBinding
import app.episode3.ClipMoreSheet
import app.episode3.episodeItem
import app.playback3.MobileDataUsageGuard
import app.playlist2.PlayType
import app.ui.header.StickyHeaderDecoration
import channelend.ChannelEndViewModel
import com.naver.naveraudio.R
import com.naver.naveraudio.ui.main.MainActivity
import playback.log.Logger2
import playlist.PlayList

/**
 * Both callbacks default to doing nothing, so a fragment built with no arguments drops snackbar
 * messages and remove-download requests.
 */
class ChannelEndClipsFragment constructor(
    private val showSnackbarListener: (String) -> Unit = {},
    private val showRemoveDownloadDialogListener: (ChannelEndEpisode) -> Unit =  {},
) : Fragment() {

    private var binding: ClipsPageBinding? = null

    companion object {
        private const val CHANNEL_NO = "channelNo"
    }

    // requireArguments throws if the fragment was created without an arguments bundle, so the
    // channel number must be set before the view model is first used.
    private val channelNo: Int by lazy { requireArguments().getInt(CHANNEL_NO) }
    // The factory is built lazily from the channel number and the parent view model's sortRule, so
    // its first use must come after arguments are attached and the fragment is added.
    private val clipsAdapterLazy: ClipsPageViewModel.ClipsPageViewModelFactory by lazy {
        ClipsPageViewModel.ClipsPageViewModelFactory(channelNo, channelViewModelLazy.sortRule)
    }
    private val viewModelFactory: ClipsPageViewModel.ClipsPageViewModelFactory
        get() = clipsAdapterLazy

    private val clipsViewModelLazy: ClipsPageViewModel by viewModels { viewModelFactory }


    // Scoped to the parent fragment when one exists, so this fragment reads and writes the same
    // ChannelEndViewModel as its host; otherwise it falls back to its own scope.
    private val channelViewModelLazy: ChannelEndViewModel by viewModels({ parentFragment ?: this })

    // Created once per fragment instance and first touched in onViewCreated; it observes with the
    // fragment's own lifecycle, so it stays valid across recreated views.
    private val headerAdapterLazy: ChannelEpisodeAdapter by lazy {
        ChannelEpisodeAdapter(
            this,
            clipsViewModelLazy.sortOrderLiveData,
            clipsViewModelLazy::onPlayAllClick,
            clipsViewModelLazy::onSortTypeChanged,
            ::processScheme,
            onThumbnailClick = clipsViewModelLazy::onPlayHeaderClick,
            onEpisodeClick = clipsViewModelLazy::onEpisodeClick,
            onDownloadClick = clipsViewModelLazy::onDownloadClick,
            onMoreClick = clipsViewModelLazy::onMoreClick,
        )
    }

    private val headerAdapter: ChannelEpisodeAdapter get() = headerAdapterLazy

    // The order of the stored set matters, because it is compared as a list with the next page's
    // episode numbers.
    private var selectedEpisodeNos: Set<Int> = emptySet()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ClipsPageBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding with the view; the !! accesses below assume they run only between
        // onCreateView and onDestroyView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same adapter feeds both the list and the sticky header decoration, so header model
        // updates reach both.
        binding!!.recyclerView.adapter = headerAdapter
        val decor = StickyHeaderDecoration(headerAdapter)
        binding!!.recyclerView.addItemDecoration(decor)
        // Touches go to the decoration first, so taps on the drawn sticky header can be handled
        // there.
        binding!!.recyclerView.addOnItemTouchListener(EpisodeTouchListener(decor))


        clipsViewModelLazy.playHistoryLiveData.observe(viewLifecycleOwner) {
            it ?: return@observe
            // Any non-null play history asks the shared channel view model to refresh.
            channelViewModelLazy.requestRefresh()
        }

        clipsViewModelLazy.pagedList.observe(viewLifecycleOwner) { pagedList ->

            // check duplicate
            pagedList.snapshot()
                .map { it.episodeNo }
                .groupingBy { it }
                .eachCount()
                .filter { it.value > 1 }
                .keys
                .takeIf { it.isNotEmpty() }
                ?.let { Logger2.warn("ClipsPageFragment: Found duplicate episodeNos: $it") }

            // If pagedList is different from current list
            val pagedEpisodeNos = pagedList.snapshot()
                .map { it.episodeNo }
                .toSet()

            // Duplicates are ignored, so a reload with the same episodes in the same order keeps
            // the current list; otherwise the adapter is cleared with null before the new list is
            // submitted.
            if (pagedEpisodeNos.toList() != selectedEpisodeNos.toList()) {

                // clear the current list
                headerAdapter.submitList(null)

                // submit the new list
                headerAdapter.submitList(pagedList)

                // update selected playing episode
                selectedEpisodeNos = pagedEpisodeNos
                // If nothing has been played, the new list is still submitted, but selection and
                // scrolling are skipped.
                val currentEpisode = clipsViewModelLazy.playHistoryLiveData.value ?: return@observe
                val currentEpisodeNo = currentEpisode.episodeNo
                headerAdapter.selectItem(currentEpisodeNo)

                // scroll to current episode
                var scrollTo = pagedList.snapshot().indexOfFirst { it.episodeNo == currentEpisodeNo }
                // The offset of 4 scrolls past the matched item, and the result is capped at the
                // last index; for example, an episode at index 10 in a 12-item snapshot gives 14,
                // capped to 11.
                scrollTo += 4
                binding!!.recyclerView.scrollToPosition(scrollTo.coerceAtMost(pagedList.snapshot().lastIndex))
            }
        }

        clipsViewModelLazy.snackbarMessage.observe(viewLifecycleOwner) {
            showSnackbarListener(getString(it))
        }

        clipsViewModelLazy.deleteEpisodeEvent.observe(viewLifecycleOwner) {
            showRemoveDownloadDialogListener(it)
        }

        clipsViewModelLazy.confirmDialogAction.observe(viewLifecycleOwner) {
            MobileDataUsageGuard.alertMobileDataUsage(requireActivity(), onConfirm = it)
        }

        clipsViewModelLazy.downloadConfirmAction.observe(viewLifecycleOwner) {
            MobileDataUsageGuard.alertMobileDataUsage(requireActivity(), R.string.allow_and_download, it)
        }

        clipsViewModelLazy.episodeMoreClick.observe(viewLifecycleOwner){
            showRemoveDownloadDialog(it)
        }

        // Only a paused state changes the header here; the isPlaying observer below handles
        // playback starting.
        clipsViewModelLazy.isPausedLiveData.observe(viewLifecycleOwner) { isPaused ->
            if(isPaused) {
                headerAdapter.updateHeaderModel(isPlaying = false)
                decor.clearHeader()
            }
        }

        clipsViewModelLazy.sortOrderLiveData.observe(viewLifecycleOwner) { sortOrder ->
            headerAdapter.updateHeaderModel(sortType = sortOrder)
            decor.clearHeader()
        }

        clipsViewModelLazy.isPlayingLiveData.observe(viewLifecycleOwner) { isPlaying ->
            headerAdapter.updateHeaderModel(isPlaying = isPlaying)
            decor.clearHeader()
        }



        clipsViewModelLazy.refreshFailedEvent.observe(viewLifecycleOwner) {
            // A failed refresh sets the shared loading flag to true on the parent view model.
            channelViewModelLazy.loadingFlag.value = true
        }

        channelViewModelLazy.channelLiveDataMutable.observe(viewLifecycleOwner) { vo ->
            vo ?: return@observe

            // The banner needs both a non-blank text and a non-blank URL; if either is blank, the
            // adapter is reset instead.
            if (!vo.relatedContentsText.isBlank()
                && !vo.relatedContentsUrl.isBlank()
            ) {
                Logger2.debug("related: ${vo.relatedContentsText}")
                headerAdapter.showBanner(vo.relatedContentsText, vo.relatedContentsUrl)
            } else {
                headerAdapter.reset()
            }
        }
    }

    internal fun processScheme(scheme: String) {
        // The scheme string is parsed as a Uri and passed to MainActivity, which starts from the
        // current context.
        MainActivity.startWithSchemeUri(requireContext(), Uri.parse(scheme))
    }


    private fun showRemoveDownloadDialog(episode: ChannelEndEpisode) {
        // When playback is requested from the sheet, the playlist is paged from this episode in
        // CLIP_ALL mode.
        ClipMoreSheet.create(episode.episodeItem) {
            this.playbackPreparer = {
                PlayList.initPagingList(episode.toPlayListItem(), PlayType.CLIP_ALL)
            }
        }.show(parentFragmentManager, null)
    }

    // Returning true from onInterceptTouchEvent keeps the gesture from the list's children, so a
    // handled header tap does not also click the row beneath it.
    private class EpisodeTouchListener(
        private val decor: StickyHeaderDecoration<RecyclerView.ViewHolder>,
    ) : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            return decor.handleHeaderClick(rv, e)
        }
    }

}
