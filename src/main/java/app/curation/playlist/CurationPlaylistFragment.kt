/*
 * Shows the recommended playlists as a paged list and turns the view model's scheme events into a
 * deep link, an unpick confirmation sheet or a login snack bar. The binding exists only between
 * onCreateView and onDestroyView, and the subscriptions made in onViewCreated are cleared along
 * with it. The adapter's callback sets pendingRefresh. The next read of isTransparent consumes
 * that flag to mark a refresh and track a reload event.
 */
package app.curation.playlist

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.audio.ui.EdgeToEdgeActivity
import app.curation.playlist.CurationPlaylistViewModel.UiEvent
import app.databinding2.CurationPlaylistBinding
import app.dialog.OptionsBottomSheet
import app.event.ClickTab
import app.event.ReloadContentEvent
import app.ext.addDisposable
import app.login3.LoginManager2
import app.main.BaseTabFragment
import app.menudialog.SnackBarFactory
import io.reactivex.disposables.CompositeDisposable
import app.tab.TopPaddingDecoration
import app.tracking.Tracker
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.components.contentsrecommendationplaylist.RecommendationPlayListAdapter

class CurationPlaylistFragment : BaseTabFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = CurationPlaylistFragment()
    }

    override val pageName: String get() = "recommend_playlist"

    override val isStatusBarVisible: Boolean get() = false

    private var binding: CurationPlaylistBinding? = null
    /**
     * Throws when read outside the view's lifetime, since binding is null then.
     */
    private val _binding get() = checkNotNull(binding)
    val viewModel: CurationPlaylistViewModel by viewModels()
    private val viewDisposables = CompositeDisposable()
    /**
     * Set by the adapter callback and reset the first time isTransparent is read afterwards, so
     * the refresh flag and the reload tracking fire once per callback.
     */
    private var pendingRefresh = false

    override val isTransparent: Boolean get() {
        if (pendingRefresh) {
            pendingRefresh = false
            RecommendationPlayListAdapter.REFRESH_BY_PICK = true
            Tracker.track(ReloadContentEvent(listOf(ClickTab.HOME_TAB_CONTENT_CURATION)))
        }
        return super.isTransparent
    }

    /**
     * Rebinds every item after the status bar is updated, and does nothing when the view is gone
     * because binding is null then.
     */
    override fun updateStatusBar() {
        super.updateStatusBar()
        (binding?.list?.adapter as? CurationPlaylistAdapter)?.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CurationPlaylistBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared instead of disposed, so the same CompositeDisposable can accept subscriptions
        // again when the view is recreated.
        viewDisposables.clear()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding.list.adapter = CurationPlaylistAdapter(viewModel) { pendingRefresh = true }
        _binding.list.layoutManager = LinearLayoutManager(requireContext())
        _binding.list.addItemDecoration(TopPaddingDecoration(-16))
        _binding.headerView.btnClose.setOnClickListener { activity?.onBackPressed() }
        subscribeViewModel()
    }

    @SuppressLint("AutoDispose")
    private fun subscribeViewModel() {
        // Observed with viewLifecycleOwner so that no list is submitted after the view, and with
        // it the binding, is destroyed.
        viewModel.pagedList.observe(viewLifecycleOwner) {
            (_binding.list.adapter as CurationPlaylistAdapter).submitList(it)
        }

        viewDisposables.addDisposable(
            viewModel.schemeEvents
                .subscribe {
                    // If the host activity is not an EdgeToEdgeActivity, the deep link is dropped
                    // and the subscriber returns without handling it.
                    when (it) {
                        is UiEvent.SchemeEvent -> requireActivity().let { activity ->
                            (activity as? EdgeToEdgeActivity)?.handleDeepLink(Uri.parse(it.schemeUrl)) ?: return@subscribe
                        }

                        is UiEvent.ConfirmEvent -> OptionsBottomSheet().apply {
                            setTitle(R.string.unpick_playlist_title)
                            // Choosing the sheet's single item runs the event's own onConfirm
                            // callback.
                            setItem(R.string.unpick_playlist_message) { it.onConfirm() }
                        }.show(childFragmentManager, "Unpick")

                        is UiEvent.NotLoggedInEvent -> navigator.onLayoutChanged(
                            SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
                                .setMessage(getString(R.string.you_need_to_login))
                                .setLink(getString(R.string.login))
                                .setListener(SnackBarFactory.ActionListener { LoginManager2.startLoginActivityIfNeeded(activity) })
                                .build()
                        )
                    }
                }
        )
    }
}
