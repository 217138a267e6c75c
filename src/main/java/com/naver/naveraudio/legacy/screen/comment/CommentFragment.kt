/*
 * Hosts the comments web page for the current audio clip, with a loading and network-error overlay
 * and the plumbing for the page's file chooser. Arguments from newInstance feed the view model
 * factory in onCreate. onViewCreated shows the loading overlay, lets the view model wire the web
 * view, installs a client whose callbacks switch the overlay, and turns the selected play item
 * into a comment URL. Chooser results come back through onActivityResult, which answers the stored
 * callback. A login listener reloads the page while a view exists.
 */
package com.naver.naveraudio.legacy.screen.comment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.viewModels
import app.api.ApiUrlResolver
import org.greenrobot.eventbus.Subscribe
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import app.databinding2.CommentFragmentBinding
import app.download7.DownloadFileManager
import app.event.LoginChangeEvent
import event.ScreenLeaveEvent
import app.image.LayoutModeContainer
import playback.log.Logger2
import app.audio.model.PlayItem
import org.greenrobot.eventbus.ThreadMode
import app.tab.LoadState
import app.tracking.EventListener
import app.tracking.Tracker
import app.audio.ui.AudioClipFragment
import app.webview.DelegatingWebViewClient
import app.webview.PhotoUploadView
import app.webview.ScriptingWebView
import app.webview.WebContainer

class CommentFragment : AudioClipFragment(), WebContainer, ScriptingWebView, PhotoUploadView {

    /**
     * Both values may be null; the view model then falls back to the currently playing item
     * instead of a fixed URL.
     */
    companion object Factory {
        fun newInstance(title: String? = null, commentUrl: String? = null) = CommentFragment().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("commentUrl", commentUrl)
            }
        }
    }

    /**
     * Assigned in onCreate; the viewModels delegate reads it only on first access, so the view
     * model must not be touched before onCreate.
     */
    private lateinit var factory: CommentViewModel.CommentViewModelFactory
    private var binding: CommentFragmentBinding? = null
    private val viewModel: CommentViewModel by viewModels { factory }

    /**
     * Throws while no view exists, so code that can run after onDestroyView, like the login
     * listener, checks binding itself.
     */
    private val getBinding: CommentFragmentBinding
        get() = binding!!

    private var _stateLayout: LayoutModeContainer? = null
    /**
     * Built on first use from the binding's empty-state stub and cached; only LOADING and
     * NETWORK_ERROR have layouts, keyed by the enum name that showState passes.
     */
    private val stateLayout: LayoutModeContainer
        get() = _stateLayout ?: run {
        LayoutModeContainer(
            getBinding.emptyStub.viewStub,
            mapOf(
                LoadState.LOADING.name to R.layout.layout_content_loading,
                LoadState.NETWORK_ERROR.name to R.layout.layout_library_network_error
            )
        )
    }.also { _stateLayout = it }

    /**
     * Set in onShowFileChooser; onActivityResult answers it at most once and then drops it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    private fun createDefaultFileUris(): Array<Uri> {
        val file = DownloadFileManager.getCaptureFile()
        return arrayOf(Uri.fromFile(file))
    }

    /**
     * If data is null or parseResult yields null, the page receives the capture file's URI
     * instead.
     */
    private fun parseFileChooserResult(resultCode: Int, data: Intent?): Array<Uri> {
        return data?.let { WebChromeClient.FileChooserParams.parseResult(resultCode, data) }
            ?: createDefaultFileUris()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.debug("[onActivityResult] requestCode : %s", requestCode)
        Logger2.debug("[onActivityResult] resultCode : %s", resultCode)
        // Results for 12001 go to the view model, those for 12002 answer the page's pending
        // chooser, and other codes are ignored.
        when (requestCode) {
            12001 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    viewModel.handleFileChooserResult(data)
                } else {
                    viewModel.cancelFileChooser()
                }
            }
            12002 -> {
                if (resultCode == Activity.RESULT_OK) {
                    filePathCallback?.onReceiveValue(parseFileChooserResult(resultCode, data))
                } else {
                    // A null value tells WebView the choice was cancelled.
                    filePathCallback?.onReceiveValue(null)
                }
            }
        }
        // Cleared for every request code, so a later result cannot answer a stale callback.
        this.filePathCallback = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        factory = CommentViewModel.CommentViewModelFactory(
            title = arguments?.getString("title"),
            url = arguments?.getString("commentUrl")
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CommentFragmentBinding.inflate(inflater, container, false)
        getBinding.lifecycleOwner = viewLifecycleOwner
        getBinding.viewModel = viewModel
        return getBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        Tracker.track(ScreenLeaveEvent())
        // Pairs with the enqueue in onViewCreated.
        Tracker.dequeue(loginEventListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached overlay holds the old binding's stub, so it is dropped with it and rebuilt
        // from the next binding on demand.
        binding = null
        _stateLayout = null
    }

    private fun createWeTalkClient() = object : DelegatingWebViewClient() {
        override fun shouldOverrideUrl(view: WebView, url: String): Boolean {
            return viewModel.shouldOverrideUrl(view, url)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            showState(LoadState.COMPLETED)
        }

        override fun onReceivedError(view: WebView?, errorCode: Int) {
            super.onReceivedError(view, errorCode)
            showState(LoadState.NETWORK_ERROR)
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            // Stored before launching so onActivityResult can answer it; returning true tells
            // WebView the request is being handled.
            this@CommentFragment.filePathCallback = filePathCallback
            viewModel.launchFileChooser(requireContext())
            return true
        }
    }

    private fun showState(state: LoadState) {
        when (state) {
            // Partial and full loads both remove the overlay; any other state shows the layout
            // registered under its name.
            LoadState.LOAD_PARTIAL, LoadState.COMPLETED -> stateLayout.clearContainer()
            else -> stateLayout.showMode(state.name)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The overlay goes up before loading starts; onPageFinished or onReceivedError replaces
        // it.
        showState(LoadState.LOADING)

        getBinding.webView.also { swipeRefreshWebView ->
            viewModel.initWebView(swipeRefreshWebView)
            getBinding.webView.setWebViewClientCallback(createWeTalkClient())
        }

        Tracker.enqueue(loginEventListener)
        viewModel.selectedItemLiveData.observe(viewLifecycleOwner) { item ->
            handleSelectedItem(item)
        }
    }

    /**
     * Fills a phase-dependent URL template: episodes supply channelNo then episodeNo, audiobook
     * chapters supply audiobookId. A null item or any other type leaves the URL unchanged.
     */
    private fun handleSelectedItem(item: PlayItem?) {
        when (item) {
            is LocalEpisodeVO -> {
                viewModel.urlLiveData.value = String.format(
                    ApiUrlResolver.getStringByPhase(R.string.url_comment_episode, activity),
                    item.channelNo, item.episodeNo
                )
            }
            is LocalAudiobookChapterVO -> {
                viewModel.urlLiveData.value = String.format(
                    ApiUrlResolver.getStringByPhase(R.string.url_comment_audiobook, activity),
                    item.audiobookId
                )
            }
        }
    }

    override fun evaluateJavascript(script: String?) {
        getBinding.webView.evaluateJavascript(script)
    }

    override fun hideLoading() {
        getBinding.webView.hideLoading()
    }

    override fun loadUrl(url: String?) {
        getBinding.webView.loadUrl(url)
    }

    fun refreshWebView() {
        getBinding.webView.reload()
    }

    private val loginEventListener = object : EventListener {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onLoginEvent(event: LoginChangeEvent) {
            // Login changes can arrive after the view is gone; the reload is skipped then, since
            // getBinding would throw.
            if (isDetached || binding == null) return
            refreshWebView()
        }
    }
}
