package app.eldelia

import android.content.Context
import android.net.Uri
import playback.log.Logger2 as Logger
import java.io.File

/**
 * Verifier for content paths (MediaStore files)
 */
class ContentPathVerifier(private val appContext: Context) : ((String) -> String) {
    /**
     * Returns the path unchanged when the download is verifiably written, otherwise throws
     * DownloadException with WRITE_FAILED. A content URI passes if the resolver returns at least
     * one row. A file path passes only if the file exists and is longer than zero bytes.
     */
    override fun invoke(filePath: String): String {
        // Verify the file exists and has content (using the determined file path)
        if (filePath.startsWith("content://")) {
            // For content URIs, the file counts as written if the resolver can return a row for it
            @Suppress("TooGenericExceptionCaught")
            try {
                val uri = Uri.parse(filePath)
                val cursor = appContext.contentResolver.query(uri, null, null, null, null)
                cursor?.use {
                    if (it.moveToFirst()) {
                        Logger.info("EldeLiaHelper: Download completed successfully, file accessible via content URI: $filePath")
                        return@invoke filePath
                    }
                }
                Logger.warn("EldeLiaHelper: Download marked as successful but file not accessible via content URI: $filePath")
                // A null or empty cursor ends up here. This throw is inside the try, so the catch
                // below logs it again and rethrows WRITE_FAILED.
                throw EldeLiaHelper.DownloadException(EldeLiaHelper.DownloadError.WRITE_FAILED)
            } catch (e: Exception) {
                Logger.error(e, "EldeLiaHelper: Could not verify content URI: $filePath")
                throw EldeLiaHelper.DownloadException(EldeLiaHelper.DownloadError.WRITE_FAILED)
            }
        } else {
            val downloadedFile = File(filePath)
            if (downloadedFile.exists() && downloadedFile.length() > 0) {
                Logger.info("EldeLiaHelper: Download completed successfully, file exists: ${downloadedFile.absolutePath}, size=${downloadedFile.length()}")
            } else {
                // File doesn't exist or is empty, but DownloadManager says completed
                // This is a write failure
                Logger.warn("EldeLiaHelper: Download marked as successful but file does not exist or is empty: $filePath")
                throw EldeLiaHelper.DownloadException(EldeLiaHelper.DownloadError.WRITE_FAILED)
            }
        }
        return filePath
    }

}
