/*
 * Shows a bottom sheet of actions for one bookmark, either a channel clip (TalteNoModel) or an
 * audiobook (AudiobookBookmarkModel): go to its content, write or edit a memo, share, delete or
 * close. newInstance packs the model and open type into the arguments. onCreate reads them back,
 * hands the model to BookmarkViewModel and works out the tracking screen. The view model's
 * LiveData then sets the button labels and delivers click events to handleEvent. Each handler
 * performs its action, logs it through trackAction and dismisses the sheet. trackAction reads
 * bookmarkModel, openType and aceScreen, which are lateinit, so it depends on onCreate having
 * assigned them first.
 */
package app.bookmark5

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.audio.ui.EdgeToEdgeActivity
import app.bookmark3.startBookmarkMemo
import app.bookmark3.BookmarkRepository
import app.databinding2.BookmarkMoreDialogBinding
import app.dialog.OptionsBottomSheet
import app.menudialog.SnackBarFactory
import app.util3.StringUtils
import app.util2.EventTracker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel
import com.naver.naveraudio.legacy.popup.bookmark.BookmarkModel
import com.naver.naveraudio.legacy.popup.bookmark.TalteNoModel
import com.naver.naveraudio.legacy.screen.comment.ExpandStyleViewModel
import com.naver.naveraudio.scheme.AudiobookScheme
import com.naver.naveraudio.scheme.ChannelScheme
import com.naver.naveraudio.ui.main.MainActivity

class BookmarkBottomSheet: BottomSheetDialogFragment() {

    /**
     * Created lazily, so a repository exists only once a delete or share runs.
     */
    private val repository: BookmarkRepository by lazy {
        BookmarkRepository()
    }

    /**
     * Scoped to the host activity, so a delete-failure message posted here still reaches the
     * activity after this sheet is dismissed.
     */
    private val commentViewModel: ExpandStyleViewModel by activityViewModels()

    private val viewModel : BookmarkViewModel by viewModels()

    private lateinit var bookmarkModel: BookmarkModel

    private lateinit var openType : OpenType

    private var binding :BookmarkMoreDialogBinding? = null

    /**
     * Assigned once in onCreate from openType; aceCategory is recomputed on every trackAction
     * call.
     */
    private lateinit var aceScreen: String
    private lateinit var aceCategory: String

    companion object {
        /**
         * The bundle keys, including their trailing space, must match the keys onCreate reads. The
         * open type is stored by its enum name.
         */
        fun newInstance(bookmarkModel: BookmarkModel, openType: OpenType): BookmarkBottomSheet {
            val bundle = Bundle()
            bundle.putParcelable("KEY_MODEL ", bookmarkModel)
            bundle.putString("KEY_OPEN_TYPE ", openType.name)
            val fragment =BookmarkBottomSheet()
            fragment.arguments = bundle

            return fragment
        }
    }

    enum class OpenType {
        PLAYER,
        MY_PAGE,
        BOOKMARK_LIST
    }

    enum class Action {
        VIEW, MEMO, SHARE, DELETE, CLOSE
    }


    override fun getTheme(): Int {
        return R.style.BaseBottomSheetDialog
    }

    /**
     * Any other BookmarkModel subclass leaves the button text as inflated.
     */
    private fun updateGoToLabel(bookmarkModel: BookmarkModel) {
        if (bookmarkModel is TalteNoModel) {
            binding!!.editButton.text = resources.getString(R.string.go_to_channel)
        } else if (bookmarkModel is AudiobookBookmarkModel) {
            binding!!.editButton.text = resources.getString(R.string.go_to_audiobook)
        }
    }


    /**
     * cancelButton is shown only for channel bookmarks and hidden for audiobooks.
     */
    private fun updateMemoVisibility(bookmarkModel: BookmarkModel) {
        if (bookmarkModel is TalteNoModel) {
            binding!!.cancelButton.visibility = View.VISIBLE
        } else if (bookmarkModel is AudiobookBookmarkModel) {
            binding!!.cancelButton.visibility = View.GONE
        }
    }

    /**
     * An empty description gives the "write memo" label, and any other description gives "edit
     * memo". trackAction(MEMO) compares against this text to pick its label.
     */
    private fun updateMemoLabel(bookmarkModel: BookmarkModel) {
        if (bookmarkModel is TalteNoModel ) {
            if(StringUtils.isEmpty(bookmarkModel.bookmark.description)) {
                binding!!.moveButton.text = resources.getString(R.string.bookmark_write_memo)
            } else {
                binding!!.moveButton.text = resources.getString(R.string.bookmark_edit_memo)
            }
        } else if (bookmarkModel is AudiobookBookmarkModel ) {
            if(StringUtils.isEmpty(bookmarkModel.bookmark.description)) {
                binding!!.moveButton.text = resources.getString(R.string.bookmark_write_memo)
            } else {
                binding!!.moveButton.text = resources.getString(R.string.bookmark_edit_memo)
            }
        }
    }

    /**
     * Builds a deep-link URI from the model type. An unknown subclass, or a host that is not an
     * EdgeToEdgeActivity, returns without tracking or dismissing, so the sheet stays open.
     */
    private fun navigateToChannel(bookmarkModel: BookmarkModel) {
        val activity = activity ?: return
        val uri = when(bookmarkModel) {
            is TalteNoModel -> ChannelScheme(bookmarkModel.channelNo).toUri()
            is AudiobookBookmarkModel -> AudiobookScheme(bookmarkModel.getAudiobookId()).toUri()
            else -> return
        }
        if(activity is EdgeToEdgeActivity){
            val deeplinkHandler = activity as EdgeToEdgeActivity
            deeplinkHandler.handleDeepLink(uri)
            trackAction(Action.VIEW)
            dismiss()
        }
    }


    /**
     * Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
     * binding is nulled.
     */
    private fun observeViewModel() {

        viewModel.eventLiveData.observe(viewLifecycleOwner) {
            handleEvent(it)
        }

        viewModel.bookmarkLiveData.observe(viewLifecycleOwner) {
            observeBookmark(it)
        }
    }

    /**
     * For the see, memo and share events, a null model means the event is dropped. Close needs no
     * model, and delete checks for one only after confirmation.
     */
    private fun handleEvent(it: BookmarkEntry) {
        when (it.type) {
            BookmarkViewModel.EventType.ON_SEE_CHANNEL -> {
                val current = it.model ?: return
                navigateToChannel(current)
            }
            BookmarkViewModel.EventType.ON_MEMO -> {
                val current = it.model ?: return
                openMemo(current)
            }
            BookmarkViewModel.EventType.ON_CLOSE -> {
                close()
            }

            // Deletion is confirmed through a child options sheet. The request is sent only if the
            // item is chosen and the event carried a model.
            BookmarkViewModel.EventType.ON_BOOKMARK_DELETE -> {
                OptionsBottomSheet().apply {
                    setTitle(R.string.remove_bookmark_check)
                    setItem(R.string.remove_bookmark) {
                        it.model?.let {
                            deleteBookmark(it)
                        }
                    }
                }.show(childFragmentManager, null)
            }

            BookmarkViewModel.EventType.ON_BOOKMARK_SHARE -> {
                val current = it.model ?: return
                share(current)
            }
            else -> {}
        }
    }

    /**
     * setBookmark always receives a non-null model, so the observed value is asserted non-null.
     * All three updates read it by subclass.
     */
    private fun observeBookmark(it: BookmarkModel?) {
        updateMemoVisibility(it!!)
        updateGoToLabel(it)
        updateMemoLabel(it)
    }

    private fun close() {
        trackAction(Action.CLOSE)
        dismiss()
    }

    /**
     * On success, a snackbar is shown if the host is MainActivity. On failure, the error message
     * is posted to the shared activity view model. Both paths dismiss the sheet. DELETE is tracked
     * as soon as removeBookmark returns, whatever the outcome.
     */
    private fun deleteBookmark(bookmarkModel: BookmarkModel) {
        repository.removeBookmark(bookmarkModel, {
            val mainActivity = activity as? MainActivity
            mainActivity?.showSnackBar(
                SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder()
                    .setTitleRes(R.string.bookmark_removed).build()
            )
            dismiss()

        } , {
            commentViewModel.titleLiveData.postValue(it.message)
            dismiss()
        })
        trackAction(Action.DELETE)
    }

    private fun openMemo(bookmarkModel: BookmarkModel) {
        val activity = activity ?: return
        bookmarkModel.startBookmarkMemo(activity)
        trackAction(Action.MEMO)
        dismiss()
    }

    private fun share(bookmarkModel: BookmarkModel) {
        val activity = activity ?: return
        // Sharing needs an EdgeToEdgeActivity host. Without one, nothing is shared or tracked and
        // the sheet stays open.
        val shareHost = activity as? EdgeToEdgeActivity ?: return
        repository.shareBookmark(shareHost , bookmarkModel,
            aceScreen
        )
        trackAction(Action.SHARE)
        dismiss()
    }


    /**
     * Category example: aceScreen "player_v3" with openType PLAYER gives "playerview", and
     * BOOKMARK_LIST gives "bookmark_more". For "my_page_v2", a TalteNoModel gives
     * "bookmarked_clip_more" and an AudiobookBookmarkModel gives "bookmarked_book_more".
     */
    private fun trackAction(action: Action) {
        if (aceScreen == "player_v3") {
            aceCategory = if (openType == OpenType.PLAYER) {
                "playerview"
            } else {
                "bookmark_more"
            }
        } else {
            if (bookmarkModel is TalteNoModel) {
                aceCategory = "bookmarked_clip_more"
            } else if (bookmarkModel is AudiobookBookmarkModel) {
                aceCategory = "bookmarked_book_more"
            }
        }

        val aceLabel = when(action) {
            Action.VIEW -> {
                // VIEW for a model of another subclass returns without logging anything.
                when (bookmarkModel) {
                    is TalteNoModel -> "channel_view"
                    is AudiobookBookmarkModel -> "audiobook_view"
                    else -> return
                }
            }
            // The memo label tells a new memo apart from an edited one by the button text.
            Action.MEMO -> if (binding!!.moveButton.text.toString() == resources.getString(R.string.bookmark_write_memo)) "bookmark_memo" else "bookmark_memo_edit"
            Action.SHARE -> "share"
            Action.DELETE -> "delete"
            Action.CLOSE -> "close"

        }

        // Sends the screen, category and label triple worked out above.
        EventTracker.trackEventChecked( aceScreen, aceCategory, aceLabel )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view model is bound as the layout's model with the view lifecycle owner, so data
        // binding can route clicks to eventDelegate.
        binding = BookmarkMoreDialogBinding.inflate(inflater, container, false).apply {
            setModel(viewModel)
            setLifecycleOwner(viewLifecycleOwner)
        }
        return   binding!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are registered here, after onCreateView has created the view and its lifecycle
        // owner.
        observeViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing or empty arguments dismiss the sheet and stop setup. dismissAllowingStateLoss
        // does not throw if the state has already been saved.
        arguments?.takeIf { !it.isEmpty } ?: run {
            dismissAllowingStateLoss()
            return
        }
        bookmarkModel = requireArguments().get("KEY_MODEL ") as BookmarkModel
        // The model is posted, so observers see it on a later main-thread pass, not immediately.
        viewModel.setBookmark(bookmarkModel)

        // Matches the enum name written by newInstance.
        openType = when(arguments?.getString("KEY_OPEN_TYPE ")) {
            OpenType.MY_PAGE.toString() -> OpenType.MY_PAGE
            OpenType.PLAYER.toString() -> OpenType.PLAYER
            OpenType.BOOKMARK_LIST.toString() -> OpenType.BOOKMARK_LIST
            else -> return

        }

        // BOOKMARK_LIST and PLAYER share "player_v3", and trackAction tells them apart by
        // openType.
        aceScreen = when (openType) {
            OpenType.MY_PAGE -> "my_page_v2"
            OpenType.BOOKMARK_LIST -> "player_v3"
            OpenType.PLAYER -> "player_v3"
        }
        if (openType == OpenType.PLAYER) {
            // Opening from the player is logged once, when the sheet is created.
            EventTracker.trackEventChecked("player_v3", "playerview", "Select bookmark")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view tree.
        binding = null
    }
}
