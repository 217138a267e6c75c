/*
 * Shows a channel's comment page in a web view and connects it to native features. The page URL
 * comes from a phase-dependent format string filled with the channel number. The web view client
 * sends navigation to shouldOverrideUrl and file picking to the base class's openFileChooser. An
 * intercepted URL either starts a RECORD_AUDIO request, whose grant runs that URL as JavaScript,
 * or passes upload settings to CommentsViewModel. The view model replies through LiveData: each
 * URL value is loaded into the web view, and each settings value hides its loading indicator.
 */
package app.telrevia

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
import app.api.ApiUrlResolver
import app.databinding2.FragmentCommentsBinding
import app.event.LoginChangeEvent
import filechooser.BaseFileChooserFragment
import app.tracking.EventListener
import app.tracking.Tracker
import app.webview.DelegatingWebViewClient
import app.webview.ImageUploadService
import app.webview.UrlParser
import com.naver.naveraudio.R
import playback.log.Logger2 as Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permission.RuntimePermissionHelper
import permission.RuntimePermissionHelper.PermissionCallback
import callback.CallbackUrls

class CommentChannelFragment(private val channelNo: Int) : BaseFileChooserFragment() {

    private var binding: FragmentCommentsBinding? = null
    /**
     * Non-null view of binding that throws if read before onCreateView or after onDestroyView, so
     * only code running between those calls may use it.
     */
    private val getBinding: FragmentCommentsBinding
        get() = binding!!

    private val viewModelLazy: CommentsViewModel by viewModels {
        CommentsViewModel.CommentsViewModelFactory()
    }

    /**
     * Registered in onViewCreated and removed only in onDestroy, so it can fire after
     * onDestroyView has cleared binding; the null-checked access then skips the reload.
     */
    private val loginListener = object : EventListener {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onLoginEvent(event: LoginChangeEvent) {
            if (isDetached) {
                return
            }
            binding?.commentWebView?.reload()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCommentsBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroy() {
        Tracker.dequeue(loginListener)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(getBinding.commentWebView) {
            val urlFormatString = ApiUrlResolver.getStringByPhase(R.string.url_comment_channel, activity)
            loadUrl(String.format(urlFormatString, channelNo))
            setWebViewClientCallback(object : DelegatingWebViewClient() {
                override fun shouldOverrideUrl(view: WebView, url: String?): Boolean {
                    return this@CommentChannelFragment.shouldOverrideUrl(view, url)
                }

                override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                    return openFileChooser(filePathCallback)
                }
            })
            // Lets the web view start activities through this fragment, so their results arrive in
            // onActivityResult.
            setHost(::startActivityForResult)
        }

        viewModel.settingsLiveData.observe(viewLifecycleOwner) {
            onStateChanged(it)
        }
        viewModel.urlLiveData.observe(viewLifecycleOwner) {
            onUrlChanged(it)
        }

        Tracker.enqueue(loginListener)
    }

    /**
     * The settings value is not read; any new value from applySettings only hides the loading
     * indicator.
     */
    private fun onStateChanged(state: ImageUploadService) {
        destroyWebView()
    }

    /**
     * Every value CommentsViewModel sets is a javascript: URL, so loading it runs script in the
     * current page instead of navigating.
     */
    private fun onUrlChanged(url: String) {
        getBinding.commentWebView.loadUrl(url)
    }

    private fun destroyWebView() {
        binding?.commentWebView?.hideLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug("[onActivityResult] requestCode : %s", requestCode)
        Logger.debug("[onActivityResult] resultCode : %s", resultCode)
        // Only results for request code 12001 go to the view model; other codes stop after the
        // superclass call.
        if (requestCode != 12001) {
            return
        }
        // A non-null intent with RESULT_OK reports success; a null intent or any other result
        // code, cancel included, reports failure.
        data?.takeIf { resultCode == Activity.RESULT_OK }?.let { intent ->
            viewModel.onVoiceCommentSuccess(intent)
        } ?: viewModel.onVoiceCommentFailure()
    }

    /**
     * Returning true tells the web view the URL was handled here and must not load; false lets
     * normal navigation continue.
     */
    fun shouldOverrideUrl(webView: WebView, url: String?): Boolean {
        if (CallbackUrls.isCallbackUrl(url)) {
            // The callback URL itself is what runs as JavaScript once recording permission is
            // granted.
            url?.let { requestAudioPermission(it) }
            return true
        }

        val urlParser = UrlParser(url)
        // Both the app scheme and the photo upload host must match; the URL's parameters then
        // become upload settings, whose LiveData update reaches onStateChanged.
        if (urlParser.isNaverAudioAppScheme && urlParser.isPhotoUploadHost) {
            viewModel.applySettings(urlParser)
            return true
        }

        return false
    }

    private fun requestAudioPermission(javascriptToExecute: String) {
        // 음성댓글 콜백을 받기위해 RECORD_AUDIO permission 먼저 획득
        val permission = Manifest.permission.RECORD_AUDIO
        RuntimePermissionHelper.requestPermission(context, permission, object : PermissionCallback {
            override fun onGranted() {
                getBinding.commentWebView.evaluateJavascript(javascriptToExecute)
            }

            // On denial nothing runs, so the page gets no callback.
            override fun onDenied() {}
        })
    }

    /**
     * The first access creates the view model through CommentsViewModelFactory, scoped to this
     * fragment.
     */
    private val viewModel: CommentsViewModel
        get() = viewModelLazy
}
