/*
 * Holds the photo upload settings a comment page asks for and turns native results into JavaScript
 * for that page. applySettings builds an ImageUploadService from URL parameters and publishes it
 * in settingsLiveData, and uploadImage reads it to check a file's size and upload the file. Every
 * reply to the page goes through runJavascript, which posts a javascript: URL on urlLiveData for
 * the observing fragment to load. Voice comment outcomes become success or failure callback URLs
 * from CallbackUrls and travel the same way.
 */
package app.telrevia

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.network.RxSchedulerUtils
import app.util2.ToastUtils
import app.webview.ImageUploadService
import app.webview.UrlParser
import com.naver.naveraudio.R
import com.naver.naveraudio.network.api.response.ImageUploadResponse
import com.naver.voicewriter.component.VoiceWriterActivity
import io.reactivex.Single
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.plus
import kotlinx.coroutines.rx2.await
import playback.log.Logger2 as Logger
import callback.CallbackUrls

class CommentsViewModel : ViewModel() {

    /**
     * Null until applySettings runs; while null, uploadImage reports failure.
     */
    val settingsLiveData = MutableLiveData<ImageUploadService>()
    val urlLiveData = MutableLiveData<String>()

    private fun runJavascript(script: String) {
        // Assigning value must happen on the main thread, and an inactive observer receives only
        // the latest script, so rapid successive calls can drop earlier ones.
        urlLiveData.value = "javascript:$script"
    }

    /**
     * Example: a 15,728,640-byte file is 15.0 MB, above the default 10.0 limit, so it is blocked.
     */
    private fun isOverMaxSize(file: File): Boolean {
        // size in MB, compared with the max size from the upload settings
        val sizeInMb = file.length().toDouble() / 1024 / 1024
        // Without settings the limit is 0.0, so any non-empty file is rejected.
        return sizeInMb > (settingsLiveData.value?.maxFileSizeMb ?: 0.0)
    }

    private fun photoUrlScript(imageUrl: String): String {
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again; for example a'b becomes a\'b inside the single-quoted JavaScript
        // string.
        val escapedUrl = imageUrl.replace("\\", "\\\\").replace("'", "\\'")
        // Defines a window getter photoUrl returning the URL, then dispatches a bubbling,
        // cancelable photoUrl event on window so page listeners can read it.
        return "window.__defineGetter__('photoUrl',function(){return '" + escapedUrl +
            "';});(function(){var evt = document.createEvent('Events');evt.initEvent('photoUrl', true, true);window.dispatchEvent(evt);})();"
    }

    /**
     * Each path sends exactly one reply: the failure response with a toast for a missing file,
     * missing settings, failed upload or blank URL, the block response without a toast for an
     * oversized file, otherwise the photoUrl script.
     */
    private suspend fun uploadImage(imagePath: String) {
        val file = File(imagePath)
        if (!file.exists()) {
            runJavascript("audioclip_photoUpload_response()")
            ToastUtils.showToastResource(R.string.image_upload_failed)
            return
        }
        if (isOverMaxSize(file)) {
            runJavascript("audioclip_photoUpload_block_response()")
            return
        }
        // Only the first emission is used; firstOrError turns an empty stream into an error, which
        // runCatching below turns into failure.
        val uploadSingle: Single<ImageUploadResponse>? = settingsLiveData.value?.uploadImage2(imagePath)?.firstOrError()
        if (uploadSingle == null) {
            runJavascript("audioclip_photoUpload_response()")
            ToastUtils.showToastResource(R.string.image_upload_failed)
            return
        }
        // Upload errors are caught here, and they and a blank URL send the failure response to the
        // page.
        val url = runCatching {
            // await suspends the coroutine until the Single succeeds or fails.
            RxSchedulerUtils.applyDefaults(uploadSingle).await()
        }.getOrNull()?.url
        if (url.isNullOrBlank()) {
            runJavascript("audioclip_photoUpload_response()")
            ToastUtils.showToastResource(R.string.image_upload_failed)
            return
        }
        runJavascript(photoUrlScript(url))
    }

    fun onVoiceCommentFailure() {
        val failCallbackUrl = CallbackUrls.failureCallbackUrl()
        Logger.d("[onVoiceCommentFailure] failCallbackUrl : %s", failCallbackUrl)
        // The !! makes a null failure URL throw instead of sending an empty script.
        runJavascript(failCallbackUrl!!)
    }

    fun onVoiceCommentSuccess(data: Intent) {
        // Either extra may be null; both go to successCallbackUrl as they are, and a null result
        // URL throws at the !! below.
        val audioId = data.getStringExtra(VoiceWriterActivity.AUDIO_ID_EXTRA)
        val recognitionText = data.getStringExtra(VoiceWriterActivity.ORIGINAL_TEXT_EXTRA)
        Logger.debug("[onVoiceCommentSuccess] data : %s", data)
        Logger.d("[onVoiceCommentSuccess] audioId : %s", audioId)
        Logger.d("[onVoiceCommentSuccess] recognitionText : %s", recognitionText)
        val successCallbackUrl = CallbackUrls.successCallbackUrl(recognitionText, audioId)
        Logger.d("[onVoiceCommentSuccess] successCallbackUrl : %s", successCallbackUrl)
        runJavascript(successCallbackUrl!!)
    }

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Logger.error(throwable)
    }

    /**
     * Coroutines started with launch in this scope are cancelled with the view model, and their
     * uncaught exceptions are logged by exceptionHandler.
     */
    private val scope = viewModelScope + exceptionHandler

    /**
     * ImageUploadService의 파라미터를 적용하는 함수.
     *
     * @param urlParser the [UrlParser] which holds params.
     */
    fun applySettings(urlParser: UrlParser) {
        val accessToken = urlParser.getParam(ImageUploadService.UploadParams.SESSION_KEY_PARAM)
        val autoRotate = urlParser.getBooleanParam(ImageUploadService.UploadParams.AUTO_ROTATE_PARAM, true)
        // Missing parameters fall back to auto-rotate on and a 10.0 MB limit.
        val maxSize = urlParser.getDoubleParam(ImageUploadService.UploadParams.MAX_FILE_SIZE_PARAM, 10.0)

        // maxSize!! throws if the parser still returns null; the new value replaces earlier
        // settings and reaches the fragment's onStateChanged.
        settingsLiveData.value = ImageUploadService(accessToken, autoRotate, maxSize!!)
    }

    class CommentsViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only the exact CommentsViewModel class is built; any other class, subclasses
            // included, throws.
            if (modelClass == CommentsViewModel::class.java) {
                @Suppress("UNCHECKED_CAST")
                return CommentsViewModel() as T
            }

            throw IllegalArgumentException("정의되지 않은 뷰모델입니다.")
        }
    }
}
