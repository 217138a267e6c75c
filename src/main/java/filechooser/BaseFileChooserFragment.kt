package filechooser

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import androidx.fragment.app.Fragment
import app.util2.FilePickerHelper
import com.naver.naveraudio.R
import playback.log.Logger2
import java.io.File
import java.io.IOException

abstract class BaseFileChooserFragment : Fragment() {

    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var cameraFile: File? = null

    /**
     * File picker with a source choice. This method will set up
     * two options: taking a picture to use as the file, and browsing to select
     * an image.
     *
     * @param filePathCallback The callback to return the file information to.
     * @return True if the file picker was opened successfully, false otherwise.
     */
    protected fun openFileChooser(filePathCallback: ValueCallback<Array<Uri>>?): Boolean {
        // Any earlier pending callback is answered with null before it is replaced, so that
        // request is not left waiting.
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback

        val context = this.context ?: return false

        var camera: File
        try {
            camera = FilePickerHelper.createCameraFile(context)
            cameraFile = camera
        } catch (ex: IOException) {
            Logger2.e(ex, "Unable to create camera file")
            // On each failure path, the callback is answered with null and then cleared, so it is
            // answered only once.
            this.filePathCallback?.onReceiveValue(null)
            this.filePathCallback = null
            return false
        }

        val cameraUri = FilePickerHelper.getFileUri(context, camera)
        if (cameraUri == null) {
            this.filePathCallback?.onReceiveValue(null)
            this.filePathCallback = null
            cameraFile = null
            return false
        }

        // Take picture intent
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        // These flags let the camera app write its photo to cameraUri.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        // File browse intent
        val fileIntent = Intent(Intent.ACTION_GET_CONTENT)
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE)
        fileIntent.setType("image/*")

        // Combined chooser that will display both, and save the camera URI for later retrieval
        // in the activity result.
        val combinedIntent = Intent.createChooser(fileIntent, getString(R.string.photo_registration))
        // The camera intent is offered next to the browse targets in one chooser.
        combinedIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent))

        startActivityForResult(combinedIntent, REQUEST_CODE_FILE_CHOOSER)

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (requestCode != REQUEST_CODE_FILE_CHOOSER)
            return

        handleFileChooserResult(resultCode, intent)
    }

    /**
     * Process the result of a launched picker.
     * @param resultCode The result code returned by the Activity.
     * @param intent The intent returned by the Activity, that contains any selection URIs.
     */
    private fun handleFileChooserResult(resultCode: Int, intent: Intent?) {
        // The callback is taken and cleared before any early return, so a later result cannot
        // answer it again.
        val callback = filePathCallback
        filePathCallback = null

        if (callback == null) {
            Logger2.w("File chooser callback was null, cannot process result.")
            cameraFile = null
            return
        }

        val context = this.context
        if (context == null) {
            Logger2.w("Context is null, cannot process image result")
            callback.onReceiveValue(null)
            cameraFile = null
            return
        }

        val results = FilePickerHelper.getPickerResults(context, resultCode, intent, cameraFile)
        // The camera file has been passed to getPickerResults, so it is dropped here. The next
        // open creates a new one.
        cameraFile = null   // Done with this now

        // Jump onto the main thread
        val activity = this.activity ?: return
        activity.runOnUiThread { invokeFileChooserCallback(results, callback) }
    }

    private fun invokeFileChooserCallback(results: Array<Uri>?, callback: ValueCallback<Array<Uri>>) {
        Logger2.d("Invoking file chooser callback with results: %s", results?.contentToString() ?: "null")
        callback.onReceiveValue(results)
    }

    companion object {
        /**
         * This lets onActivityResult tell this chooser's result apart from other requests.
         */
        private const val REQUEST_CODE_FILE_CHOOSER = 12002
    }
}
