/*
 * Shows the bookmark list by binding its layout to BookmarkListViewModel and feeding that view
 * model's bookmarks into a BookmarkListAdapter. LiveData observers carry all control flow. The
 * list refreshes the adapter, and a selected item becomes a channel or audiobook deep link. Queued
 * events close the activity, post a snack-bar title to the activity-scoped ExpandStyleViewModel,
 * or open a bookmark bottom sheet. The load state toggles a stub-based placeholder. The binding
 * and the placeholder container exist only between onCreateView and onDestroyView.
 */
package com.naver.naveraudio.legacy.screen.bookmark.list

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.audio.ui.AudioClipFragment
import app.audio.ui.EdgeToEdgeActivity
import app.bookmark5.BookmarkBottomSheet
import app.bookmark7.BookmarkListAdapter
import app.bookmark7.BookmarkPlayInfo as BookmarkMoreItem
import app.databinding2.BaseTitleIconBinding
import app.databinding2.FragmentBookmarkBinding
import app.ext.bindCompletable
import app.image.LayoutModeContainer
import playback.log.Logger2
import app.tab.LoadState
import app.tab.PageRenderer
import app.util2.EventTracker
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel
import com.naver.naveraudio.legacy.popup.bookmark.TalteNoModel
import com.naver.naveraudio.legacy.screen.comment.ExpandStyleViewModel
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.scheme.AudiobookScheme
import com.naver.naveraudio.scheme.ChannelScheme
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Completable

/**
 * 북마크 목록 프레그먼트
 *
 * ViewModel 기반 MVVM 패턴으로 구현된 북마크 리스트 화면
 */
class BookmarkFragment : AudioClipFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: FragmentBookmarkBinding? = null
    private val binding get() = _binding!!
    private lateinit var bookmarkAdapter: BookmarkListAdapter
    /**
     * The selectedItem observer uses the fragment as lifecycle owner, not the view, so this flag
     * stops a recreated view from registering it a second time.
     */
    private var selectedItemObserved = false

    // ViewModel 인스턴스
    private val bookmarkViewModel by viewModels<BookmarkListViewModel>()
    private val commentViewModel: ExpandStyleViewModel by activityViewModels()

    /**
     * Built on first use for each view, from the stub in the current binding. Map keys must equal
     * LoadState names, because showMode receives it.name.
     */
    private var _stateView: LayoutModeContainer? = null
    private val stateView: LayoutModeContainer
        get() = _stateView ?: run {
        LayoutModeContainer(
            binding.emptyStub.viewStub!!,
            mapOf(
                "LOADING" to R.layout.layout_content_loading,
                "EMPTY_CONTENT" to R.layout.layout_library_empty,
                "NETWORK_ERROR" to R.layout.layout_library_network_error,
                "UNAUTHORIZED" to R.layout.layout_library_induce_login,
            ),
            R.layout.libaray_top_stack_stub_view_container,
            object : PageRenderer {
                // Render work runs as a Completable disposed with the fragment's lifecycle, and
                // errors are logged, not rethrown. Only the EMPTY_CONTENT page gets extra setup:
                // its first child is bound as BaseTitleIconBinding and given the no-bookmarks
                // title.
                override fun render(container: ViewGroup, layout: Pair<String, Int>) {
                    Completable.fromCallable {
                        if (layout.first == "EMPTY_CONTENT") {
                            val bf = DataBindingUtil.bind<BaseTitleIconBinding>(container.getChildAt(0))
                            bf?.setTitle(ResourceUtils.getString5(R.string.bookmark_nothing))
                        }
                    }
                        .bindCompletable(AndroidLifecycleScopeProvider.from(this@BookmarkFragment))
                        .subscribe({}, { Logger2.e(it) })
                }
            }
        )
    }.also { _stateView = it }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentBookmarkBinding.inflate(inflater, container, false)
        binding.setViewModel(bookmarkViewModel)
        // Lets LiveData expressions in the layout update with the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped together with the binding because it holds the old binding's stub; the next view
        // builds a fresh container.
        _stateView = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 어댑터 설정
        bookmarkAdapter = BookmarkListAdapter(bookmarkViewModel.eventDelegate)

        // RecyclerView 초기화
        binding.bookmarkList.apply {
            layoutManager = object : LinearLayoutManager(activity) {}
            adapter = bookmarkAdapter
        }

        // ViewModel 관찰자 설정
        observeViewModel()
    }

    @SuppressLint("AutoDispose")
    private fun observeViewModel() {
        // 북마크 리스트 관찰
        bookmarkViewModel.bookmarks.observe(viewLifecycleOwner) { bookmarks ->
            if (bookmarks.isNullOrEmpty()) {
                // A null or empty list clears the adapter instead of passing an empty list to
                // setItems.
                bookmarkAdapter.clearItems()
            } else {
                bookmarkAdapter.setItems(bookmarks, bookmarks.size)
            }
            // Runs after either branch, redrawing every row.
            bookmarkAdapter.notifyDataSetChanged()
        }

        // 선택된 북마크 관찰
        if (!selectedItemObserved) bookmarkViewModel.selectedItem.observe(this) { item ->
            val activity = this.activity ?: return@observe
            if (item == null) return@observe

            // Only episodes and audiobook chapters map to a destination. For example, a
            // LocalEpisodeVO yields a ChannelScheme URI from its channelNo, while any other type
            // is ignored.
            val uri = when (item) {
                is LocalEpisodeVO -> ChannelScheme(item.channelNo).toUri()
                is LocalAudiobookChapterVO -> AudiobookScheme(item.audiobookId).toUri()
                else -> return@observe
            }

            // 채널/오디오북 정보 페이지로 이동
            (activity as? EdgeToEdgeActivity)?.handleDeepLink(uri)
            // Logged even if the activity is not an EdgeToEdgeActivity and no deep link was
            // handled.
            EventTracker.trackEventChecked("player_v3", "bookmark_list", "channel_tap")
        }
        selectedItemObserved = true

        // 이벤트 관찰
        bookmarkViewModel.eventQueue.observe(this) { pair ->
            when (pair.first) {
                BookmarkListViewModel.ViewEvent.ON_CLOSE -> {
                    activity?.finish()
                }
                BookmarkListViewModel.ViewEvent.ON_SHOW_SNACK_BAR -> {
                    // This event's second value must be a String, and payload types must match
                    // their event, since the casts throw otherwise.
                    showSnackBar(pair.second as String)
                }
                BookmarkListViewModel.ViewEvent.ON_BOOKMARK_MORE -> {
                    showBookmarkMore(pair.second as BookmarkMoreItem)
                }
            }
        }

        bookmarkViewModel.loadState.observe(this) {
            it ?: return@observe

            when (it) {
                // Partial and completed loads remove the placeholder. Every other state is passed
                // by enum name, so NETWORK_ERROR selects the layout mapped under "NETWORK_ERROR"
                // in stateView.
                LoadState.LOAD_PARTIAL, LoadState.COMPLETED -> stateView.clearContainer()
                else -> stateView.showMode(it.name)
            }

        }
    }

    private fun showBookmarkMore(moreItem: BookmarkMoreItem) {
        val activity = this.activity ?: return

        // With no else branch, any other item type opens no sheet, yet the tap is still tracked
        // below.
        when (val item = moreItem.getCurrentItem()) {
            is LocalEpisodeVO -> {
                val bookmarkItem = TalteNoModel(moreItem.getBookmark(), item)
                BookmarkBottomSheet.newInstance(bookmarkItem, BookmarkBottomSheet.OpenType.BOOKMARK_LIST)
                    .show(activity.supportFragmentManager, BookmarkFragment::class.java.simpleName)
            }
            is LocalAudiobookChapterVO -> {
                val bookmarkItem = AudiobookBookmarkModel(moreItem.getBookmark(), item)
                BookmarkBottomSheet.newInstance(bookmarkItem, BookmarkBottomSheet.OpenType.BOOKMARK_LIST)
                    .show(activity.supportFragmentManager, BookmarkFragment::class.java.simpleName)
            }
        }
        EventTracker.trackEventChecked("player_v3", "bookmark_list", "bookmark_more_tap")
    }

    private fun showSnackBar(text: String) {
        // postValue is safe to call from any thread and delivers on the main thread, and whatever
        // observes this activity-scoped LiveData actually shows the message.
        commentViewModel.titleLiveData.postValue(text)
    }
}
