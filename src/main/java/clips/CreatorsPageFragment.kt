/*
 * Shows one channel's paged episode list with a sticky header, using a view model made for this
 * channel and sort rule and a view model shared with the parent fragment. onViewCreated attaches
 * the adapter and header decoration, then wires view model LiveData to the UI: list pages, header
 * state, snackbars, dialogs, errors and retries. Header changes go through the adapter's header
 * model, and the decoration's header is cleared each time.
 */
package clips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.audio.model.toPlayListItem
import app.databinding2.FragmentCreatorClipsPageBinding
import app.download3.DownloadState
import app.episode2.ClipMoreDialog
import app.episode3.EpisodeItem
import app.playback3.alertMobileDataUsage
import app.playlist2.PlayType
import app.ui.header.StickyHeaderDecoration
import channelend.ChannelEndViewModel
import playback.log.Logger2
import playlist.PlayList

internal class CreatorsPageFragment(
    private val showSnackbarListener: (String) -> Unit = {},
    private val showRemoveDownloadDialogListener: (ChannelEndEpisode) -> Unit = {}
) : Fragment() {
    private var _binding: FragmentCreatorClipsPageBinding? = null
    // Valid only between onCreateView and onDestroyView; reading it outside that window throws.
    private val binding get() = _binding!!
    private val channelNo by lazy { requireArguments().getInt("channelNo") }
    // Reading this also resolves parentViewModel, so the parent's sortRule is taken when the view
    // model is first created.
    private val viewModelFactory by lazy {
        CreatorsPageViewModel.Factory(
            channelNo,
            parentViewModel.sortRule
        )
    }
    private val viewModel by viewModels<CreatorsPageViewModel>(factoryProducer = { viewModelFactory })
    // Scoped to the parent fragment when one exists, so both fragments share the same instance;
    // otherwise it falls back to this fragment.
    private val parentViewModel by viewModels<ChannelEndViewModel>(
        ownerProducer = { parentFragment ?: this },
        factoryProducer = { parentFragment?.defaultViewModelProviderFactory ?: this.defaultViewModelProviderFactory }
    )
    private val adapter by lazy {
        // Header and row actions are passed straight to view model methods, so the adapter holds
        // no episode logic of its own.
        CreatorChannelAdapter(
            this,
            viewModel.sortType,
            viewModel::changeSortType,
            viewModel::toggleEpisode,
            viewModel::playEpisode,
            viewModel::selectEpisode
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCreatorClipsPageBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the view hierarchy so the fragment does not keep it after the view is
        // destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        binding.recyclerView.adapter = adapter

        val decor = StickyHeaderDecoration(adapter)
        binding.recyclerView.addItemDecoration(decor)
        // Lets taps on the sticky header, which is drawn by the decoration rather than by a row
        // view, reach handleHeaderClick.
        binding.recyclerView.addOnItemTouchListener(DecorTouchInterceptor(decor))

        viewModel.pagedEpisodes.observe(viewLifecycleOwner) { episodes ->
            val episodeNos = episodes.snapshot().map { it.episodeNo }
            // For example, numbers [5, 7, 5] give {5=2}. Duplicates are only logged; the list is
            // still shown.
            val duplicates = episodeNos.groupingBy { it }.eachCount().filter { it.value > 1 }
            duplicates.keys.takeIf(Collection<*>::isNotEmpty)?.run { Logger2.warn("CreatorsPageFragment: Found duplicate episodeNos: $this") }
            // Resubmit the list only when the episode numbers or their order have changed
            episodeNos.toSet().takeIf { it.toList() != selectedEpisodeNos.toList() }?.let {
                // Clearing first makes the adapter drop the old list instead of comparing it with
                // the new one. toSet keeps first-seen order, so [5, 7, 5] compares as [5, 7].
                adapter.submitList(null)
                adapter.submitList(episodes)
                selectedEpisodeNos = it
                binding.recyclerView.scrollToPosition(0)
            }
        }
        viewModel.snackbarMessages.observe(viewLifecycleOwner) { showSnackbarListener.invoke(getString(it)) }
        viewModel.episodeEvent.observe(viewLifecycleOwner) { showRemoveDownloadDialogListener.invoke(it) }
        viewModel.refreshEvent.observe(viewLifecycleOwner) { }
        viewModel.selectEpisodeEvent.observe(viewLifecycleOwner, ::showEpisodeOptions)
        viewModel.episodeReady.observe(viewLifecycleOwner, {
            if (it) {
                adapter.updateHeaderModel(haveHistory = true)
                decor.clearHeader()
            }
        })
        viewModel.sortType.observe(viewLifecycleOwner, {
            // The !! throws if the LiveData ever emits null.
            adapter.updateHeaderModel(sortType = it!!)
            decor.clearHeader()
        })
        viewModel.isPlaying.observe(viewLifecycleOwner, {
            adapter.updateHeaderModel(playing = it!!)
            decor.clearHeader()
        })
        // Any error only raises the parent's loading flag; nothing is shown here.
        viewModel.errorEvent.observe(viewLifecycleOwner, { parentViewModel.loadingFlag.value = true })
        // The event value is the action to run if the user agrees to use mobile data.
        viewModel.retryEvent.observe(viewLifecycleOwner, { alertMobileDataUsage(requireActivity(), onAllowAction = it) })
    }

    private fun showEpisodeOptions(episode: ChannelEndEpisode) {
        val episodeItem = EpisodeItem(
            episode.channelNo,
            episode.episodeNo,
            episode.episodeTitle,
            episode.channelName,
            episode.imageUrl,
            episode.getPlayTimeMillis(),
            episode.isFromLive,
            episode.approvalTimestamp,
            episode.audioFiles ?: emptyList(),
            episode.liveLikeCount ?: 0L,
            episode.description,
            episode.lastPosition.value ?: 0L,
            episode.audioId,
            episode.isAudioDownload,
            isRegistUserId = episode.isRegistUserId
        ).apply {
            // Set after construction because it is not a constructor argument; a missing value
            // falls back to NONE.
            downloadState = episode.downloadState.value ?: DownloadState.NONE
        }

        // Playback from the dialog starts a paged CLIP_ALL playlist built from this episode.
        ClipMoreDialog.create(episodeItem, {
            setCompletableProvider {
                PlayList.initPagingList(episode.toPlayListItem(), PlayType.CLIP_ALL)
            }
        }).show(parentFragmentManager, null)
    }
    companion object
    // Holds the episode numbers of the last submitted list, in order. Pages with the same numbers
    // in the same order are not resubmitted.
    private var selectedEpisodeNos: Set<Int> = emptySet()

    private class DecorTouchInterceptor(private val decor: StickyHeaderDecoration<RecyclerView.ViewHolder>) : RecyclerView.SimpleOnItemTouchListener() {
        // Whatever handleHeaderClick returns decides whether the RecyclerView takes the event
        // before its child rows.
        override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent) = decor.handleHeaderClick(rv, event)
    }
}
