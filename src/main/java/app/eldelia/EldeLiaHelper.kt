/*
 * Downloads an episode's audio clip through the system DownloadManager and then works out where
 * the finished file actually ended up. downloadEpisodeClip asks the audio clip API for a URL.
 * createDownloadObservable then builds a file name from the episode title and enqueues a request,
 * aimed at Download/Audioclip when the platform and permission allow it. A download that is not
 * yet finished is polled once a second until DownloadManager reports success.
 * verifyCompletedDownload then locates the file through resolveActualFilePath, gives it an
 * extension, and checks that it exists and is not empty. Failures are turned into
 * DownloadResult.Failed items rather than stream errors, and each step queries DownloadManager
 * again by download id instead of keeping state.
 */
package app.eldelia

import android.app.DownloadManager
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import playback.log.Logger2
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.network.getAudioClipApi

/**
 * Has no fields, so every function works only from its arguments and from fresh DownloadManager,
 * content resolver or file system queries; nothing carries over between downloads.
 */
object EldeLiaHelper {

    /**
     * Items pushed to the subscriber of downloadEpisodeClip. A successful download gives Started
     * then Completed with the same downloadId. A failure gives one Failed, either on its own or
     * after Started when the failure happens while the download is being monitored.
     */
    sealed class DownloadResult {
        /**
         * filePath here is the path predicted from the title and the chosen destination, computed
         * before DownloadManager has written anything; it can differ from the path later carried
         * by Completed.
         */
        data class Started(val downloadId: Long, val filePath: String) : DownloadResult()
        data class Completed(val downloadId: Long, val filePath: String) : DownloadResult()
        /**
         * Carries only the error category; the exception or DownloadManager reason behind it is
         * logged but not passed on.
         */
        data class Failed(val errorType: DownloadError) : DownloadResult()
    }

    /**
     * Reported only inside DownloadResult.Failed. Several HTTP and DownloadManager failure reasons
     * collapse into SERVER_CONNECTION_FAILED or UNKNOWN.
     */
    enum class DownloadError {
        /**
         * Comes from HTTP 507, from an IOException whose message mentions no space or ENOSPC, or
         * from DownloadManager's ERROR_INSUFFICIENT_SPACE.
         */
        INSUFFICIENT_STORAGE,
        /**
         * Comes from DownloadManager's ERROR_FILE_ERROR, or from a download marked successful
         * whose file is missing, empty or whose content URI returns no row.
         */
        WRITE_FAILED,
        COMPRESSION_FAILED,
        /**
         * Comes only from HTTP 401 or 403 on the API call.
         */
        DIRECTORY_ACCESS_FAILED,
        /**
         * Covers network exceptions, HTTP codes other than 401, 403, 404 and 507, other
         * IOExceptions and DownloadManager HTTP or resume errors, and any DownloadManager failure
         * while the network is reported down.
         */
        SERVER_CONNECTION_FAILED,
        /**
         * Covers an empty audioId, HTTP 404, a missing DownloadManager service or row, the
         * monitor's timeout and any unexpected exception.
         */
        UNKNOWN
    }

    /**
     * The stream emits Started then Completed, or a single Error, and then completes. Errors never
     * terminate it, because onErrorResumeNext turns every failure into a DownloadResult.Failed. The
     * URL is fetched on the io scheduler and results arrive on the main thread.
     */
    fun downloadEpisodeClip(
        context: Context,
        episode: LocalEpisodeVO
    ): Observable<DownloadResult> {
        Logger2.debug("EldeLiaHelper: Starting direct API download for episode: audioId=${episode.audioId}, title=${episode.episodeTitle}")
        
        // TextUtils.isEmpty treats null as empty, so a null or empty audioId fails at once with
        // UNKNOWN without calling the API; the returned stream emits that one Failed and
        // completes.
        if (TextUtils.isEmpty(episode.audioId)) {
            Logger2.error("EldeLiaHelper: audioId is empty, cannot download")
            return Observable.just(DownloadResult.Failed(DownloadError.UNKNOWN))
        }
        
        // subscribeOn(io) moves the API call off the caller's thread, and flatMap runs
        // createDownloadObservable on the thread that delivered the URL. Trimming matters because
        // extractAudioFileExtension uses endsWith checks that would miss an extension followed by
        // a space or newline.
        return getAudioClipApi()
            .getAudioDownloadUrl(episode.audioId, episode.episodeTitle ?: "")
            .map { downloadUrl ->
                downloadUrl.trim()
            }
            .toObservable()
            .subscribeOn(Schedulers.io())
            .flatMap { downloadUrl ->
                createDownloadObservable(context, episode, downloadUrl)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(Function<Throwable, ObservableSource<DownloadResult>> { error ->
                Logger2.error(error, "EldeLiaHelper: Error getting download URL from API")
                // The checks run in this order: DownloadException keeps its own type, then network
                // exceptions, then retrofit HTTP status, then other IOExceptions, then UNKNOWN.
                // The order matters because UnknownHostException, SocketTimeoutException and
                // ConnectException are IOExceptions and would otherwise fall into the message
                // check below.
                val errorType = when {
                    error is DownloadException -> error.errorType
                    error is UnknownHostException ||
                    error is java.net.SocketTimeoutException ||
                    error is java.net.ConnectException -> {
                        Logger2.error("EldeLiaHelper: API error due to network connection issues, error=${error.javaClass.simpleName}")
                        // The availability check only decides which log line is written, since
                        // both outcomes below give SERVER_CONNECTION_FAILED. If the check itself
                        // throws, the network is treated as disconnected, so no exception escapes
                        // the error handler.
                        val networkAvailable = try {
                            NetworkStatusManager.isNetworkAvailable()
                        } catch (checkError: Exception) {
                            Logger2.warn(checkError, "EldeLiaHelper: Error checking network status, assuming disconnected")
                            false
                        }
                        Logger2.error("EldeLiaHelper: Network status check result: isNetworkAvailable=$networkAvailable")
                        if (!networkAvailable) {
                            Logger2.error("EldeLiaHelper: Network is disconnected, reporting SERVER_CONNECTION_FAILED")
                            DownloadError.SERVER_CONNECTION_FAILED
                        } else {
                            Logger2.error("EldeLiaHelper: Network appears connected, but API connection failed")
                            DownloadError.SERVER_CONNECTION_FAILED
                        }
                    }
                    error is retrofit2.HttpException -> {
                        // Example: 401 or 403 give DIRECTORY_ACCESS_FAILED, 507 gives
                        // INSUFFICIENT_STORAGE and 404 gives UNKNOWN. 500 or 503 give
                        // SERVER_CONNECTION_FAILED, and so does any other code such as 400 or 429.
                        // The 507 test comes before the 500..599 range, so it wins for that code.
                        val statusCode = error.code()
                        when {
                            statusCode == 403 || statusCode == 401 -> DownloadError.DIRECTORY_ACCESS_FAILED
                            statusCode == 507 -> DownloadError.INSUFFICIENT_STORAGE
                            statusCode == 404 -> {
                                Logger2.error("EldeLiaHelper: API returned 404 Not Found")
                                DownloadError.UNKNOWN
                            }
                            statusCode in 500..599 -> {
                                Logger2.error("EldeLiaHelper: API server error (HTTP $statusCode, may be temporary)")
                                DownloadError.SERVER_CONNECTION_FAILED
                            }
                            else -> {
                                Logger2.error("EldeLiaHelper: API request failed (HTTP $statusCode)")
                                DownloadError.SERVER_CONNECTION_FAILED
                            }
                        }
                    }
                    error is IOException -> {
                        // A null message is read as empty and never matches. The match ignores
                        // case, so a message such as 'ENOSPC (No space left on device)' gives
                        // INSUFFICIENT_STORAGE, while any other IOException gives
                        // SERVER_CONNECTION_FAILED.
                        val errorMessage = error.message ?: ""
                        when {
                            errorMessage.contains("no space", ignoreCase = true) ||
                            errorMessage.contains("enospc", ignoreCase = true) -> DownloadError.INSUFFICIENT_STORAGE
                            else -> {
                                Logger2.error("EldeLiaHelper: IOException occurred, checking if it's network-related")
                                DownloadError.SERVER_CONNECTION_FAILED
                            }
                        }
                    }
                    else -> DownloadError.UNKNOWN
                }
                // The error is replaced by one Failed item followed by completion, so subscribers
                // of this stream never receive onError from upstream failures.
                Observable.just(DownloadResult.Failed(errorType))
            })
    }

    /**
     * Carries a DownloadError through Rx error paths. queryInitialStatus and
     * verifyCompletedDownload rethrow it ahead of their generic Exception handlers, so its
     * errorType reaches the monitor subscriber in startDownloadWithDownloadManager without being
     * turned into UNKNOWN.
     */
    internal class DownloadException(val errorType: DownloadError) : Exception()

    /**
     * Observable.create defers the work until subscription. Nothing is enqueued with
     * DownloadManager until someone subscribes, and each new subscription enqueues another
     * download.
     */
    internal fun createDownloadObservable(
        context: Context,
        episode: LocalEpisodeVO,
        downloadUrl: String
    ): Observable<DownloadResult> {
        return Observable.create { emitter ->
            startDownloadWithDownloadManager(downloadUrl, episode, context, emitter)
        }
    }

    /**
     * Gives the same stream as createDownloadObservable but skips the API lookup and the error
     * mapping of downloadEpisodeClip, so the caller must already have a download URL.
     */
    internal fun startDownload(
        context: Context,
        episode: LocalEpisodeVO,
        downloadUrl: String
    ): Observable<DownloadResult> = createDownloadObservable(context, episode, downloadUrl)

    /**
     * Builds the target name and destination, enqueues the request and reads the status once. Each
     * branch either emits one terminal result and calls onComplete, or hands the emitter to the
     * monitor subscription, which completes it on success, on failure or on the monitor's timeout.
     */
    private fun startDownloadWithDownloadManager(
        downloadUrl: String,
        episode: LocalEpisodeVO,
        context: Context,
        emitter: ObservableEmitter<DownloadResult>
    ) {
        try {
            // An extension found in the URL is kept. Otherwise .mp3 is assumed for the request
            // name, and normalizeFileExtension may rename the file later once the MIME type is
            // known.
            val fileExtension = extractAudioFileExtension(downloadUrl)
            val sanitizedTitle = sanitizeFileName(episode.episodeTitle)
            
            val extensionToAppend = if (fileExtension.isNotEmpty()) fileExtension else ".mp3"
            // The whole name is limited to 255 UTF-8 bytes. Example: with .mp3 (4 bytes) the title
            // may use 251 bytes, which is 83 characters of three-byte Hangul text. Cutting by
            // bytes instead of characters keeps multi-byte titles inside that limit.
            val fileName = truncateToUtf8Bytes(sanitizedTitle, 255 - extensionToAppend.toByteArray(Charsets.UTF_8).size) + extensionToAppend
            
            // Q is API 29. From Q on, the Audioclip subfolder is used without looking at
            // WRITE_EXTERNAL_STORAGE; below Q it is used only when that permission is granted.
            val isAndroid10Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            val hasWritePermission = ContextCompat.checkSelfPermission(
                context,
                "android.permission.WRITE_EXTERNAL_STORAGE"
            ) == PackageManager.PERMISSION_GRANTED
            
            // A failure to read the public Downloads directory is treated as a missing one, which
            // sends the path choice below to its fallback branch.
            val downloadsDir = try {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            } catch (e: Exception) {
                null
            }
            // audioclipDir is null only when downloadsDir is. Whether the folder exists does not
            // affect the path choice; it is created further down, and only on Q and above.
            val audioclipDir = downloadsDir?.let { File(it, "Audioclip") }
            
            // The predicted path follows the same conditions as the destination set on the request
            // below: Audioclip/fileName in either Audioclip branch, otherwise a name directly
            // under Downloads. In the fallback no destination is set, so DownloadManager picks the
            // real location and this path is only a first guess that resolveActualFilePath later
            // searches around.
            val localFilePath = when {
                isAndroid10Plus && audioclipDir != null -> {
                    File(audioclipDir, fileName).absolutePath
                }
                !isAndroid10Plus && hasWritePermission && audioclipDir != null -> {
                    File(audioclipDir, fileName).absolutePath
                }
                else -> {
                    // When the public Downloads directory could not be obtained, a fixed
                    // primary-storage path is used, and only for the predicted path.
                    val fallbackDir = downloadsDir ?: File("/storage/emulated/0/Download")
                    File(fallbackDir, fileName).absolutePath
                }
            }
            
            // The folder is created before enqueueing only on Q and above; below Q nothing in this
            // method creates it.
            if (isAndroid10Plus && audioclipDir != null && !audioclipDir.exists()) {
                audioclipDir.mkdirs()
            }
            
            // A missing service is reported as UNKNOWN, and the stream completes without any
            // Started item.
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
            if (downloadManager == null) {
                Logger2.error("EldeLiaHelper: DownloadManager service is null")
                emitter.onNext(DownloadResult.Failed(DownloadError.UNKNOWN))
                emitter.onComplete()
                return
            }

            val uri = Uri.parse(downloadUrl)
            // The two destination branches repeat the localFilePath conditions. When neither
            // holds, no destination is set and DownloadManager stores the file in its default
            // location.
            val request = DownloadManager.Request(uri).apply {
                setTitle(episode.episodeTitle)
                setDescription("Downloading clip")
                if (isAndroid10Plus && audioclipDir != null) {
                    setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS,
                        "Audioclip/$fileName"
                    )
                } else if (!isAndroid10Plus && hasWritePermission && audioclipDir != null) {
                    setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS,
                        "Audioclip/$fileName"
                    )
                }
                // The system notification is shown while the download runs and stays after it
                // finishes. Metered networks are allowed but roaming is not. A download that
                // cannot make progress ends through the monitor's five-minute timeout as UNKNOWN.
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setAllowedOverMetered(true)
                setAllowedOverRoaming(false)
            }

            // The returned id is the key for every later query of this download; the file need not
            // exist yet when this line returns.
            val downloadId = downloadManager.enqueue(request)
            Logger2.debug("EldeLiaHelper: Download enqueued with id=$downloadId, filePath=$localFilePath")

            // The status is read once, right after enqueue. A pending, paused or running row hands
            // over to the monitor. A null cursor or a missing row ends with the UNKNOWN result
            // after the when block.
            val cursor = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
            if (cursor != null && cursor.moveToFirst()) {
                val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                // -1 matches none of the STATUS constants, so a missing status column falls to the
                // else branch and reports UNKNOWN.
                val status = if (statusIndex >= 0) {
                    cursor.getInt(statusIndex)
                } else {
                    -1
                }
                when (status) {
                    // Already successful: Started and Completed are emitted together with the
                    // predicted path, without the path search, renaming and file check done for
                    // monitored downloads.
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        cursor.close()
                        emitter.onNext(DownloadResult.Started(downloadId, localFilePath))
                        emitter.onNext(DownloadResult.Completed(downloadId, localFilePath))
                        emitter.onComplete()
                        return
                    }
                    DownloadManager.STATUS_RUNNING,
                    DownloadManager.STATUS_PAUSED,
                    DownloadManager.STATUS_PENDING -> {
                        cursor.close()
                        // Started goes out before monitoring, so the caller gets the id at once.
                        // setDisposable ties the monitor to this emitter, so disposing the outer
                        // subscription also stops the polling. Monitor results arrive on the main
                        // thread because of the monitor's observeOn.
                        emitter.onNext(DownloadResult.Started(downloadId, localFilePath))
                        val monitorObservable = createDownloadMonitorObservable(context, downloadManager, downloadId, localFilePath)
                        emitter.setDisposable(monitorObservable
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                { filePath ->
                                    emitter.onNext(DownloadResult.Completed(downloadId, filePath))
                                    emitter.onComplete()
                                },
                                { error ->
                                    val errorType = if (error is DownloadException) error.errorType else DownloadError.UNKNOWN
                                    emitter.onNext(DownloadResult.Failed(errorType))
                                    emitter.onComplete()
                                }
                            ))
                        return
                    }
                    DownloadManager.STATUS_FAILED -> {
                        // A missing reason column defaults to ERROR_UNKNOWN. This mapping is
                        // narrower than the one in queryInitialStatus: every reason other than the
                        // space and file errors, ERROR_UNKNOWN included, becomes
                        // SERVER_CONNECTION_FAILED.
                        val reasonIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON)
                        val reason = if (reasonIndex >= 0) {
                            cursor.getInt(reasonIndex)
                        } else {
                            DownloadManager.ERROR_UNKNOWN
                        }
                        cursor.close()
                        val errorType = when (reason) {
                            DownloadManager.ERROR_INSUFFICIENT_SPACE -> DownloadError.INSUFFICIENT_STORAGE
                            DownloadManager.ERROR_FILE_ERROR -> DownloadError.WRITE_FAILED
                            else -> DownloadError.SERVER_CONNECTION_FAILED
                        }
                        emitter.onNext(DownloadResult.Failed(errorType))
                        emitter.onComplete()
                        return
                    }
                    else -> {
                        // Any other status, including -1 from a missing column, ends with UNKNOWN.
                        cursor.close()
                        emitter.onNext(DownloadResult.Failed(DownloadError.UNKNOWN))
                        emitter.onComplete()
                        return
                    }
                }
            }
            // Reached when the query returned null or no row for the new id; the cursor is closed
            // if there is one.
            cursor?.close()
            emitter.onNext(DownloadResult.Failed(DownloadError.UNKNOWN))
            emitter.onComplete()
        } catch (e: Exception) {
            // Any exception in naming, parsing or enqueueing is reported as UNKNOWN through the
            // emitter instead of as an Rx error.
            Logger2.error(e, "EldeLiaHelper: Exception in startDownloadWithDownloadManager")
            emitter.onNext(DownloadResult.Failed(DownloadError.UNKNOWN))
            emitter.onComplete()
        }
    }

    /**
     * Emits the verified file path once, or errors. fromCallable runs the first check as soon as
     * it is subscribed, on io. If that check is not complete, polling starts one second later and
     * repeats every second. The five-minute timeout covers the whole chain, polling included.
     * retry(0) resubscribes zero times, so the first error passes straight through.
     */
    private fun createDownloadMonitorObservable(
        context: Context,
        downloadManager: DownloadManager,
        downloadId: Long,
        expectedFilePath: String
    ): Observable<String> {
        val initialStatus = Observable.fromCallable {
            // For a download that has already failed, queryInitialStatus throws DownloadException,
            // and that ends this stream as an error instead of giving a status string.
            queryInitialStatus(downloadId, downloadManager)
        }.subscribeOn(Schedulers.io())
        
        return initialStatus
            .flatMap { status ->
                if (status == "COMPLETED") {
                    Observable.fromCallable {
                        verifyCompletedDownload(context, downloadManager, downloadId, expectedFilePath)
                    }
                } else {
                    // Poll the download until it completes; a failed download ends the stream with DownloadException
                    Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                        .map { queryInitialStatus(downloadId, downloadManager) }
                        .filter { it == "COMPLETED" }
                        .take(1)
                        .map { verifyCompletedDownload(context, downloadManager, downloadId, expectedFilePath) }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .timeout(5, TimeUnit.MINUTES)
            .retry(0)
    }

    /**
     * Returns 'COMPLETED' for STATUS_SUCCESSFUL and throws DownloadException for STATUS_FAILED.
     * Every other case returns 'PENDING': pending, running or paused, a missing column, no row, a
     * null cursor, or any error other than DownloadException while querying. Treating query errors
     * as pending keeps the polling loop running instead of failing the download.
     */
    private fun queryInitialStatus(downloadId: Long, downloadManager: DownloadManager): String {
        return try {
            val cursor: Cursor? = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
            // The returns inside use leave the whole function, and use still closes the cursor on
            // the way out. The else branch below yields null, which the elvis after the block
            // turns into 'PENDING'.
            cursor?.use {
                if (it.moveToFirst()) {
                    val statusIndex = it.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    val status = if (statusIndex >= 0) {
                        it.getInt(statusIndex)
                    } else {
                        -1
                    }
                    when (status) {
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            Logger2.debug("EldeLiaHelper: Download already completed before observer registration")
                            return "COMPLETED"
                        }
                        DownloadManager.STATUS_FAILED -> {
                            val reasonIndex = it.getColumnIndex(DownloadManager.COLUMN_REASON)
                            val reason = if (reasonIndex >= 0) {
                                it.getInt(reasonIndex)
                            } else {
                                DownloadManager.ERROR_UNKNOWN
                            }
                            Logger2.error("EldeLiaHelper: Download already failed, reason=$reason")
                            // Example: ERROR_HTTP_DATA_ERROR gives SERVER_CONNECTION_FAILED and
                            // ERROR_FILE_ERROR gives WRITE_FAILED. Any reason not listed gives
                            // UNKNOWN, the same result as ERROR_UNKNOWN.
                            val initialErrorType = when (reason) {
                                DownloadManager.ERROR_INSUFFICIENT_SPACE -> DownloadError.INSUFFICIENT_STORAGE
                                DownloadManager.ERROR_FILE_ERROR -> DownloadError.WRITE_FAILED
                                DownloadManager.ERROR_HTTP_DATA_ERROR -> DownloadError.SERVER_CONNECTION_FAILED
                                DownloadManager.ERROR_CANNOT_RESUME -> DownloadError.SERVER_CONNECTION_FAILED
                                DownloadManager.ERROR_UNHANDLED_HTTP_CODE -> DownloadError.SERVER_CONNECTION_FAILED
                                DownloadManager.ERROR_UNKNOWN -> DownloadError.UNKNOWN
                                else -> DownloadError.UNKNOWN
                            }
                            // A disconnected network overrides the reason, so even an
                            // insufficient-space failure seen while offline is reported as
                            // SERVER_CONNECTION_FAILED. If the network check itself throws, the
                            // reason-based type is kept.
                            val errorType = try {
                                if (!NetworkStatusManager.isNetworkAvailable()) {
                                    Logger2.error("EldeLiaHelper: Network disconnected and download failed, treating as network error")
                                    DownloadError.SERVER_CONNECTION_FAILED
                                } else {
                                    initialErrorType
                                }
                            } catch (e: Exception) {
                                Logger2.warn(e, "EldeLiaHelper: Error checking network status for failed download")
                                initialErrorType
                            }
                            throw DownloadException(errorType)
                        }
                        else -> null
                    }
                } else {
                    return "PENDING"
                }
            } ?: "PENDING"
        } catch (e: DownloadException) {
            // Rethrown so the generic handler below cannot turn a known failure into 'PENDING' and
            // keep the polling going.
            throw e
        } catch (e: Exception) {
            Logger2.error(e, "EldeLiaHelper: Error checking initial download status")
            return "PENDING"
        }
    }


    /**
     * In the monitor this runs after a status of COMPLETED was seen, but it queries again and
     * requires STATUS_SUCCESSFUL. It resolves and normalizes the file, then accepts a plain file
     * only if it exists with a size above zero, and a content URI only if a query on it returns a
     * row. Otherwise it throws WRITE_FAILED. A non-successful status, a missing row or any
     * unexpected exception gives UNKNOWN.
     */
    internal fun verifyCompletedDownload(
        context: Context,
        downloadManager: DownloadManager,
        downloadId: Long,
        expectedFilePath: String
    ): String {
        // The cursor is closed by hand on each exit path, without use, including just before the
        // return from inside the nested content query.
        val cursor: Cursor? = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
        try {
            if (cursor != null && cursor.moveToFirst()) {
                val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                val status = if (statusIndex >= 0) {
                    cursor.getInt(statusIndex)
                } else {
                    -1
                }
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    val mediaTypeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE)
                    // The MIME type reported by DownloadManager guides both the path search and
                    // the extension choice. It is null when the column is missing, and the later
                    // steps then rely on file content or the .mp3 default.
                    val mediaType = if (mediaTypeIndex >= 0) {
                        cursor.getString(mediaTypeIndex)
                    } else {
                        null
                    }
                    Logger2.debug("EldeLiaHelper: Download MIME type: $mediaType")
                    
                    // Order matters: the path is resolved first, and normalization may rename that
                    // file. The existence check below therefore runs against the name that
                    // normalization returned.
                    val actualFilePath = resolveActualFilePath(context, downloadManager, downloadId, expectedFilePath, mediaType)
                    
                    val normalizedFilePath = normalizeFileExtension(context, actualFilePath, mediaType, expectedFilePath)
                    
                    if (!normalizedFilePath.startsWith("content://")) {
                        val file = File(normalizedFilePath)
                        
                        if (file.exists() && file.length() > 0) {
                            Logger2.debug("EldeLiaHelper: Download completed successfully, file exists: ${file.absolutePath}, size=${file.length()}")
                            cursor.close()
                            return normalizedFilePath
                        }
                    } else {
                        try {
                            val contentUri = Uri.parse(normalizedFilePath)
                            val contentResolver = context.contentResolver
                            val contentCursor = contentResolver.query(contentUri, null, null, null, null)
                            // The return inside use leaves verifyCompletedDownload. The content
                            // cursor is closed by use, and the DownloadManager cursor by the
                            // explicit close just before the return.
                            contentCursor?.use { c ->
                                if (c.moveToFirst()) {
                                    Logger2.debug("EldeLiaHelper: Download completed successfully, file accessible via content URI: $normalizedFilePath")
                                    cursor.close()
                                    return normalizedFilePath
                                }
                            }
                        } catch (e: Exception) {
                            Logger2.error(e, "EldeLiaHelper: Could not verify content URI: $normalizedFilePath")
                        }
                    }
                    // Reached when the plain file is missing or empty, or when the content query
                    // returned null, returned no row or threw.
                    Logger2.error("EldeLiaHelper: Download marked as successful but file does not exist or is empty: $normalizedFilePath")
                    cursor.close()
                    throw DownloadException(DownloadError.WRITE_FAILED)
                } else {
                    Logger2.error("EldeLiaHelper: Download status is not successful: $status")
                    cursor.close()
                    throw DownloadException(DownloadError.UNKNOWN)
                }
            } else {
                cursor?.close()
                Logger2.error("EldeLiaHelper: Could not query download status after completion")
                throw DownloadException(DownloadError.UNKNOWN)
            }
        } catch (e: DownloadException) {
            // Rethrown as it is, so the WRITE_FAILED and UNKNOWN raised above keep their type. The
            // generic handler below closes the cursor and maps any other exception to UNKNOWN.
            throw e
        } catch (e: Exception) {
            cursor?.close()
            Logger2.error(e, "EldeLiaHelper: Error checking download status")
            throw DownloadException(DownloadError.UNKNOWN)
        }
    }

    /**
     * Gives an extension-less downloaded file an extension by renaming it in place. A content URI
     * is handed to normalizeContentUriName. A name that already has an extension is returned
     * unchanged, even when it disagrees with the MIME type. Example: actual
     * Download/Audioclip/Episode_1 with MIME audio/mp4 and expected path ending Episode_1.mp3 gets
     * .m4a, is renamed to Episode_1.m4a in the same folder, and that path is returned.
     */
    internal fun normalizeFileExtension(
        context: Context,
        actualFilePath: String,
        mimeType: String?,
        expectedFilePath: String
    ): String {
        if (actualFilePath.startsWith("content://")) {
            return normalizeContentUriName(context, actualFilePath, mimeType, expectedFilePath)
        }
        
        val file = File(actualFilePath)
        val expectedFile = File(expectedFilePath)
        // The new name takes its base from the expected path, not from the actual file, so a
        // download stored under another name is renamed to the title-based name.
        val baseFileName = expectedFile.nameWithoutExtension
        
        // A trailing dot, as in 'clip.', gives an empty extension, so the file is treated as
        // having none.
        val currentExtension = if (file.name.contains('.')) {
            val ext = file.extension
            if (ext.isNotEmpty()) ".$ext" else ""
        } else {
            ""
        }
        
        if (currentExtension.isNotEmpty()) {
            Logger2.debug("EldeLiaHelper: File already has extension: $currentExtension")
            return actualFilePath
        }
        
        var extensionFromMime = ""
        if (!mimeType.isNullOrEmpty()) {
            extensionFromMime = getExtensionForMimeType(mimeType)
            Logger2.debug("EldeLiaHelper: Got extension from MIME type ($mimeType): $extensionFromMime")
        }
        
        // Content sniffing runs only when the MIME type gave nothing and the file has bytes to
        // read.
        if (extensionFromMime.isEmpty() && file.exists() && file.length() > 0) {
            extensionFromMime = detectFileExtension(file)
            if (extensionFromMime.isNotEmpty()) {
                Logger2.debug("EldeLiaHelper: Detected extension from file content: $extensionFromMime")
            }
        }
        
        if (extensionFromMime.isEmpty()) {
            val actualFileName = file.name
            val dotIndex = actualFileName.lastIndexOf('.')
            if (dotIndex > 0 && dotIndex < actualFileName.length - 1) {
                extensionFromMime = actualFileName.substring(dotIndex)
                Logger2.debug("EldeLiaHelper: Got extension from actual file name: $extensionFromMime")
            }
        }
        
        // .mp3 is the final default, so the rename step below always has a non-empty extension to
        // work with.
        if (extensionFromMime.isEmpty()) {
            Logger2.debug("EldeLiaHelper: No extension detected, defaulting to .mp3")
            extensionFromMime = ".mp3"
        }
        
        if (extensionFromMime.isNotEmpty()) {
            if (!file.name.endsWith(extensionFromMime, ignoreCase = true)) {
                val newFileName = baseFileName + extensionFromMime
                val parentDir = file.parentFile
                if (parentDir != null) {
                    val newFile = File(parentDir, newFileName)
                    
                    // An existing file at the target name is deleted first so the renamed file can
                    // take its place; the result of the delete is only logged.
                    if (newFile.exists() && newFile.absolutePath != file.absolutePath) {
                        val deleted = newFile.delete()
                        Logger2.debug("EldeLiaHelper: Deleted conflicting file: ${newFile.name}, deleted=$deleted")
                    }
                    
                    // A failed rename, an exception while renaming, a missing parent directory or
                    // a missing file all fall through to returning the original path unchanged.
                    if (file.exists()) {
                        try {
                            if (file.renameTo(newFile)) {
                                Logger2.debug("EldeLiaHelper: Renamed file from ${file.name} to ${newFile.name}")
                                return newFile.absolutePath
                            } else {
                                Logger2.warn("EldeLiaHelper: Failed to rename file, keeping original: ${file.absolutePath}")
                            }
                        } catch (e: Exception) {
                            Logger2.error(e, "EldeLiaHelper: Error renaming file")
                        }
                    }
                }
            }
        }
        
        return actualFilePath
    }

    private fun normalizeContentUriName(
        context: Context,
        contentUri: String,
        mimeType: String?,
        expectedFilePath: String
    ): String {
        try {
            val uri = Uri.parse(contentUri)
            val contentResolver = context.contentResolver
            
            val cursor = contentResolver.query(uri, arrayOf(
                android.provider.OpenableColumns.DISPLAY_NAME,
                android.provider.OpenableColumns.SIZE
            ), null, null, null)
            
            val actualFileName = cursor?.use {
                if (it.moveToFirst()) {
                    val nameIndex = it.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                    if (nameIndex >= 0) {
                        it.getString(nameIndex)
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
            
            // Without a display name nothing can be compared, so the URI is returned untouched.
            if (actualFileName == null) {
                Logger2.warn("EldeLiaHelper: Could not get file name from content URI, using expected name")
                return contentUri
            }
            
            val expectedFile = File(expectedFilePath)
            val baseFileName = sanitizeFileName(expectedFile.nameWithoutExtension)
            
            // Example: a display name 'Episode_1.m4a' keeps .m4a whatever the MIME type says,
            // while 'Episode_1' or 'Episode_1.' has no extension and falls back to the MIME type.
            val currentExtension = if (actualFileName.contains('.')) {
                val dotIndex = actualFileName.lastIndexOf('.')
                if (dotIndex > 0 && dotIndex < actualFileName.length - 1) {
                    val extension = actualFileName.substring(dotIndex)
                    Logger2.debug("EldeLiaHelper: Using extension from content URI file name: $extension")
                    extension
                } else {
                    ""
                }
            } else {
                ""
            }
            
            var finalExtension = currentExtension
            if (finalExtension.isEmpty() && !mimeType.isNullOrEmpty()) {
                finalExtension = getExtensionForMimeType(mimeType)
                if (finalExtension.isNotEmpty()) {
                    Logger2.debug("EldeLiaHelper: Using extension from MIME type ($mimeType): $finalExtension")
                }
            }
            
            if (finalExtension.isEmpty()) {
                Logger2.debug("EldeLiaHelper: No extension detected for content URI, defaulting to .mp3")
                finalExtension = ".mp3"
            }
            
            val normalizedFileName = baseFileName + finalExtension
            
            // The comparison is exact and case-sensitive, so a name that differs only in case
            // still leads to an update attempt.
            if (actualFileName == normalizedFileName) {
                Logger2.debug("EldeLiaHelper: Content URI file name is already normalized: $actualFileName")
                return contentUri
            }
            
            try {
                val updateValues = ContentValues().apply {
                    put(android.provider.OpenableColumns.DISPLAY_NAME, normalizedFileName)
                }
                // A count above zero counts as success. A count of zero goes on to the MediaStore
                // lookup. An exception skips that lookup and ends in the catch below.
                val updated = contentResolver.update(uri, updateValues, null, null)
                
                if (updated > 0) {
                    Logger2.debug("EldeLiaHelper: Updated content URI file name from $actualFileName to $normalizedFileName via direct update")
                    return contentUri
                }
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        val downloadsUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI
                        val projection = arrayOf(
                            MediaStore.Downloads._ID,
                            MediaStore.Downloads.DISPLAY_NAME,
                            MediaStore.Downloads.RELATIVE_PATH
                        )
                        // The lookup uses only the old display name, so when several rows share
                        // that name, only the first row the cursor returns is renamed.
                        val queryCursor = contentResolver.query(
                            downloadsUri,
                            projection,
                            "${MediaStore.Downloads.DISPLAY_NAME} = ?",
                            arrayOf(actualFileName),
                            null
                        )
                        
                        queryCursor?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                val idIndex = cursor.getColumnIndex(MediaStore.Downloads._ID)
                                val id = if (idIndex >= 0) cursor.getLong(idIndex) else -1L
                                
                                if (id >= 0) {
                                    // This inner uri shadows the outer one. The string returned on
                                    // success is the MediaStore item URI, which differs from the
                                    // DownloadManager URI passed in.
                                    val uri = android.content.ContentUris.withAppendedId(downloadsUri, id)
                                    
                                    val values = ContentValues().apply {
                                        put(MediaStore.Downloads.DISPLAY_NAME, normalizedFileName)
                                    }
                                    
                                    val rowsUpdated = contentResolver.update(uri, values, null, null)
                                    if (rowsUpdated > 0) {
                                        Logger2.debug("EldeLiaHelper: Updated MediaStore Downloads file name from $actualFileName to $normalizedFileName")
                                        return uri.toString()
                                    }
                                }
                            }
                        }
                        
                        Logger2.debug("EldeLiaHelper: File not found in MediaStore by name, trying alternative methods")
                    } catch (e: Exception) {
                        Logger2.error(e, "EldeLiaHelper: Error querying MediaStore Downloads")
                    }
                }
                
                Logger2.warn("EldeLiaHelper: Could not update content URI file name. DownloadManager's content provider may not support updating DISPLAY_NAME")
            } catch (e: Exception) {
                Logger2.error(e, "EldeLiaHelper: Error updating content URI file name")
            }
            
            Logger2.warn("EldeLiaHelper: Could not rename content URI file from $actualFileName to $normalizedFileName, keeping original")
            return contentUri
        } catch (e: Exception) {
            Logger2.error(e, "EldeLiaHelper: Error ensuring content URI has extension")
            return contentUri
        }
    }

    /**
     * Identifies the container from up to the first 12 bytes. Signatures are tested in the order
     * named by the log messages: ID3v2, MPEG sync, ftyp, RIFF/WAVE, OggS, fLaC, then ADTS, and the
     * first match wins. An empty or missing file, fewer than 4 bytes read, no match or a read
     * error all give an empty string.
     */
    private fun detectFileExtension(file: File): String {
        if (!file.exists() || file.length() == 0L) {
            return ""
        }
        
        try {
            FileInputStream(file).use { fis ->
                val header = ByteArray(12)
                val bytesRead = fis.read(header)
                
                // Four bytes is the least that the later checks read without a length test; only
                // the ftyp and WAVE checks look further, and they test bytesRead first.
                if (bytesRead < 4) {
                    return ""
                }
                
                // Unsigned header bytes for comparison with the magic numbers below
                val headerInts = IntArray(minOf(bytesRead, 12)) { header[it].toInt() and 0xFF }

                if (headerInts[0] == 0x49 && headerInts[1] == 0x44 && headerInts[2] == 0x33) {
                    Logger2.debug("EldeLiaHelper: Detected MP3 by ID3v2 tag")
                    return ".mp3"
                }

                // MPEG frame sync is tested before the ADTS check below. Second bytes listed here
                // resolve to ".mp3", and only the ones listed in the ADTS check resolve to ".aac".
                if (headerInts[0] == 0xFF && (headerInts[1] == 0xFB || headerInts[1] == 0xF3 || headerInts[1] == 0xF2 || headerInts[1] == 0xE3)) {
                    Logger2.debug("EldeLiaHelper: Detected MP3 by MPEG sync word")
                    return ".mp3"
                }

                // With 12 bytes available, the brand at bytes 8 to 11 gives .m4a for M4A or M4B
                // and .mp4 for mp41, mp42 or isom. Any other brand, or a header of only 8 to 11
                // bytes, still gives .mp4.
                if (bytesRead >= 8 && headerInts[4] == 0x66 && headerInts[5] == 0x74 && 
                    headerInts[6] == 0x79 && headerInts[7] == 0x70) {
                    if (bytesRead >= 12) {
                        val brand = String(header.sliceArray(8..11), Charsets.UTF_8)
                        if (brand.contains("M4A") || brand.contains("M4B") || 
                            brand.contains("mp41") || brand.contains("mp42") ||
                            brand.contains("isom")) {
                            Logger2.debug("EldeLiaHelper: Detected M4A/MP4 by ftyp box, brand=$brand")
                            return if (brand.contains("M4A") || brand.contains("M4B")) {
                                ".m4a"
                            } else {
                                ".mp4"
                            }
                        }
                    }
                    Logger2.debug("EldeLiaHelper: Detected MP4 by ftyp box")
                    return ".mp4"
                }

                if (headerInts[0] == 0x52 && headerInts[1] == 0x49 && headerInts[2] == 0x46 && headerInts[3] == 0x46) {
                    if (bytesRead >= 8) {
                        val format = String(header.sliceArray(4..7), Charsets.UTF_8)
                        if (format == "WAVE") {
                            Logger2.debug("EldeLiaHelper: Detected WAV by RIFF header")
                            return ".wav"
                        }
                    }
                }

                if (headerInts[0] == 0x4F && headerInts[1] == 0x67 && headerInts[2] == 0x67 && headerInts[3] == 0x53) {
                    Logger2.debug("EldeLiaHelper: Detected OGG by OggS header")
                    return ".ogg"
                }

                if (headerInts[0] == 0x66 && headerInts[1] == 0x4C && headerInts[2] == 0x61 && headerInts[3] == 0x43) {
                    Logger2.debug("EldeLiaHelper: Detected FLAC by fLaC header")
                    return ".flac"
                }

                if (headerInts[0] == 0xFF && (headerInts[1] == 0xF1 || headerInts[1] == 0xF9)) {
                    Logger2.debug("EldeLiaHelper: Detected AAC by ADTS sync word")
                    return ".aac"
                }
            }
        } catch (e: Exception) {
            Logger2.error(e, "EldeLiaHelper: Error reading file content for format detection")
        }
        
        return ""
    }


    /**
     * Lowercases the type, then tries an exact key, then the first key contained in it, then .mp3
     * for any other audio/ type, and otherwise returns an empty string. Example: 'audio/mpeg;
     * charset=binary' has no exact key but contains 'audio/mpeg', giving .mp3, while
     * 'application/octet-stream' gives an empty string.
     */
    private fun getExtensionForMimeType(mimeType: String): String {
        val normalizedMimeType = mimeType.lowercase()
        // The map is rebuilt on every call. mapOf keeps insertion order, and the containment loop
        // below depends on that order.
        val mimeTypeExtensions = mapOf(
            "audio/mpeg" to ".mp3",
            "audio/mp3" to ".mp3",
            "audio/x-mpeg" to ".mp3",
            "audio/mp4" to ".m4a",
            "audio/x-m4a" to ".m4a",
            "audio/m4a" to ".m4a",
            "audio/x-mp4" to ".mp4",
            "video/mp4" to ".mp4",
            "audio/aac" to ".aac",
            "audio/x-aac" to ".aac",
            "audio/aacp" to ".aac",
            "audio/ogg" to ".ogg",
            "audio/vorbis" to ".ogg",
            "audio/x-vorbis" to ".ogg",
            "audio/wav" to ".wav",
            "audio/x-wav" to ".wav",
            "audio/wave" to ".wav",
            "audio/flac" to ".flac",
            "audio/x-flac" to ".flac",
            "audio/webm" to ".webm",
            "audio/x-ms-wma" to ".wma",
            "audio/mpeg4-generic" to ".mp4",
            "audio/mp4a-latm" to ".m4a"
        )

        mimeTypeExtensions[normalizedMimeType]?.let { return it }

        // Otherwise use the first known type contained in the given MIME type
        for ((type, extension) in mimeTypeExtensions) {
            // Order decides overlaps: 'audio/mpeg4-generic; rate=44100' is not an exact key, and
            // it contains 'audio/mpeg', which comes before 'audio/mpeg4-generic' in the map, so it
            // gives .mp3.
            if (normalizedMimeType.contains(type)) {
                return extension
            }
        }

        if (normalizedMimeType.startsWith("audio/")) {
            Logger2.debug("EldeLiaHelper: Unknown audio MIME type: $mimeType, defaulting to .mp3")
            return ".mp3"
        }
        Logger2.debug("EldeLiaHelper: Could not determine extension from MIME type: $mimeType")
        return ""
    }

    /**
     * Renames a downloaded file to the expected base name plus an extension taken from its current
     * name, then the MIME type, then its content, then .mp3. Before renaming it deletes the file
     * already at the target name, and every other file in that folder whose name without extension
     * matches the base name ignoring case. Example: Download/Audioclip/clip_1.mp3 with expected
     * name Episode_1.mp3 becomes Episode_1.mp3 after an older episode_1.m4a there is removed. If
     * the rename fails, the original path is returned.
     */
    private fun normalizeDownloadedFile(
        context: Context,
        actualFile: File,
        expectedFileName: String,
        mimeType: String?
    ): String {
        if (!actualFile.exists()) {
            Logger2.warn("EldeLiaHelper: File does not exist, cannot normalize: ${actualFile.absolutePath}")
            return actualFile.absolutePath
        }

        val expectedFile = File(expectedFileName)
        // nameWithoutExtension drops any folder part, so 'Episode_1.mp3' and '/x/Episode_1.mp3'
        // both give 'Episode_1'. A value with no dot is used whole, including any folder part.
        val baseFileName = if (expectedFileName.contains('.')) {
            expectedFile.nameWithoutExtension
        } else {
            expectedFileName
        }
        
        var finalExtension = ""

        val currentName = actualFile.name
        val dotIndex = currentName.lastIndexOf('.')
        if (dotIndex > 0 && dotIndex < currentName.length - 1) {
            finalExtension = currentName.substring(dotIndex)
            Logger2.debug("EldeLiaHelper: Using extension from current file name: $finalExtension")
        }

        if (finalExtension.isEmpty() && !mimeType.isNullOrEmpty()) {
            val extensionFromMime = getExtensionForMimeType(mimeType)
            if (extensionFromMime.isNotEmpty()) {
                finalExtension = extensionFromMime
                Logger2.debug("EldeLiaHelper: Using extension from MIME type ($mimeType): $finalExtension")
            }
        }

        if (finalExtension.isEmpty()) {
            val detectedExtension = detectFileExtension(actualFile)
            if (detectedExtension.isNotEmpty()) {
                finalExtension = detectedExtension
                Logger2.debug("EldeLiaHelper: Detected extension from file content: $finalExtension")
            }
        }

        if (finalExtension.isEmpty()) {
            finalExtension = ".mp3"
            Logger2.debug("EldeLiaHelper: No extension detected, defaulting to .mp3")
        }

        val normalizedFileName = baseFileName + finalExtension

        // An exact, case-sensitive name match ends the work here, and no other file is touched.
        if (actualFile.name == normalizedFileName) {
            Logger2.debug("EldeLiaHelper: File name is already normalized: ${actualFile.name}")
            return actualFile.absolutePath
        }

        val parentDir = actualFile.parentFile
        if (parentDir != null) {
            val normalizedFile = File(parentDir, normalizedFileName)

            if (normalizedFile.exists()) {
                if (normalizedFile.absolutePath == actualFile.absolutePath) {
                    Logger2.debug("EldeLiaHelper: File already has correct name: ${normalizedFile.name}")
                    return normalizedFile.absolutePath
                }

                // The file already at the target name is removed before the rename; whether the
                // delete worked is only logged.
                val deleted = normalizedFile.delete()
                Logger2.debug("EldeLiaHelper: Deleted existing file to allow overwrite: ${normalizedFile.name}, deleted=$deleted")
            }

            if (parentDir.exists() && parentDir.isDirectory) {
                val existingFiles = parentDir.listFiles()
                if (existingFiles != null) {
                    val baseNameWithoutExt = baseFileName

                    // Matches every other regular file with the same base name, whatever its
                    // extension or letter case. For example, Episode_1.aac and EPISODE_1.mp3 match
                    // when the target is Episode_1.m4a. The file being renamed is excluded by its
                    // path.
                    val conflictingFiles = existingFiles.filter { file ->
                        file.isFile &&
                        file.absolutePath != actualFile.absolutePath &&
                        file.nameWithoutExtension.equals(baseNameWithoutExt, ignoreCase = true) &&
                        file.absolutePath != actualFile.absolutePath
                    }

                    conflictingFiles.forEach { oldFile ->
                        val deleted = oldFile.delete()
                        Logger2.debug("EldeLiaHelper: Deleted old file with same base name to allow overwrite: ${oldFile.name}, deleted=$deleted")
                    }
                }
            }

            // renameTo signals failure by returning false rather than by throwing. Both a false
            // result and any exception leave the file under its old name, and that old path is
            // returned.
            return try {
                val renamed = actualFile.renameTo(normalizedFile)
                if (renamed) {
                    Logger2.debug("EldeLiaHelper: Renamed file from ${actualFile.name} to ${normalizedFile.name}")
                    normalizedFile.absolutePath
                } else {
                    Logger2.warn("EldeLiaHelper: Failed to rename file from ${actualFile.name} to ${normalizedFile.name}")
                    actualFile.absolutePath
                }
            } catch (e: Exception) {
                Logger2.error(e, "EldeLiaHelper: Error renaming file from ${actualFile.name} to ${normalizedFile.name}")
                actualFile.absolutePath
            }
        }

        return actualFile.absolutePath
    }

    /**
     * Strips the query, then the fragment, and matches a known extension at the end ignoring case.
     * Failing that, it accepts any suffix after the last dot, provided that dot follows the last
     * slash. Example: a URL ending /a/clip.M4A?sig=1 gives '.m4a' from the list, and one ending
     * /a/clip.opus gives '.opus' from the path rule. A URL whose only dot lies in the host gives
     * an empty string.
     */
    private fun extractAudioFileExtension(url: String): String {
        if (TextUtils.isEmpty(url)) {
            return ""
        }

        // split always yields at least one element, so index 0 is the whole string when there is
        // no '?' or '#'.
        val urlWithoutQuery = url.split("?")[0]
        val urlWithoutFragment = urlWithoutQuery.split("#")[0]

        val knownExtensions = listOf(".mp3", ".m4a", ".mpeg", ".mp4", ".aac", ".ogg", ".wav", ".flac", ".m4p", ".wma")
        val lowerUrl = urlWithoutFragment.lowercase()

        for (ext in knownExtensions) {
            if (lowerUrl.endsWith(ext.lowercase())) {
                Logger2.debug("EldeLiaHelper: Extracted extension from URL: $ext")
                return ext
            }
        }

        val dotIndex = urlWithoutFragment.lastIndexOf('.')
        val lastSlashIndex = urlWithoutFragment.lastIndexOf('/')
        if (dotIndex > lastSlashIndex && dotIndex > 0) {
            val potentialExt = urlWithoutFragment.substring(dotIndex)
            // The length includes the dot, so up to four characters pass: '.opus' is accepted and
            // '.webmx' is rejected. Unlike the list match, this suffix keeps its original case.
            if (potentialExt.length <= 5) {
                Logger2.debug("EldeLiaHelper: Extracted extension from URL path: $potentialExt")
                return potentialExt
            }
        }

        Logger2.debug("EldeLiaHelper: No extension found in URL, DownloadManager will auto-detect")
        return ""
    }

    internal fun resolveActualFilePath(
        context: Context,
        downloadManager: DownloadManager,
        downloadId: Long,
        expectedFilePath: String,
        mimeType: String?
    ): String {
        val cursor = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
        val isAndroid10Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        
        // downloadsDir, and with it audioclipDir, is null below Q. So the two Audioclip checks
        // below can only run on Q and above.
        val downloadsDir = if (isAndroid10Plus) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        } else {
            null
        }
        val audioclipDir = downloadsDir?.let { File(it, "Audioclip") }
        // expectedFileName is the last path part when the argument is a path, otherwise the
        // argument itself. It is the name searched for in Audioclip and the name files are renamed
        // to.
        val expectedFile = if (expectedFilePath.contains("/")) {
            File(expectedFilePath)
        } else {
            null
        }
        val expectedFileName = expectedFile?.name ?: expectedFilePath
        
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val localUriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                    val uriString = if (localUriIndex >= 0) {
                        cursor.getString(localUriIndex)
                    } else {
                        null
                    }
                    if (!TextUtils.isEmpty(uriString)) {
                        val uri = Uri.parse(uriString)
                        Logger2.debug("EldeLiaHelper: Download URI: $uri, scheme: ${uri.scheme}")
                        
                        // If the path from the URI does not exist, only a warning is logged, and
                        // the code goes on to the content check and then to
                        // getUriForDownloadedFile.
                        if (uri.scheme == "file") {
                            val filePathFromUri = uri.path ?: expectedFilePath
                            val actualFile = File(filePathFromUri)

                            if (actualFile.exists()) {
                                if (isAndroid10Plus && audioclipDir != null) {
                                    val filePathStr = actualFile.absolutePath
                                    // A path that contains 'Audioclip' anywhere, or whose parent
                                    // folder has that name, counts as already in place. Otherwise
                                    // the expected name inside Audioclip is preferred over the
                                    // reported file. If that file is absent too, nothing is
                                    // returned here and the later fallbacks run.
                                    val isInAudioclip = filePathStr.contains("Audioclip") || actualFile.parentFile?.name == "Audioclip"
                                    if (!isInAudioclip) {
                                        val audioclipFile = File(audioclipDir, expectedFileName)
                                        if (audioclipFile.exists()) {
                                            cursor.close()
                                            // The name looked for is the title-based
                                            // expectedFileName, so a file written outside
                                            // Audioclip under another name does not match here.
                                            val normalizedFilePath = normalizeDownloadedFile(context, audioclipFile, expectedFileName, mimeType)
                                            Logger2.debug("EldeLiaHelper: Found file in Audioclip directory: ${audioclipFile.absolutePath}, normalized to: $normalizedFilePath")
                                            return normalizedFilePath
                                        }
                                    } else {
                                        cursor.close()
                                        val normalizedFilePath = normalizeDownloadedFile(context, actualFile, expectedFileName, mimeType)
                                        Logger2.debug("EldeLiaHelper: Found file at correct location: ${actualFile.absolutePath}, normalized to: $normalizedFilePath")
                                        return normalizedFilePath
                                    }
                                } else {
                                    cursor.close()
                                    val normalizedFilePath = normalizeDownloadedFile(context, actualFile, expectedFileName, mimeType)
                                    Logger2.debug("EldeLiaHelper: Found file from DownloadManager (Android 9-): ${actualFile.absolutePath}, normalized to: $normalizedFilePath")
                                    return normalizedFilePath
                                }
                            } else {
                                Logger2.warn("EldeLiaHelper: File from file:// URI does not exist: ${actualFile.absolutePath}")
                            }
                        }
                        
                        if (uri.scheme == "content") {
                            if (isAndroid10Plus) {
                                try {
                                    // The display name is only logged here; it does not affect
                                    // which path is returned.
                                    val displayNameCursor = context.contentResolver.query(
                                        uri,
                                        arrayOf(
                                            android.provider.OpenableColumns.DISPLAY_NAME,
                                            android.provider.OpenableColumns.SIZE
                                        ),
                                        null,
                                        null,
                                        null
                                    )
                                    displayNameCursor?.use { nameCursor ->
                                        if (nameCursor.moveToFirst()) {
                                            val nameIndex = nameCursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                                            val displayName = if (nameIndex >= 0) nameCursor.getString(nameIndex) else null
                                            Logger2.debug("EldeLiaHelper: Content URI display name: $displayName")
                                        }
                                    }
                                } catch (e: Exception) {
                                    Logger2.debug(e, "EldeLiaHelper: Could not query ContentResolver for URI")
                                }

                                if (isAndroid10Plus && audioclipDir != null) {
                                    // The last segment of the content URI path is tried as a file
                                    // name in Audioclip; for example, a URI path ending in /42
                                    // looks for Audioclip/42.
                                    val uriPath = uri.path
                                    if (uriPath != null) {
                                        val fileNameFromUri = uriPath.split("/").lastOrNull()
                                        if (fileNameFromUri != null) {
                                            val audioclipFile = File(audioclipDir, fileNameFromUri)
                                            if (audioclipFile.exists()) {
                                                cursor.close()
                                                val normalizedFilePath = normalizeDownloadedFile(context, audioclipFile, expectedFileName, mimeType)
                                                Logger2.debug("EldeLiaHelper: Found file in Audioclip from content URI: ${audioclipFile.absolutePath}, normalized to: $normalizedFilePath")
                                                return normalizedFilePath
                                            }
                                        }
                                    }
                                }
                                
                                // On Q and above an unmatched content URI is returned as its
                                // string, and verifyCompletedDownload then accepts it if querying
                                // the URI returns a row.
                                cursor.close()
                                Logger2.debug("EldeLiaHelper: Using content URI as path representation: $uriString")
                                return uriString ?: expectedFilePath
                            }

                            // Android 9 and lower: look for the downloaded file in the Downloads directory
                            var fileSize = -1L
                            try {
                                val contentResolver = context.contentResolver
                                // statSize is not read when no descriptor is returned or opening
                                // throws. fileSize then stays -1, and both the directory search
                                // and the last-resort search below are skipped.
                                val descriptor = contentResolver.openFileDescriptor(uri, "r")
                                descriptor?.use {
                                    fileSize = it.statSize
                                }
                                // A positive size shows the URI is readable. The display name read
                                // next may still be null, and then the exact-name, similar-name
                                // and copy steps are skipped.
                                if (fileSize > 0) {
                                    Logger2.debug("EldeLiaHelper: Content URI is accessible on Android 9, size=$fileSize bytes")
                                    val displayNameCursor = contentResolver.query(
                                        uri,
                                        arrayOf(android.provider.OpenableColumns.DISPLAY_NAME),
                                        null,
                                        null,
                                        null
                                    )
                                    val displayName = displayNameCursor?.use { nameCursor ->
                                        if (nameCursor.moveToFirst()) {
                                            val nameIndex = nameCursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                                            val name = if (nameIndex >= 0) nameCursor.getString(nameIndex) else null
                                            Logger2.debug("EldeLiaHelper: Got display name from Content URI: $name")
                                            name
                                        } else {
                                            null
                                        }
                                    }

                                    try {
                                        // Only the direct files of the Downloads root are
                                        // searched, not Audioclip or any other subfolder.
                                        val searchDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                        if (searchDir != null && searchDir.exists()) {
                                            Logger2.debug("EldeLiaHelper: Searching Downloads directory: ${searchDir.absolutePath}")
                                            val currentTimeMillis = System.currentTimeMillis()
                                            // The current time is read once, so every age
                                            // comparison below uses the same instant. Ages are
                                            // absolute differences, so a file with a timestamp
                                            // slightly in the future also counts as recent.
                                            val downloadedFiles = searchDir.listFiles()?.filter { it.isFile }
                                            Logger2.debug("EldeLiaHelper: Found ${downloadedFiles?.size ?: 0} files in Downloads directory")

                                            if (!displayName.isNullOrEmpty()) {
                                                val exactFile = File(searchDir, displayName)
                                                Logger2.debug("EldeLiaHelper: Trying exact name match: ${exactFile.absolutePath}, exists=${exactFile.exists()}, size=${exactFile.length()}, expectedSize=$fileSize")
                                                // The size must equal statSize exactly, so a file of
                                                // the same name but a different size, such as one
                                                // left from an earlier download, is ignored.
                                                if (exactFile.exists() && exactFile.length() == fileSize) {
                                                    cursor.close()
                                                    val normalizedFilePath = normalizeDownloadedFile(context, exactFile, expectedFileName, mimeType)
                                                    Logger2.debug("EldeLiaHelper: Found file by exact name in Downloads (Android 9-): ${exactFile.absolutePath}, normalized to: $normalizedFilePath")
                                                    return normalizedFilePath
                                                }
                                            }

                                            // Same size and modified within the last 5 minutes, newest first
                                            val sizeMatches = downloadedFiles
                                                ?.filter {
                                                    it.isFile && it.length() == fileSize &&
                                                        Math.abs(it.lastModified() - currentTimeMillis) < 300000L
                                                }
                                                ?.sortedByDescending { it.lastModified() }
                                            Logger2.debug("EldeLiaHelper: Found ${sizeMatches?.size ?: 0} files matching size=$fileSize within last 5 minutes")
                                            if (!sizeMatches.isNullOrEmpty()) {
                                                val matchedFile = sizeMatches.first()
                                                Logger2.debug("EldeLiaHelper: Using file by size/time match: ${matchedFile.absolutePath} (name=${matchedFile.name}), lastModified=${matchedFile.lastModified()}, currentTime=$currentTimeMillis")
                                                cursor.close()
                                                val normalizedFilePath = normalizeDownloadedFile(context, matchedFile, expectedFileName, mimeType)
                                                Logger2.debug("EldeLiaHelper: Found file by size/time match in Downloads (Android 9-): ${matchedFile.absolutePath} (name=${matchedFile.name}), normalized to: $normalizedFilePath")
                                                return normalizedFilePath
                                            }

                                            if (!displayName.isNullOrEmpty()) {
                                                val lowerDisplayName = displayName.lowercase()
                                                val similarFiles = downloadedFiles
                                                    ?.filter {
                                                        // Similarity is substring containment in either
                                                        // direction, after lowercasing. Example: display
                                                        // name 'Episode_1.mp3' matches 'episode_1.mp3' or
                                                        // 'Episode_1.mp3.part', but not 'Episode_1-1.mp3'.
                                                        it.isFile && Math.abs(it.lastModified() - currentTimeMillis) < 300000L &&
                                                            (it.name.lowercase().contains(lowerDisplayName) ||
                                                                lowerDisplayName.contains(it.name.lowercase()))
                                                    }
                                                    ?.sortedByDescending { it.lastModified() }
                                                Logger2.debug("EldeLiaHelper: Found ${similarFiles?.size ?: 0} files with similar name to '$displayName' within last 5 minutes")
                                                if (!similarFiles.isNullOrEmpty()) {
                                                    val similarFile = similarFiles.first()
                                                    // Only the newest similar file is tested. Example:
                                                    // with statSize 2,000,000, ten percent is 200,000,
                                                    // so a file of 1,950,000 bytes passes. With statSize
                                                    // 50,000, ten percent is only 5,000, but the 10 KB
                                                    // rule lets a difference up to 10,239 bytes pass.
                                                    val sizeDiff = Math.abs(similarFile.length() - fileSize)
                                                    // Accept a size difference below 10% or below 10 KB
                                                    val sizeMatch = sizeDiff < fileSize * 0.1 || sizeDiff < 10240L
                                                    Logger2.debug("EldeLiaHelper: Similar file: ${similarFile.absolutePath}, size=${similarFile.length()}, sizeDiff=$sizeDiff, sizeMatch=$sizeMatch")
                                                    if (sizeMatch) {
                                                        cursor.close()
                                                        val normalizedFilePath = normalizeDownloadedFile(context, similarFile, expectedFileName, mimeType)
                                                        Logger2.debug("EldeLiaHelper: Found file by similar name match in Downloads (Android 9-): ${similarFile.absolutePath} (name=${similarFile.name}), normalized to: $normalizedFilePath")
                                                        return normalizedFilePath
                                                    }
                                                }
                                            }
                                        } else {
                                            Logger2.warn("EldeLiaHelper: Downloads directory does not exist or is null: $searchDir")
                                        }
                                    } catch (e: SecurityException) {
                                        Logger2.error(e, "EldeLiaHelper: No permission to access Downloads directory on Android 9")
                                    } catch (e: Exception) {
                                        Logger2.error(e, "EldeLiaHelper: Error searching Downloads directory on Android 9: ${e.message}")
                                    }

                                    // Runs only when a display name was read; without one the code
                                    // goes straight to the last-resort search.
                                    if (displayName != null) {
                                        // Copy the content into the Audioclip directory
                                        try {
                                            val targetDownloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                            if (targetDownloadsDir == null || !targetDownloadsDir.exists()) {
                                                Logger2.warn("EldeLiaHelper: Strategy 4 - Downloads directory does not exist or is null: $targetDownloadsDir")
                                            } else {
                                                Logger2.debug("EldeLiaHelper: Strategy 4 - Downloads directory exists: ${targetDownloadsDir.absolutePath}")
                                                // A file with the display name and exact size is
                                                // normalized like the earlier matches before any
                                                // copy is tried.
                                                val directFile = File(targetDownloadsDir, displayName)
                                                if (directFile.exists() && directFile.length() == fileSize) {
                                                    Logger2.debug("EldeLiaHelper: Found file by name after permission check: ${directFile.absolutePath}")
                                                    cursor.close()
                                                    val normalizedFilePath = normalizeDownloadedFile(context, directFile, expectedFileName, mimeType)
                                                    Logger2.debug("EldeLiaHelper: Normalized file from direct access: $normalizedFilePath")
                                                    return normalizedFilePath
                                                }
                                                Logger2.debug("EldeLiaHelper: Attempting to copy file from Content URI to Audioclip directory")
                                                val audioclipTargetDir = File(targetDownloadsDir, "Audioclip")
                                                Logger2.debug("EldeLiaHelper: Strategy 4 - Audioclip directory path: ${audioclipTargetDir.absolutePath}, exists=${audioclipTargetDir.exists()}")
                                                // A failed mkdirs is only logged here; the
                                                // parent-directory check further down decides
                                                // whether the copy is attempted.
                                                if (!audioclipTargetDir.exists()) {
                                                    Logger2.debug("EldeLiaHelper: Strategy 4 - Attempted to create Audioclip directory: created=${audioclipTargetDir.mkdirs()}, exists=${audioclipTargetDir.exists()}")
                                                    if (!audioclipTargetDir.exists()) {
                                                        Logger2.warn("EldeLiaHelper: Strategy 4 - Cannot create Audioclip directory, may need WRITE_EXTERNAL_STORAGE permission on Android 9")
                                                    }
                                                }
                                                // The copy's name is built here, not by
                                                // normalizeDownloadedFile: the expected base name
                                                // plus the MIME extension, or .mp3 when there is no
                                                // MIME type or it is not recognized. An existing
                                                // file at that name is deleted so the copy replaces
                                                // it.
                                                val targetBaseName = if (expectedFileName.contains('.')) {
                                                    expectedFileName.substring(0, expectedFileName.lastIndexOf('.'))
                                                } else {
                                                    expectedFileName
                                                }
                                                val targetExtension = if (!mimeType.isNullOrEmpty()) {
                                                    val extensionFromMime = getExtensionForMimeType(mimeType)
                                                    if (extensionFromMime.isNotEmpty()) extensionFromMime else ".mp3"
                                                } else {
                                                    ".mp3"
                                                }
                                                val targetFile = File(audioclipTargetDir, targetBaseName + targetExtension)
                                                Logger2.debug("EldeLiaHelper: Strategy 4 - Target file: ${targetFile.absolutePath}, parent exists=${targetFile.parentFile?.exists()}")
                                                if (targetFile.exists()) {
                                                    val deleted = targetFile.delete()
                                                    Logger2.debug("EldeLiaHelper: Deleted existing target file for overwrite: ${targetFile.absolutePath}, deleted=$deleted")
                                                }
                                                val targetParentDir = targetFile.parentFile
                                                if (targetParentDir == null) {
                                                    Logger2.error("EldeLiaHelper: Strategy 4 - Parent directory is null for ${targetFile.absolutePath}")
                                                } else {
                                                    if (!targetParentDir.exists()) {
                                                        val created = targetParentDir.mkdirs()
                                                        Logger2.debug("EldeLiaHelper: Strategy 4 - Created parent directory: ${targetParentDir.absolutePath}, created=$created, exists=${targetParentDir.exists()}")
                                                        if (!targetParentDir.exists()) {
                                                            Logger2.error("EldeLiaHelper: Strategy 4 - Cannot create parent directory, aborting copy - may need WRITE_EXTERNAL_STORAGE permission on Android 9")
                                                        }
                                                    }
                                                    if (!targetParentDir.exists()) {
                                                        Logger2.error("EldeLiaHelper: Strategy 4 - Parent directory still does not exist after creation attempt: ${targetParentDir.absolutePath}")
                                                    } else {
                                                        // The copied file is returned only if its length
                                                        // equals statSize. A copy of a different length
                                                        // stays on disk, is logged, and the search continues
                                                        // with the last-resort step.
                                                        val inputStream = contentResolver.openInputStream(uri)
                                                        if (inputStream == null) {
                                                            Logger2.warn("EldeLiaHelper: Could not open input stream from Content URI")
                                                        } else {
                                                            inputStream.use { input ->
                                                                try {
                                                                    FileOutputStream(targetFile).use { output ->
                                                                        input.copyTo(output)
                                                                        output.flush()
                                                                    }
                                                                    Logger2.debug("EldeLiaHelper: Copied file from Content URI to: ${targetFile.absolutePath}, size=${targetFile.length()}, expected=$fileSize")
                                                                    if (targetFile.exists() && targetFile.length() == fileSize) {
                                                                        cursor.close()
                                                                        Logger2.debug("EldeLiaHelper: Successfully copied and normalized file: ${targetFile.absolutePath}")
                                                                        return targetFile.absolutePath
                                                                    }
                                                                    Logger2.warn("EldeLiaHelper: Copied file size mismatch: expected=$fileSize, actual=${targetFile.length()}, exists=${targetFile.exists()}")
                                                                } catch (e: FileNotFoundException) {
                                                                    Logger2.error(e, "EldeLiaHelper: FileNotFoundException when writing to ${targetFile.absolutePath} - parent exists=${targetParentDir.exists()}, canWrite=${targetParentDir.canWrite()}")
                                                                    // Rethrown so the outer catches log it. The copy
                                                                    // step then ends, and the last-resort search still
                                                                    // runs.
                                                                    throw e
                                                                } catch (e: Exception) {
                                                                    Logger2.error(e, "EldeLiaHelper: Exception when writing file: ${e.message}")
                                                                    throw e
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (e: SecurityException) {
                                            Logger2.error(e, "EldeLiaHelper: SecurityException when copying file from Content URI - may need WRITE_EXTERNAL_STORAGE permission on Android 9")
                                        } catch (e: FileNotFoundException) {
                                            Logger2.error(e, "EldeLiaHelper: FileNotFoundException when copying file from Content URI")
                                        } catch (e: Exception) {
                                            Logger2.error(e, "EldeLiaHelper: Error copying file from Content URI")
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                Logger2.debug(e, "EldeLiaHelper: Could not access content URI on Android 9")
                            }

                            if (fileSize > 0L) {
                                // Most recently modified file of the expected size within the last 10 minutes
                                try {
                                    val lastResortDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                    if (lastResortDir != null && lastResortDir.exists()) {
                                        val allFiles = lastResortDir.listFiles()?.filter { it.isFile }
                                        Logger2.debug("EldeLiaHelper: Last resort - Found ${allFiles?.size ?: 0} files in Downloads directory")
                                        if (!allFiles.isNullOrEmpty()) {
                                            val currentTimeMillis = System.currentTimeMillis()
                                            val recentFiles = allFiles
                                                .filter { Math.abs(it.lastModified() - currentTimeMillis) < 600000L }
                                                .sortedByDescending { it.lastModified() }
                                            Logger2.debug("EldeLiaHelper: Last resort - Found ${recentFiles.size} files modified within last 10 minutes")
                                            if (recentFiles.isNotEmpty()) {
                                                val mostRecent = recentFiles.first()
                                                Logger2.debug("EldeLiaHelper: Last resort - Most recent file: ${mostRecent.absolutePath} (name=${mostRecent.name}), size=${mostRecent.length()}, expectedSize=$fileSize")
                                                // Only the single newest file is tested; if its size
                                                // differs, older files of the right size are not
                                                // considered.
                                                if (mostRecent.length() > 0L && mostRecent.length() == fileSize) {
                                                    cursor.close()
                                                    val normalizedFilePath = normalizeDownloadedFile(context, mostRecent, expectedFileName, mimeType)
                                                    Logger2.debug("EldeLiaHelper: Found file by most recent modification (last resort, Android 9-): ${mostRecent.absolutePath} (name=${mostRecent.name}), normalized to: $normalizedFilePath")
                                                    return normalizedFilePath
                                                }
                                                Logger2.warn("EldeLiaHelper: Last resort - Size mismatch: file size=${mostRecent.length()}, expected=$fileSize")
                                            }
                                        }
                                    } else {
                                        Logger2.warn("EldeLiaHelper: Last resort - Downloads directory does not exist or is null: $lastResortDir")
                                    }
                                } catch (e: SecurityException) {
                                    Logger2.error(e, "EldeLiaHelper: Last resort file search failed due to SecurityException")
                                } catch (e: Exception) {
                                    Logger2.error(e, "EldeLiaHelper: Last resort file search failed: ${e.message}")
                                }
                            } else {
                                Logger2.warn("EldeLiaHelper: Last resort skipped - fileSize is not available ($fileSize)")
                            }

                            // All strategies failed, so the content URI string is returned;
                            // verifyCompletedDownload accepts it if a query on the URI returns a
                            // row.
                            Logger2.warn("EldeLiaHelper: Cannot get file path from content URI on Android 9, returning URI string")
                            cursor.close()
                            return uriString ?: expectedFilePath
                        }
                    }

                    try {
                        val contentUri = downloadManager.getUriForDownloadedFile(downloadId)
                        if (contentUri != null) {
                            cursor.close()
                            Logger2.debug("EldeLiaHelper: Got URI from getUriForDownloadedFile(): $contentUri")
                            if (contentUri.scheme == "content") {
                                return contentUri.toString()
                            } else if (contentUri.scheme == "file") {
                                val path = contentUri.path
                                if (path != null) {
                                    return path
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Logger2.debug(e, "EldeLiaHelper: getUriForDownloadedFile() not available or failed")
                    }
                }
                cursor.close()
            }
        } catch (e: Exception) {
            cursor?.close()
            Logger2.error(e, "EldeLiaHelper: Error getting actual file path")
        }

        // Bare-name fallback below Q: a value without '/' or ':' is looked up in Downloads.
        // Failing that, the newest entry there is used if it is a non-empty file changed within
        // two minutes. Paths built by startDownloadWithDownloadManager are absolute, so they skip
        // this step and come back unchanged.
        if (!isAndroid10Plus && !expectedFilePath.contains("/") && !expectedFilePath.contains(":")) {
            try {
                val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                if (downloadsDir != null && downloadsDir.exists()) {
                    val fileInDownloads = File(downloadsDir, expectedFilePath)
                    if (fileInDownloads.exists()) {
                        val normalizedFilePath = normalizeDownloadedFile(context, fileInDownloads, expectedFilePath, null)
                        Logger2.debug("EldeLiaHelper: Found file in Downloads directory (fallback): ${fileInDownloads.absolutePath}, normalized to: $normalizedFilePath")
                        return normalizedFilePath
                    }

                    val recentFiles = downloadsDir.listFiles()?.sortedByDescending { it.lastModified() }
                    if (recentFiles != null && recentFiles.isNotEmpty()) {
                        val mostRecent = recentFiles.first()
                        // The newest entry may be a folder, and then nothing is picked, even when
                        // an older file would qualify.
                        if (mostRecent.isFile && mostRecent.length() > 0 &&
                            Math.abs(mostRecent.lastModified() - System.currentTimeMillis()) < 120000) {
                            val normalizedFilePath = normalizeDownloadedFile(context, mostRecent, expectedFilePath, null)
                            Logger2.debug("EldeLiaHelper: Using most recent file in Downloads (fallback): ${mostRecent.absolutePath}, normalized to: $normalizedFilePath")
                            return normalizedFilePath
                        }
                    }
                }
            } catch (e: SecurityException) {
                Logger2.debug(e, "EldeLiaHelper: No permission to access Downloads directory in fallback")
            } catch (e: Exception) {
                Logger2.debug(e, "EldeLiaHelper: Error searching Downloads directory in fallback")
            }
        }

        Logger2.debug("EldeLiaHelper: Using expected file path/filename: $expectedFilePath")
        return expectedFilePath
    }

    /**
     * Replaces reserved and control characters with '_', turns spaces into '_', trims dots and
     * underscores from both ends and collapses runs of '_'. Example: 'A  b/c.' becomes 'A__b_c.',
     * then 'A__b_c' after trimming, then 'A_b_c'. An empty result becomes 'unnamed'.
     */
    private fun sanitizeFileName(fileName: String): String {
        if (TextUtils.isEmpty(fileName)) {
            return "unnamed"
        }
        var sanitized = fileName.replace(Regex("[<>:\"/\\|?*\\r\\n\\t\\x00-\\x1F\\x7F]"), "_")

        sanitized = sanitized.replace(" ", "_")
        sanitized = sanitized.trim { it == '.' || it == '_' }
        sanitized = sanitized.replace(Regex("_{2,}"), "_")
        if (sanitized.isEmpty() || sanitized == "_") {
            sanitized = "unnamed"
        }
        // This limit counts characters, not bytes, and a dot inside the title is treated as an
        // extension that is kept at the end. The caller still applies truncateToUtf8Bytes for the
        // byte limit.
        if (sanitized.length > 255) {
            val extensionIndex = sanitized.lastIndexOf('.')
            if (extensionIndex > 0 && extensionIndex < sanitized.length - 1) {
                val nameWithoutExt = sanitized.substring(0, extensionIndex)
                val extension = sanitized.substring(extensionIndex)
                val maxNameLength = 255 - extension.length
                sanitized = (nameWithoutExt.take(maxNameLength.coerceAtLeast(0)) + extension).take(255)
            } else {
                sanitized = sanitized.take(255)
            }
        }
        return sanitized
    }

    /**
     * Drops characters from the end until the UTF-8 encoding fits maxBytes. Example: 'ab' plus a
     * four-byte emoji with maxBytes 3 stops at 'ab' plus the high surrogate, because a lone
     * surrogate encodes as one replacement byte. The check below then removes that surrogate,
     * leaving 'ab'. A maxBytes of zero or less gives an empty string.
     */
    private fun truncateToUtf8Bytes(text: String, maxBytes: Int): String {
        var end = text.length
        while (end > 0 && text.substring(0, end).toByteArray(Charsets.UTF_8).size > maxBytes) {
            end--
        }
        if (end > 0 && end < text.length && Character.isHighSurrogate(text[end - 1])) {
            end--
        }
        return text.substring(0, end)
    }

    /**
     * Returns a label for the download folder to show the user, not a path. When the Audioclip
     * path has a 'Download' segment or the Korean label used below, the label follows the first
     * configured locale: Korean words for Korean, 'My Phone > Download' for any other language.
     * Example: /storage/emulated/0/Download/Audioclip in English gives 'My Phone > Download'.
     * Otherwise only 'Audioclip' is returned.
     */
    fun getDownloadDisplayName(context: Context): String {
        val downloadsDir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        } else {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        }
        val audioclipDir = File(downloadsDir, "Audioclip")
        
        val displayPath = audioclipDir.absolutePath
        val pathSegments = displayPath.split("/")

        if (pathSegments.contains("Download") || pathSegments.contains("다운로드")) {
            val locale = context.resources.configuration.locales.get(0)
            val isKorean = locale.language == "ko"
            val phoneName = if (isKorean) "내 핸드폰" else "My Phone"
            val downloadsName = if (isKorean) "다운로드" else "Download"
            return "$phoneName > $downloadsName"
        }
        
        return audioclipDir.name
    }
}
