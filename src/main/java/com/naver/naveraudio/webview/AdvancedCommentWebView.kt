/*
 * A web view that turns two kinds of page request into launched activities. The first is a chooser
 * that offers the gallery picker and a camera capture; the second is a voice comment writer built
 * from a parsed callback URL. Both paths build an Intent and pass it with a fixed request code
 * through launchIntent. launchIntent hands the intent to a registered host callback if one is set,
 * and otherwise starts it for result on the Activity found by unwrapping the view's context. The
 * camera path also creates a timestamped temp file and keeps it in captureFile.
 */
package com.naver.naveraudio.webview

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import android.provider.MediaStore
import android.util.AttributeSet
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.core.view.NestedScrollingChildHelper
import callback.CallbackException
import callback.CallbackUrls
import callback.CallbackUrlsVo
import com.naver.naveraudio.R
import com.naver.voicewriter.component.VoiceWriterActivity
import event.ClickEventListener
import language.MessageLanguage
import playback.log.Logger2
import app.monitor.NeloLogger
import app.voicewriter.PermissionDeniedException
import speech.Language
import app.download7.DownloadFileManager
import app.util2.EventTracker
import app.util2.ToastUtils
import app.util2.WindowUtils
import app.webview.PhotoUploadView
import app.webview.ScriptingWebView
import java.io.File
import java.util.Locale

class AdvancedCommentWebView(context: Context, attrs: AttributeSet?) : DefaultWebView(context, attrs), ScriptingWebView, PhotoUploadView {
    /**
     * Receives the intents this view would otherwise start itself; the requestCode is 12002 for
     * the photo chooser and 12001 for the voice writer.
     */
    fun interface ResultCallback {
        fun onResult(intent: Intent, requestCode: Int)
    }

    private var host: ResultCallback? = null

    /**
     * Set by createCaptureFile to the camera output file of the latest chooser and replaced on
     * each call.
     */
    private var captureFile: File? = null
    private val nestedScrollHelper = NestedScrollingChildHelper(this)

    fun setHost(host: ResultCallback) {
        this.host = host
    }

    /**
     * Lambda overload that wraps the function in HostAdapter, so launchIntent treats both forms
     * alike.
     */
    fun setHost(host: (Intent, Int) -> Unit) {
        this.host = HostAdapter(host)
    }

    init {
        disableParentTouchIntercept()
    }

    private fun disableParentTouchIntercept() {
        requestDisallowInterceptTouchEvent(true)
    }

    /**
     * A registered host always takes the intent and nothing is started here; without a host,
     * nothing is launched when no usable Activity is found.
     */
    private fun launchIntent(intent: Intent, requestCode: Int) {
        val host = host
        if (host != null) {
            host.onResult(intent, requestCode)
            return
        }
        val activity = activity
        if (WindowUtils.isActivityUnavailable(activity)) return
        activity?.startActivityForResult(intent, requestCode)
    }

    /**
     * Builds and launches the photo chooser, with gallery content as the main target and camera
     * capture as an extra initial option; any failure is logged rather than thrown.
     */
    override fun hideLoading() {
        try {
            val picIntent = getPhotoIntent()
            val destination = Intent.createChooser(picIntent, context.getString(R.string.photo_registration))
            val initialIntents = arrayOf(getImageCaptureIntent())
            destination.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents)
            launchIntent(destination, 12002)
        } catch (e: Exception) {
            NeloLogger.logException(e, AdvancedCommentWebView::class.java.simpleName + ".showGalleryUploadDialog", e.message)
        }
    }

    private val activity: Activity?
        private get() {
            // Walks the ContextWrapper chain, for example a themed wrapper around an Activity,
            // until it reaches an Activity; returns null if the chain ends without one.
            var context = context
            while (context is ContextWrapper) {
                if (context is Activity) {
                    return context
                }
                context = context.baseContext
            }
            return null
        }

    private fun getPhotoIntent(): Intent? {
        var photoIntent: Intent? = null
        try {
            photoIntent = Intent(Intent.ACTION_GET_CONTENT)
            photoIntent.type = "image/*"
        } catch (e: Exception) {
            NeloLogger.logException(e, AdvancedCommentWebView::class.java.simpleName + ".getPhotoIntent", e.message)
        }
        return photoIntent
    }

    /**
     * If creating the file or building the content URI fails, including when no Activity is found,
     * the error is logged and the intent is returned without EXTRA_OUTPUT.
     */
    private fun getImageCaptureIntent(): Intent {
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            val captureFile = createCaptureFile()
            val activity = activity
            captureIntent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(
                    activity!!, "com.naver.naveraudio.fileprovider", captureFile
                )
            )
        } catch (e: Exception) {
            NeloLogger.logException(e, AdvancedCommentWebView::class.java.simpleName + ".getImageCaptureIntent", e.message)
        }
        return captureIntent
    }

    private fun createCaptureFile(): File {
        val imagePath = File(DownloadFileManager.getCameraTempDir())
        if (!imagePath.exists()) {
            imagePath.mkdirs()
        }
        // The millisecond timestamp gives captures taken at different moments distinct file names.
        val date = System.currentTimeMillis()
        captureFile = File(imagePath, "audi_capture_$date.jpg")
        return captureFile!!
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    override fun evaluateJavascript(url: String) {
        val activity = activity
        if (WindowUtils.isActivityUnavailable(activity)) return
        val voiceCommentVo: CallbackUrlsVo
        try {
            voiceCommentVo = CallbackUrls.parse(url)
            Logger2.i("[voiceCommentVo] : %s", voiceCommentVo.toString())
            val languageCode: MessageLanguage = messageLanguage

            val intent: Intent = VoiceWriterActivity.createIntentWithTicket(
                activity!!,
                "YOUR_CLIENT_ID",
                "YOUR_CLIENT_SECRET",
                voiceCommentVo.ticketId,
                voiceCommentVo.audioId,
                voiceCommentVo.commentPath,
                Language.KOREAN,
                languageCode,
                clickListener
            )
            launchIntent(intent, 12001)
        } catch (e: CallbackException) {
            Logger2.error(Log.getStackTraceString(e))
            ToastUtils.showToastResource(R.string.internal_server_error_please_retry)
        } catch (e: PermissionDeniedException) {
        }
    }

    private val messageLanguage: MessageLanguage
        private get() {
            // Defaults to English; every value is checked, and the last one whose locale language
            // equals the device default language wins.
            var messageLanguage: MessageLanguage = MessageLanguage.ENGLISH
            for (m in MessageLanguage.values()) {
                if (m.locale.getLanguage() == Locale.getDefault().language) {
                    messageLanguage = m
                }
            }
            return messageLanguage
        }

    companion object {
        /**
         * Shared by every instance; forwards each click reported by the voice writer to the log
         * and to EventTracker.
         */
        private val clickListener: ClickEventListener = object : ClickEventListener {
            override fun onClickEvent(screen: String, category: String, action: String) {
                Logger2.info("[ClickEventReceiver] screen : $screen, category :$category, action :$action")
                EventTracker.trackEventChecked(screen, category, action)
            }
        }
    }
}
