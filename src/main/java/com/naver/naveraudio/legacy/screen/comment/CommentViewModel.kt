/*
 * Holds the comment screen's title, URL and the play item it was opened for, plus the web-view
 * handlers that react to app-specific URLs. A non-blank URL is used as given; otherwise the
 * current playlist item is resolved on the main thread and published to selectedItemLiveData, from
 * which the fragment derives the URL. The title comes from that item or, for episodes, a
 * repository lookup. URL routing and file-chooser results do nothing until initWebView creates the
 * handlers, because they stay null before that.
 */
package com.naver.naveraudio.legacy.screen.comment

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import callback.CallbackUrls
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.webview.SwipeRefreshWebView
import app.ext.addDisposable
import playback.log.Logger2
import app.audio.model.PlayItem
import app.audio.model.toPlayItemObservable
import app.playback.media.PlaybackTarget
import playlist.PlayList
import app.playrecord.ChannelRecordController
import app.playrecord.PlayRecordController
import app.live.ModelProviderManager
import app.audiobook.repository.EpisodeRepository
import rx.scheduler.MainThreadScheduler
import app.audio.ui.DisposableViewModel
import app.webview.PhotoUploader
import app.webview.UrlParser
import app.webview.VoiceCommentHandler

class CommentViewModel(title: String?, url: String?) : LogReporter,
    DisposableViewModel(MainApplication.getInstance()) {

    private lateinit var episodeService: PlayRecordController
    private lateinit var commentService: ChannelRecordController

    private var webViewPresenter: VoiceCommentHandler? = null
    private var webViewNavigator: PhotoUploader? = null

    val urlLiveData = MutableLiveData<String>()
    val titleLiveData = MutableLiveData<String>()
    val selectedItemLiveData = MutableLiveData<PlayItem>()

    init {
        // Blank counts as missing, so an empty commentUrl argument also falls back to the playing
        // item.
        if (url.isNullOrBlank()) {
            loadSelectedItem()
        } else {
            titleLiveData.value = title
            urlLiveData.value = url
        }
    }

    private fun onVoSelected(item: PlayItem) {
        selectedItemLiveData.value = item
        when (item) {
            is LocalEpisodeVO -> loadEpisode(item)
            is LocalAudiobookChapterVO -> updateAudiobookTitle(item)
        }
    }

    private fun loadSelectedItem() {
        // With no current item nothing is published, and the title and URL stay unset.
        val item: PlayItem = PlayList.currentItem ?: return
        disposables.addDisposable(
            item.toPlayItemObservable()
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe({ item: PlayItem -> onVoSelected(item) }) { error: Throwable? ->
                    Logger2.error(error)
                }
        )
    }

    /**
     * The title shows the local value at once and is replaced by the repository's episode title
     * when that arrives; errors are only logged.
     */
    fun loadEpisode(vo: LocalEpisodeVO) {
        setTitle(vo.episodeTitle)
        disposables.addDisposable(
            EpisodeRepository
                .getEpisode(PlaybackTarget.ClipTarget(vo.channelNo, vo.episodeNo))
                .subscribe(
                    { episode: LocalEpisodeVO -> setTitle(episode.episodeTitle) }
                ) { error: Throwable? -> Logger2.error(error) })
    }

    fun updateAudiobookTitle(vo: LocalAudiobookChapterVO) {
        setTitle(vo.subTitle)
    }

    fun initWebView(view: SwipeRefreshWebView) {
        episodeService = ModelProviderManager.getModel(PlayRecordController::class.java)
        commentService = ModelProviderManager.getModel(ChannelRecordController::class.java)

        webViewPresenter = VoiceCommentHandler(view)
        webViewNavigator = PhotoUploader(view, disposables)
    }

    /**
     * Callback URLs are checked first and start recording; app-scheme photo-upload links start an
     * upload. Both return true so WebView does not load them, and anything else returns false and
     * loads normally. Before initWebView the handlers are null, yet these URLs are still consumed.
     */
    override fun shouldOverrideUrl(webView: WebView, url: String): Boolean {
        if (CallbackUrls.isCallbackUrl(url)) {
            webViewPresenter?.startRecording(webView.context, url)
            return true
        }

        val parser = UrlParser(url)
        if (parser.isNaverAudioAppScheme() && parser.isPhotoUploadHost()) {
            webViewNavigator?.startUpload(webView.context, parser)
            return true
        }

        return false
    }

    fun cancelFileChooser() {
        webViewPresenter?.handleFailure()
    }

    fun handleFileChooserResult(data: Intent) {
        webViewPresenter?.handleSuccess(data)
    }

    fun setTitle(title: String) {
        titleLiveData.value = title
    }

    /**
     * Progress and state reports from LogReporter are ignored here.
     */
    override fun onPageProgress(progressInPercent: Int, duration: Int) = Unit

    override fun onPageStateChanged(newState: Int) = Unit

    fun launchFileChooser(context: Context) {
        webViewNavigator?.closeProgress(context)
    }

    class CommentViewModelFactory(private val title: String?, private val url: String?) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom lets a request for CommentViewModel or any supertype of it receive
            // this model; any other class fails.
            if (modelClass.isAssignableFrom(CommentViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return CommentViewModel(title, url) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        }
    }
}
