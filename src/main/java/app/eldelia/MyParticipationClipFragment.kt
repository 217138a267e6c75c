/*
 * Lists the user's participation clips, swaps in state-specific stub layouts as the view model's
 * load state changes, and hides the header and list while logged out. A clip event from the view
 * model opens a download confirmation. Confirming goes through startDownload, which asks for
 * storage permission on old Android versions, and then into downloadEpisode. Cancelling opens a
 * delete confirmation that calls viewModel.deleteClip. Mutable state belongs to the view: _binding
 * and _stubView are created after onCreateView and dropped in onDestroyView, downloadDisposable
 * holds the single running download, and pendingEpisode carries an episode across the permission
 * request.
 */
package app.eldelia

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.audio.ui.AudioClipFragment
import app.audio.ui.inflateBinding
import app.databinding2.BaseTitleIconBinding
import app.databinding2.ContainerBinding
import app.databinding2.InfoHeaderItemBinding
import app.databinding2.ItemClickableBaseBinding
import app.ext.bindCompletable
import app.ext.bindFlowable
import app.image.LayoutModeContainer
import playback.log.Logger2
import app.login3.LoginManager2
import app.main.BaseTabFragment
import app.menudialog.SnackBarFactory
import app.tab.LoadState
import app.tab.PageRenderer
import app.tracking.Tracker
import channelend.ChannelEndFragment
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import app.audio.ui.EdgeToEdgeActivity
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import java.io.File

class MyParticipationClipFragment : AudioClipFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window throws
     * because of the !! in its getter.
     */
    private var _binding: InfoHeaderItemBinding? = null
    /**
     * Episode waiting for the storage permission result; only one is kept, so a second request
     * before the result replaces the first.
     */
    private var pendingEpisode: LocalEpisodeVO? = null
    /**
     * Subscription of the current download; disposed before a new download starts and in
     * onDestroyView, so at most one download is followed by this fragment.
     */
    private var downloadDisposable: Disposable? = null
    /**
     * Registered with Tracker in onViewCreated and removed in onDestroyView; the EventBus
     * Subscribe annotation with ThreadMode.MAIN delivers login changes on the main thread, where
     * touching views is allowed.
     */
    private val loginChangeListener = object : app.tracking.EventListener {
        @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
        fun onLoginChangeEvent(event: app.event.LoginChangeEvent) {
            setContentVisible(event.isLoggedIn)
        }
    }

    /** 뷰 모델 */
    private val viewModel: MyParticipationClipViewModel by viewModels({ this })

    /** 상태별 stub 화면 */
    private var _stubView: LayoutModeContainer? = null
    /**
     * Built on first access and cached in _stubView; onDestroyView resets the cache so the next
     * view builds a container on its own view stub. Map keys must equal LoadState names, since
     * handleLoadState passes state.name to showMode; for example, a state named "EMPTY_CONTENT"
     * selects layout_library_empty.
     */
    private val stubView: LayoutModeContainer
        get() = _stubView ?: run {
        LayoutModeContainer(
            binding.stubView.viewStub,
            mapOf(
                "LOADING" to R.layout.layout_content_loading,
                "EMPTY_CONTENT" to R.layout.layout_library_empty,
                "NETWORK_ERROR" to R.layout.layout_library_network_error,
                "UNAUTHORIZED" to R.layout.layout_library_induce_login,
            ),
            R.layout.libaray_top_stack_stub_view_container,
            dataBinding = object : PageRenderer {
                // Called with the container and the chosen (mode name, layout id) pair; only the
                // empty and login-required modes get extra binding, the others are shown as
                // inflated.
                override fun render(container: ViewGroup, layout: Pair<String, Int>) {
                    // The binding runs inside a Completable tied to this fragment's lifecycle; any
                    // exception is passed to Logger2::e instead of crashing.
                    Completable.fromCallable {
                        when (layout.first) {
                            "EMPTY_CONTENT" -> {
                                // Binds the first child as a title-icon layout and sets the
                                // no-clip title; if the child carries no binding, the safe call
                                // skips it.
                                DataBindingUtil.bind<BaseTitleIconBinding>(container.getChildAt(0))?.setTitle(getString(R.string.there_is_no_clip))
                            }
                            "UNAUTHORIZED" -> {
                                // Reads the click listener bound on the container and hands it to
                                // the first child's clickable binding, so the login prompt uses
                                // the container's handler.
                                val containerBinding = DataBindingUtil.bind<ContainerBinding>(container)
                                DataBindingUtil.bind<ItemClickableBaseBinding>(container.getChildAt(0))?.setClickListener(containerBinding?.clickListener)
                            }
                        }
                        // Returns Unit explicitly so fromCallable gets a non-null value from the
                        // when expression.
                        Unit
                    }.bindCompletable(AndroidLifecycleScopeProvider.from(this@MyParticipationClipFragment)).subscribe({}, Logger2::e)
                }
            }
        )
    }.also { _stubView = it }


    /**
     * 토스트 메세지 노출
     */
    private fun showErrorToast(@StringRes errorRes: Int) {
        // Despite the name, the message appears as a panel snack bar built with the given string
        // and passed to the navigator.
        navigator.onLayoutChanged(SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder().setTitle(getString(errorRes)).build())
    }

    /**
     * Entry point from the download confirmation's positive button; it either starts the download
     * at once or defers it until the permission result arrives.
     */
    private fun startDownload(episode: LocalEpisodeVO) {
        Logger2.info("MyParticipationClipFragment: startDownload called for episode: ${episode.episodeTitle}")
        
        // Check storage permission for Android 9 (API 28) and below
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) 
                != PackageManager.PERMISSION_GRANTED) {
                Logger2.info("MyParticipationClipFragment: WRITE_EXTERNAL_STORAGE permission not granted, requesting...")
                // The episode is stored before the request and the method returns, so the download
                // resumes only from onRequestPermissionsResult.
                pendingEpisode = episode
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_REQUEST_CODE_STORAGE)
                return
            }
            Logger2.info("MyParticipationClipFragment: WRITE_EXTERNAL_STORAGE permission already granted")
        }
        
        // Proceed with download
        downloadEpisode(episode)
    }

    /**
     * 로그인/비로그인 상태에 따라 레이아웃 업데이트
     */
    private fun setContentVisible(isLoggedIn: Boolean) {
        // Applies the same visibility to the header and the list; the stub view is not touched
        // here.
        val visibility = if (isLoggedIn) View.VISIBLE else View.GONE
        binding.infoHeader.visibility = visibility
        binding.recyclerView.visibility = visibility
    }

    /**
     * 삭제 확인 팝업 노출
     * 확인 시 뷰모델에 클립 삭제 요청
     */
    private fun showConfirmDialog(
        episode: LocalEpisodeVO,
        position: Int
    ) {
        // Only a positive listener is set, so dismissing the dialog any other way deletes nothing.
        val dialog = TwoButtonDialogFragment.create()
        dialog.setPositiveListener {
            viewModel.deleteClip(
                channelNo = episode.channelNo,
                episodeNo = episode.episodeNo
            )
        }
        dialog.show(parentFragmentManager, TwoButtonDialogFragment::class.java.simpleName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must exist before the view model is set on it and before the root is
        // returned.
        _binding = inflateBinding(
            inflater,
            R.layout.fragment_participation_clip,
            container
        )
        binding.setItem(viewModel)
        // Passes a lambda, so the activity is looked up each time the view model calls it rather
        // than at bind time.
        viewModel.bindView { baseActivity }
        return binding.root
    }

    override fun onDestroyView() {
        // Cleanup removes the login listener, stops the download callbacks that would use
        // parentFragmentManager, and drops view-bound references so no stale view is reached.
        super.onDestroyView()
        Tracker.dequeue(loginChangeListener)
        downloadDisposable?.dispose()
        downloadDisposable = null
        _stubView = null
        _binding = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_REQUEST_CODE_STORAGE -> {
                // An empty result array, as from a cancelled request, counts as a denial; index 0
                // is checked because only one permission was requested.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger2.info("MyParticipationClipFragment: WRITE_EXTERNAL_STORAGE permission granted")
                    pendingEpisode?.let {
                        // The pending episode is cleared before downloading, so a repeated result
                        // cannot start the same download twice.
                        pendingEpisode = null
                        downloadEpisode(it)
                    }
                } else {
                    Logger2.warn("MyParticipationClipFragment: WRITE_EXTERNAL_STORAGE permission denied")
                    // On denial the pending episode is dropped, and the user sees the snack bar
                    // with R.string.network_error.
                    pendingEpisode = null
                    showErrorToast(R.string.network_error)
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the login listener, then sets visibility from the current login state, because
        // the listener only reacts to later changes.
        Tracker.enqueue(loginChangeListener)
        observeViewModel()
        setContentVisible(LoginManager2.instance.isLoggedIn)
    }

    companion object {
        private const val PERMISSION_REQUEST_CODE_STORAGE = 1001
    }

    /**
     * 뷰 모델 상태 값 관련 감지
     */
    private fun observeViewModel() {
        with(viewModel) {
            // Both observers use viewLifecycleOwner, so they stop at onDestroyView, before binding
            // becomes null.
            eventQueue.observe(viewLifecycleOwner) {
                handleUiEvent(it)
            }
            stateLiveData.observe(viewLifecycleOwner) {
                handleLoadState(it)
            }
        }
    }

    /**
     * 뷰 모델 이벤트 관련 처리
     *
     *  - [DownloadListItem.Episode] : 에피소드 다이얼로그 노출, 확인 시 다운로드 시작, 취소 시 에피소드 삭제 다이얼로그 노출
     *  - [DownloadListItem.Count] : 에러 코드 값 처리
     *  - [DownloadListItem.Text] : 에러 토스트 노출
     */
    private fun handleUiEvent(event: DownloadListItem) {
        // Covers the three DownloadListItem subtypes: clip events open the download confirmation,
        // counts are treated as error codes, and text items show a snack bar.
        when (event) {
            is DownloadListItem.Episode-> {
                showDownloadConfirm(event.item, event.position)
            }
            is DownloadListItem.Count -> {
                handleErrorCode(event.count)
            }
            is DownloadListItem.Text -> {
                showErrorToast(event.stringResId)
            }
        }
    }

    /**
     * 상태에 따른 뷰 처리
     *
     * - [LoadState.LOAD_PARTIAL], [LoadState.COMPLETED] : stub 화면 제거
     * - 그 외 : 상태 이름에 해당하는 stub 화면 노출
     */
    private fun handleLoadState(state: LoadState?) {
        // A null state is ignored. Partial or completed loads remove the stub, and every other
        // state shows the stub layout mapped to its name.
        state ?: return
        when (state) {
            LoadState.LOAD_PARTIAL, LoadState.COMPLETED -> {
                stubView.clearContainer()
            }
            else -> {
                stubView.showMode(state.name)
            }
        }
    }

    /** 부모 액티비티 반환 */
    private val baseActivity get() = activity as EdgeToEdgeActivity

    /** 뷰 바인딩 반환 */
    private val binding get() = _binding!!

    /** 에러코드에 따라 채널 엔드 페이지 노출 */
    private fun handleErrorCode(errorCode: Int) {
        // The error code from the view model is passed unchanged to the channel end screen, which
        // is opened through navigateTo.
        navigateTo(ChannelEndFragment.newInstance(errorCode))
    }

    /**
     * 에피소드 다운로드 확인 다이얼로그 노출
     *
     * 확인 시 다운로드 시작, 취소 시 삭제 확인 팝업 노출
     */
    private fun showDownloadConfirm(
        episode: LocalEpisodeVO,
        position: Int
    ) {
        // Confirming starts the download path with its permission check, and cancelling moves on
        // to the delete confirmation for the same episode.
        val dialog = ConfirmDialogFragment.create()
        dialog.setPositiveListener {
            startDownload(episode)
        }
        dialog.setNegativeListener {
            showConfirmDialog(episode, position)
        }
        dialog.show(parentFragmentManager, ConfirmDialogFragment::class.java.simpleName)
    }

    /**
     * 에피소드 다운로드 시작
     */
    private fun downloadEpisode(episode: LocalEpisodeVO) {
        // Show progress dialog
        val progressDialog = DownloadingDialogFragment.create()
        // The progress dialog is shown before subscribing and captured by all three callbacks.
        // Completed, Failed and the error path dismiss it, while Started leaves it open.
        progressDialog.show(parentFragmentManager, DownloadingDialogFragment::class.java.simpleName)

        // Dispose previous download if exists
        downloadDisposable?.dispose()

        // Start download
        downloadDisposable = EldeLiaHelper.downloadEpisodeClip(requireContext(), episode)
            .bindFlowable(AndroidLifecycleScopeProvider.from(this))
            .subscribe(
                { result ->
                    when (result) {
                        is EldeLiaHelper.DownloadResult.Started -> {
                            // Started only logs; the dialog shown above already covers the
                            // progress.
                            Logger2.info("MyParticipationClipFragment: Download started, downloadId=${result.downloadId}, filePath=${result.filePath}")
                            // Download started - progress dialog already shown
                        }
                        is EldeLiaHelper.DownloadResult.Completed -> {
                            Logger2.info("MyParticipationClipFragment: Download completed successfully, downloadId=${result.downloadId}, filePath=${result.filePath}")
                            
                            // Dismiss progress dialog - 명시적으로 호출
                            try {
                                // The dialog is dismissed only while added and not being removed;
                                // any exception is caught, so the result dialog below is still
                                // shown.
                                if (progressDialog.isAdded && !progressDialog.isRemoving) {
                                    progressDialog.dismiss()
                                    Logger2.info("MyParticipationClipFragment: Progress dialog dismissed after successful download")
                                } else {
                                    Logger2.warn("MyParticipationClipFragment: Progress dialog not added or being removed, cannot dismiss")
                                }
                            } catch (e: Exception) {
                                Logger2.error(e, "MyParticipationClipFragment: Error dismissing progress dialog after successful download")
                            }
                            
                            // Show success dialog
                            // Verify file exists or content URI is accessible
                            val filePath = result.filePath
                            // Completion is checked again here. A content URI passes if the query
                            // returns a cursor, even an empty one, because the moveToFirst result
                            // is ignored. A file path passes only if the file exists and is
                            // non-empty, so a 0-byte file counts as inaccessible.
                            val isFileAccessible = if (filePath.startsWith("content://")) {
                                // Content URI인 경우 접근 가능한지 확인
                                try {
                                    val uri = Uri.parse(filePath)
                                    val cursor = requireContext().contentResolver.query(uri, null, null, null, null)
                                    cursor?.use { it.moveToFirst() }
                                    val accessible = cursor != null
                                    accessible
                                } catch (e: Exception) {
                                    Logger2.error(e, "MyParticipationClipFragment: Could not verify content URI: $filePath")
                                    false
                                }
                            } else {
                                // File 경로인 경우
                                val file = File(filePath)
                                val exists = file.exists()
                                val length = if (exists) file.length() else 0L
                                exists && length > 0
                            }
                            
                            // When the check passes, the complete dialog shows the helper's
                            // display name for the save location and the file path. Otherwise the
                            // failed dialog is shown with WRITE_FAILED.
                            if (isFileAccessible) {
                                val completeDialog = DownloadCompleteDialog.FACTORY.create()
                                completeDialog.setSaveLocation(EldeLiaHelper.getDownloadDisplayName(requireContext()))
                                completeDialog.setFilePath(result.filePath)
                                completeDialog.show(parentFragmentManager, DownloadCompleteDialog::class.java.simpleName)
                            } else {
                                Logger2.error("MyParticipationClipFragment: File does not exist or is not accessible after download completion: $filePath")
                                val failedDialog = DownloadFailedDialogFragment.create()
                                failedDialog.setError(EldeLiaHelper.DownloadError.WRITE_FAILED)
                                failedDialog.show(parentFragmentManager, DownloadFailedDialogFragment::class.java.simpleName)
                            }
                        }
                        is EldeLiaHelper.DownloadResult.Failed -> {
                            Logger2.error("MyParticipationClipFragment: Download failed with error: ${result.errorType}")
                            
                            // Dismiss progress dialog on error - 명시적으로 호출
                            try {
                                if (progressDialog.isAdded && !progressDialog.isRemoving) {
                                    progressDialog.dismiss()
                                    Logger2.info("MyParticipationClipFragment: Progress dialog dismissed")
                                } else {
                                    Logger2.warn("MyParticipationClipFragment: Progress dialog not added or being removed, cannot dismiss")
                                }
                            } catch (e: Exception) {
                                Logger2.error(e, "MyParticipationClipFragment: Error dismissing progress dialog")
                            }
                            
                            // Show error dialog
                            val failedDialog = DownloadFailedDialogFragment.create()
                            // The helper's own error type is passed through, so the dialog
                            // reflects the reason the download reported.
                            failedDialog.setError(result.errorType)
                            failedDialog.show(parentFragmentManager, DownloadFailedDialogFragment::class.java.simpleName)
                            Logger2.info("MyParticipationClipFragment: Error dialog shown for error type: ${result.errorType}")
                        }
                    }
                },
                { error ->
                    Logger2.error(error, "MyParticipationClipFragment: Download Observable error - ${error.javaClass.simpleName}, message=${error.message}")
                    // Dismiss progress dialog on unexpected error - 명시적으로 호출
                    try {
                        // Here the stream itself terminated with an error; unlike the result
                        // branches, no warning is logged when the dialog cannot be dismissed.
                        if (progressDialog.isAdded && !progressDialog.isRemoving) {
                            progressDialog.dismiss()
                            Logger2.info("MyParticipationClipFragment: Progress dialog dismissed due to Observable error")
                        }
                    } catch (e: Exception) {
                        Logger2.error(e, "MyParticipationClipFragment: Error dismissing progress dialog")
                    }
                    // Show error dialog - Observable layer error
                    val failedDialog = DownloadFailedDialogFragment.create()
                    // Stream-level errors carry no DownloadError, so UNKNOWN is shown.
                    failedDialog.setError(EldeLiaHelper.DownloadError.UNKNOWN)
                    failedDialog.show(parentFragmentManager, DownloadFailedDialogFragment::class.java.simpleName)
                    Logger2.info("MyParticipationClipFragment: Error dialog shown for Observable error")
                }
            )
    }

    /** 다른 화면으로 이동 */
    private fun navigateTo(fragment: BaseTabFragment) {
        // Delegates to the navigator; handleErrorCode uses it to open the channel end screen.
        navigator.navigate(fragment)
    }
}
