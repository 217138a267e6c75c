/*
 * Shows one audiobook's comment page in a WebView and passes the page's special URLs to native
 * code. The WebView client sends file-chooser requests to the base fragment and URL overrides to
 * handleUrlOverride. That method either asks for audio-recording permission before evaluating the
 * URL as script, or passes photo-upload links to the view model. The view model answers through
 * LiveData: a config emission hides the loading indicator, and a script emission is loaded into
 * the WebView. The login listener is enqueued with Tracker in onViewCreated and dequeued in
 * onDestroy, and it reloads the page when login state changes.
 */
package app.comment

import android.Manifest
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
import app.event.LoginChangeEvent
import app.tracking.EventListener
import app.tracking.Tracker
import app.api.ApiUrlResolver
import app.databinding2.FragmentCommentsBinding
import app.webview.DelegatingWebViewClient
import app.webview.UrlParser
import com.naver.naveraudio.R
import playback.log.Logger2
import filechooser.BaseFileChooserFragment
import permission.RuntimePermissionHelper.PermissionCallback
import callback.CallbackUrls
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permission.RuntimePermissionHelper

class AudiobookCommentFragment(private val audiobookId: String) : BaseFileChooserFragment() {

    /**
     * Backing field for the binding; it is set in onCreateView and cleared in onDestroyView so the
     * fragment keeps no reference to a destroyed view hierarchy.
     */
    private var webBinding: FragmentCommentsBinding? = null
    private val viewModel: CommentsViewModel by viewModels { CommentsViewModel.Factory() }

    /**
     * Throws outside the window between onCreateView and onDestroyView, which is why callbacks
     * that can fire later use webBinding?. instead.
     */
    private val binding: FragmentCommentsBinding
        get() = webBinding!!

    private val loginListener = object : EventListener {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onLoginEvent(event: LoginChangeEvent) {
            // A detached fragment skips the reload, and the safe calls make it a no-op once the
            // view is gone.
            if (isDetached) return
            webBinding?.commentWebView?.reload()
        }
    }

    private fun pauseWebView() {
        webBinding?.commentWebView?.hideLoading()
    }

    /**
     * Only a grant evaluates the string in the WebView; denial does nothing, so the page receives
     * no reply.
     */
    private fun requestAudioPermission(script: String) {
        RuntimePermissionHelper.requestPermission(
                context,
                Manifest.permission.RECORD_AUDIO,
                object : PermissionCallback {
                    override fun onGranted() {
                        webBinding?.commentWebView?.evaluateJavascript(script)
                    }

                    override fun onDenied() {}
                }
        )
    }

    /**
     * Returns true when the URL is handled here and the WebView must not load it. URLs that
     * CallbackUrls recognises start the permission flow. App-scheme URLs with the photo-upload
     * host go to loadConfig. Everything else returns false and loads normally, including other
     * hosts on the app scheme and a null url that is not a callback URL.
     */
    fun handleUrlOverride(webView: WebView, url: String?): Boolean {
        if (CallbackUrls.isCallbackUrl(url)) {
            url?.let { requestAudioPermission(it) }
            return true
        }
        val urlParser = UrlParser(url)
        return when {
            urlParser.isNaverAudioAppScheme -> {
                when {
                    urlParser.isPhotoUploadHost -> {
                        viewModel.loadConfig(urlParser)
                        true
                    }
                    else -> false
                }
            }
            else -> false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Logger2.debug("[onActivityResult] requestCode : %s", requestCode)
        Logger2.debug("[onActivityResult] resultCode : %s", resultCode)

        // Only request code 12001 is routed. Success needs both RESULT_OK and non-null data, so
        // RESULT_OK with null data still goes to the failure handler; other codes are only logged.
        when (requestCode) {
            12001 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    viewModel.onVoiceCommentSuccess(data)
                } else {
                    viewModel.onVoiceCommentFailure()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        webBinding = FragmentCommentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        Tracker.dequeue(loginListener)
        super.onDestroy()
    }

    /**
     * The binding is dropped after super so the view is released while the fragment itself may
     * live on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        webBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The string resource is a format template picked per phase by ApiUrlResolver, and
        // audiobookId fills its placeholder.
        val url = String.format(
                ApiUrlResolver.getStringByPhase(R.string.url_comment_audiobook, activity),
                audiobookId
        )
        binding.commentWebView.loadUrl(url)
        binding.commentWebView.setWebViewClientCallback(object : DelegatingWebViewClient() {

            override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                return openFileChooser(filePathCallback)
            }

            override fun shouldOverrideUrl(view: WebView, url: String?): Boolean {
                return handleUrlOverride(view, url)
            }
        })
        // Gives the web view a way to launch activities whose results come back through
        // onActivityResult above.
        binding.commentWebView.setHost(::startActivityForResult)

        // The emitted config value is ignored here; any emission only hides the loading indicator.
        viewModel.config.observe(viewLifecycleOwner) {
            pauseWebView()
        }
        // Each emitted script string is passed unchanged to loadUrl.
        viewModel.script.observe(viewLifecycleOwner) { binding.commentWebView.loadUrl(it) }
        Tracker.enqueue(loginListener)
    }

}
