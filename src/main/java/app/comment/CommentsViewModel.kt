/*
 * Bridges a web page and native features by handing JavaScript back through the script LiveData.
 * loadConfig builds the ImageUploadService held in config, which image uploads then use for the
 * size limit and the upload itself. Upload and voice-comment results all end in runScript, which
 * posts a javascript: string for an observer to run. Coroutines on scope carry
 * CoroutineErrorHandler, so uncaught failures there are logged.
 */
package app.comment

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.naver.naveraudio.R
import com.naver.voicewriter.component.VoiceWriterActivity
import app.network.RxSchedulerUtils
import app.util2.ToastUtils
import app.webview.ImageUploadService
import app.webview.UrlParser
import playback.log.Logger2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.plus
import kotlinx.coroutines.rx2.awaitFirst
import java.io.File
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import callback.CallbackUrls

class CommentsViewModel : ViewModel() {

    /**
     * Registered under CoroutineExceptionHandler.Key so that coroutine context lookups find it as
     * the exception handler.
     */
    private val exceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler.Key)
    private val scope = viewModelScope + exceptionHandler

    val config = MutableLiveData<ImageUploadService?>()
    val script = MutableLiveData<String?>()

    private fun runScript(script: String) {
        // The value gets a javascript: prefix so it can be loaded as a URL. LiveData.setValue must
        // run on the main thread.
        this.script.value = "javascript:$script"
    }

    private fun isFileTooLarge(file: File): Boolean {
        // The size is compared in fractional megabytes: 11,000,000 bytes is about 10.5 MB, which
        // exceeds a 10.0 limit. Without a config the limit is 0.0, so any non-empty file is
        // rejected.
        return file.length() / 1024.0 / 1024 > config.value?.maxFileSizeMb ?: 0.0
    }

    // Exposes the uploaded photo URL to the page and fires a 'photoUrl' event
    private fun buildPhotoUrlScript(imageUrl: String): String {
        // Backslashes are doubled before quotes are escaped. In the other order the backslash
        // added for a quote would be doubled too, which would end the string early. For example,
        // a'b becomes a\'b inside the single-quoted literal.
        val safeUrl = imageUrl.replace("\\", "\\\\").replace("'", "\\'")
        return "window.__defineGetter__('photoUrl',"
            .plus("function(){return '$safeUrl';});")
            .plus("(function(){var evt = document.createEvent('Events');")
            .plus("evt.initEvent('photoUrl', true, true);")
            .plus("window.dispatchEvent(evt);")
            .plus("})();")
    }

    /**
     * There are three outcomes. A missing file or a failed upload runs the generic failure
     * callback and shows a toast. An oversized file runs only the block callback. A usable URL is
     * published through the photoUrl getter and event. loadConfig should run first: without a
     * config the size limit is 0.0 and the upload is treated as failed.
     */
    private suspend fun uploadImage(imagePath: String) {
        val file = File(imagePath)

        when {
            !file.exists() -> {
                runScript("audioclip_photoUpload_response()")
                ToastUtils.showToastResource(R.string.image_upload_failed)
                return
            }

            isFileTooLarge(file) -> {
                runScript("audioclip_photoUpload_block_response()")
                return
            }

            else -> {
                // When no config is loaded there is nothing to upload with, so this reports the
                // same failure as a missing file.
                val upload = config.value?.uploadImage2(imagePath)
                    ?: run {
                        runScript("audioclip_photoUpload_response()")
                        ToastUtils.showToastResource(R.string.image_upload_failed)
                        return
                    }
                // Upload errors and null or blank URLs are reported to the page as a failure.
                runCatching { RxSchedulerUtils.applyDefaults(upload).awaitFirst() }
                    .getOrNull()
                    ?.url
                    ?.takeIf { it.isNotBlank() }
                    ?.run {
                        // Inside run, this is the non-blank URL returned by the upload.
                        runScript(buildPhotoUrlScript(this))
                    }
                    ?: run {
                        runScript("audioclip_photoUpload_response()")
                        ToastUtils.showToastResource(R.string.image_upload_failed)
                    }
            }
        }
    }

    fun onVoiceCommentFailure() {
        // The callback URL comes from CallbackUrls as ready-made script text and is passed to
        // runScript unchanged.
        val callbackUrl = CallbackUrls.failureCallbackUrl()
        Logger2.d("[onVoiceCommentFailure] failCallbackUrl : %s", callbackUrl)
        runScript(callbackUrl!!)
    }

    fun onVoiceCommentSuccess(data: Intent) {
        // Both extras are read from the voice writer's result Intent and may be null when absent.
        // They are passed as they are to successCallbackUrl.
        val audioId = data.getStringExtra(VoiceWriterActivity.AUDIO_ID_EXTRA)
        val recognitionText = data.getStringExtra(VoiceWriterActivity.ORIGINAL_TEXT_EXTRA)
        Logger2.debug("[onVoiceCommentSuccess] data : %s", data)
        Logger2.d("[onVoiceCommentSuccess] audioId : %s", audioId)
        Logger2.d("[onVoiceCommentSuccess] recognitionText : %s", recognitionText)
        val callbackUrl = CallbackUrls.successCallbackUrl(recognitionText, audioId)
        Logger2.d("[onVoiceCommentSuccess] successCallbackUrl : %s", callbackUrl)
        runScript(callbackUrl!!)
    }

    fun loadConfig(parser: UrlParser) {

        // A missing auto-rotate parameter falls back to true, and a missing size limit falls back
        // to 10.0 MB. Each call replaces config, so later uploads use the newest values.
        val sessionKey = parser.getParam(ImageUploadService.UploadParams.SESSION_KEY_PARAM)
        val autoRotate = parser.getBooleanParam(ImageUploadService.UploadParams.AUTO_ROTATE_PARAM, true)
        val maxFileSizeMb = parser.getDoubleParam(ImageUploadService.UploadParams.MAX_FILE_SIZE_PARAM, 10.0)!!

        config.value =
            ImageUploadService(
                sessionKey,
                autoRotate,
                maxFileSizeMb
            )
    }

    class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key)
        : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.error(exception)
        }
    }

    /**
     * Only CommentsViewModel can be created. Any other requested class throws
     * IllegalArgumentException.
     */
    class Factory : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass == CommentsViewModel::class.java) {
                return CommentsViewModel() as T
            }
            throw IllegalArgumentException("정의되지 않은 뷰모델입니다.")
        }
    }
}
