/*
 * Runs one WorkManager job that either edits an episode's metadata or publishes a new audio
 * episode through the audio clip studio API. doWork reads the job's input. In edit mode it calls
 * editEpisode. Otherwise it gets an audio file, either by rendering a serialized SoriProject to an
 * AAC file in the cache or by using a recorded file path, and uploads it as multipart through
 * publishEpisode. Upload progress goes both to WorkManager progress data and to a foreground
 * notification, so createNotificationChannel runs first in doWork. The companion builds the
 * request whose input keys the lazy fields read back.
 */
package com.naver.naveraudio.publish

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.net.toUri
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.event3.VoiceCreatorClipEvent
import app.network.getAudioClipStudioApi
import app.tracking.Tracker
import app.upload2.ProgressRequestBody
import com.naver.naveraudio.R
import com.naver.naveraudio.network.api.params.RequestBodyParams
import com.naver.sorieditor.model.AudioFormat2
import com.naver.sorieditor.model.Bitrate
import com.naver.sorieditor.model.SoriPcmInfo
import com.naver.sorieditor.model.SoriProject
import playback.log.Logger2
import kotlinx.coroutines.rx2.await
import okhttp3.MultipartBody
import solralin.FFmpegMixerFactory
import sori.stream.FFmpegOutputStreamFactory
import sori.stream.FFmpegTrackInputStreamFactory
import sori.stream.MultiTrackInputStreamFactory
import stream.OutputStreamConfig
import app.effect.EffectFactory
import render.RenderCallback
import render.RenderExecutor
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

/**
 * Each instance serves a single request; its settings come from the Data that createWorkRequest
 * put together.
 */
class PublishWorker(
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    /**
     * Built eagerly at construction, so it exists even on edit-mode runs that never render; it
     * combines track decoding, mixing and a single effect factory.
     */
    private val workConfig = MultiTrackInputStreamFactory.create(
        FFmpegTrackInputStreamFactory.create(),
        FFmpegMixerFactory.create(),
        listOf(EffectFactory.create())
    )
    /**
     * Lazy, so the renderer is only created when renderProject first uses it; it pairs the input
     * pipeline above with an FFmpeg output stream.
     */
    private val renderer: RenderExecutor by lazy {
        RenderExecutor.create(workConfig, FFmpegOutputStreamFactory.create())
    }

    private val notificationManager by lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Missing keys yield channel 0 and false for both flags, so a request without them is handled
     * as a regular publish.
     */
    private val channelNo by lazy { inputData.getInt(PARAM_CHANNEL_NO, 0) }
    private val voiceCreator by lazy { inputData.getBoolean(PARAM_VOICE_CREATOR, false) }
    private val editMode by lazy { inputData.getBoolean(PARAM_EDIT_MODE, false) }

    /**
     * These stay null when their key is absent; doWork treats null and blank the same way.
     */
    private val project by lazy { inputData.getString(PARAM_PROJECT) }
    private val filePath by lazy { inputData.getString(PARAM_FILE_PATH) }
    private val profileType by lazy { inputData.getString(PARAM_PROFILE_TYPE) }

    /**
     * Uses external cache when available and internal cache otherwise; the mkdirs result is
     * ignored, so an existing folder is reused.
     */
    private val projectRenderDir by lazy {
        File(context.externalCacheDir ?: context.cacheDir, "projectRender").also { it.mkdirs() }.path
    }

    /**
     * Registers the channel that updateProgressNotification posts to; its name reads as uploading
     * to the given channel name, and its description is the episode title.
     */
    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            "${inputData.getString(PARAM_CHANNEL_NAME)} 채널에 업로드 중",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = inputData.getString(PARAM_TITLE)
        }
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Sends a JSON episode part plus the audio file to the voice-creator or regular publish
     * endpoint. On success both branches track an UPLOAD_COMPLETE event with the returned
     * episodeNo; any throwable becomes Result.failure(), which WorkManager does not retry.
     */
    private suspend fun publishEpisode(
        recordFile: File,
        title: String,
        description: String,
        imageUrl: String,
        reservationTime: Long
    ): Result {
        val params = RequestBodyParams.create().apply {
            put("episode", JSONObject().apply {
                put("title", title)
                put("description", description)
                put("imageUrl", imageUrl)
                // A positive reservationTime schedules the episode and disables auto approval; 0
                // or doWork's default of -1 publishes at once with auto approval.
                if (reservationTime > 0) {
                    put("reservationYmdt", reservationTime)
                    put("isAutoApproval", false)
                } else {
                    put("isAutoApproval", true)
                }
                // profileType is null when its key was absent; putting null into a JSONObject
                // removes the key, so the field is then left out.
                put("profileType", profileType)
            }.toString(), "application/json")
        }

        // The audio part wraps the file in ProgressRequestBody, whose callbacks below report
        // upload progress.
        val recordFilePart: MultipartBody.Part =
            MultipartBody.Part.createFormData(
                "file",
                recordFile.name,
                ProgressRequestBody(recordFile, ProgressRequestBody.UploadFileType.AUDIO, object : ProgressRequestBody.UploadCallbacks {
                    // Finishing the client-side write is only logged; the tracking event waits for
                    // the server response, so a rejected upload is never reported as complete.
                    override fun onComplete() {
                        Logger2.debug("PublishWorker: onUploadComplete called (client finished uploading), but event will be sent after API success")
                    }
                
                    override fun onProgress(progress: Int) {
                        val data = workDataOf("progress" to progress)
                        // Not awaited, so the upload is never suspended to publish progress;
                        // observers read the latest value under the key progress.
                        setProgressAsync(data)

                        // 진행률 업데이트
                        updateProgressNotification(progress)
                    }
                })
            )

        return try {
            if (voiceCreator) {
                // await suspends until the Rx call emits or fails; a failure is thrown here and
                // handled by the catch below.
                val result = getAudioClipStudioApi().publishAudioCreatorEpisode(channelNo, recordFilePart, params).await()
                Logger2.info("PublishWorker: publishAudioCreatorEpisode API call succeeded, about to post UPLOAD_COMPLETE event")
                val event = VoiceCreatorClipEvent(channelNo, result.episodeNo, VoiceCreatorClipEvent.EventType.UPLOAD_COMPLETE)
                Logger2.info("PublishWorker: Posting UPLOAD_COMPLETE event: channelNo=$channelNo, episodeNo=${result.episodeNo}")
                Tracker.track(event)
                Logger2.info("PublishWorker: UPLOAD_COMPLETE event posted successfully")
            } else {
                val result = getAudioClipStudioApi().publishEpisode(channelNo, recordFilePart, params).await()
                Logger2.info("PublishWorker: publishEpisode API call succeeded, about to post UPLOAD_COMPLETE event")
                val event = VoiceCreatorClipEvent(channelNo, result.episodeNo, VoiceCreatorClipEvent.EventType.UPLOAD_COMPLETE)
                Logger2.info("PublishWorker: Posting UPLOAD_COMPLETE event: channelNo=$channelNo, episodeNo=${result.episodeNo}")
                Tracker.track(event)
                Logger2.info("PublishWorker: UPLOAD_COMPLETE event posted successfully")
            }
            Result.success()
        } catch (throwable: Throwable) {
            Logger2.error(throwable, "PublishWorker: API call failed, not sending UPLOAD_COMPLETE event")
            // The rendered file is still removed by the finally block in doWork after this
            // returns.
            Result.failure()
        }
    }

    /**
     * Sends only title, description and imageUrl, with no file, reservation or profileType;
     * episodeNo is -1 when doWork found no key.
     */
    private suspend fun editEpisode(episodeNo: Int, title: String, description: String, imageUrl: String): Result {
        val params = RequestBodyParams.create().apply {
            put("episode", JSONObject().apply {
                put("title", title)
                put("description", description)
                put("imageUrl", imageUrl)
            }.toString(), "application/json")
        }

        try {
            if (voiceCreator) {
                getAudioClipStudioApi().editAudioCreatorEpisode(channelNo, episodeNo, params).await()
            } else {
                getAudioClipStudioApi().editEpisode(channelNo, episodeNo, params).await()
            }
        } catch (throwable: Throwable) {
            // The error is logged and the job fails without retry; no EDIT event is tracked on
            // this path.
            Logger2.tag("[record_edit]").info("edit failed. error:$throwable")
            throwable.printStackTrace()
            return Result.failure()
        }

        // Only voice-creator edits emit an EDIT event, and only after the API call returned
        // without error.
        if (voiceCreator) {
            Tracker.track(VoiceCreatorClipEvent(
                channelNo,
                episodeNo,
                VoiceCreatorClipEvent.EventType.EDIT
            ))
        }
        return Result.success()
    }

    /**
     * Turns the callback-based RenderExecutor into a suspend call: success, render failure and
     * setup errors each resume the continuation on their own path.
     */
    private suspend fun renderProject(exportDir: File, soriProject: SoriProject): File = suspendCoroutine {
        // Naming by the current time down to milliseconds keeps two renders in the same second
        // apart.
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd-HHmmssSSS", Locale.KOREA)
        val fileName = simpleDateFormat.format(System.currentTimeMillis())
        
        Logger2.debug("Starting project render: fileName=$fileName, projectDuration=${soriProject.duration}, tracks=${soriProject.tracks.size}")
        
        try {
            // Output is fixed at 48000 Hz stereo AAC at 96 kbps, whatever the project's own tracks
            // use.
            val outputStreamConfig = OutputStreamConfig(
                exportDir.toUri(), 
                fileName, 
                48000, 
                SoriPcmInfo.Channel.STEREO, 
                AudioFormat2.Aac(Bitrate.KBPS_96)
            )
            
            Logger2.debug("OutputStream config: sampleRate=${outputStreamConfig.sampleRate}, channel=${outputStreamConfig.channel}, encoding=${outputStreamConfig.audioFormat}")
            
            renderer.execute(outputStreamConfig, soriProject, object : RenderCallback {
                override fun onSuccess(path: String) {
                    Logger2.debug("Render success: path=$path")
                    val file = File(path)
                    // 파일이 실제로 존재하고 크기가 있는지 확인
                    if (file.exists() && file.length() > 0) {
                        it.resume(file)
                    } else {
                        // A missing or zero-length output is treated as a failure, so an empty
                        // file is never passed on for upload.
                        val error = IllegalStateException("Rendered file is empty or doesn't exist: $path")
                        Logger2.error(error, "Render success but file is invalid")
                        it.resumeWithException(error)
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    Logger2.error(throwable, "Render failed: ${throwable.message}")
                    it.resumeWithException(throwable)
                }
            })
        } catch (e: Exception) {
            Logger2.error(e, "Exception during render setup: ${e.message}")
            // Synchronous errors from building the config or starting execute come out of
            // renderProject as exceptions, the same way as render failures.
            it.resumeWithException(e)
        }
    }

    /**
     * Rebuilds the notification on every progress tick. It both sets foreground info and posts
     * directly under NOTIFICATION_ID, so one notification is updated in place, e.g. the bar shows
     * 40 of 100 at progress 40.
     */
    private fun updateProgressNotification(progress: Int) {
        val title = inputData.getString(PARAM_TITLE)
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("녹음 파일 업로드 - $title")
            .setProgress(100, progress, false) // 진행률 설정 (max=100, current=progress, indeterminate=false)
            .setPriority(NotificationCompat.PRIORITY_LOW) // 낮은 우선순위 적용
            .build()

        // From Android Q the foreground info also carries the data-sync service type.
        val foregroundInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            ForegroundInfo(NOTIFICATION_ID, notification)
        }
        
        setForegroundAsync(foregroundInfo)
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    override suspend fun doWork(): Result {
        createNotificationChannel()

        // These three fields are required in both modes; if one is missing the job fails before
        // any network call.
        val title = inputData.getString(PARAM_TITLE) ?: return Result.failure().also { Logger2.info("invalid title!!") }
        val description = inputData.getString(PARAM_DESCRIPTION) ?: return Result.failure().also { Logger2.info("invalid description!!") }
        val imageUrl = inputData.getString(PARAM_IMAGE_URL) ?: return Result.failure().also { Logger2.info("invalid imageUrl!!") }
        // -1 when absent, which publishEpisode treats as immediate publication.
        val reservationTime = inputData.getLong(PARAM_RESERVATION_TIME, -1)

        if (editMode) {
            // Edit mode skips rendering and file checks entirely.
            val episodeNo = inputData.getInt(PARAM_EPISODE_NO, -1)
            return editEpisode(episodeNo, title, description, imageUrl)
        }

        // When both project and filePath are given, the project wins and filePath is ignored.
        val recordFile = if (project.isNullOrBlank().not()) {
            // Parse errors become null, so a bad project fails the job with a log line instead of
            // throwing.
            val soriProject = try { SoriProject.fromJsonString(project!!) } catch (throwable: Throwable) { null }
            if (soriProject == null) {
                return Result.failure().also {
                    Logger2.info("invalid projectJson : $project")
                }
            }
            // Rejects a project whose duration is 0 or less before any rendering starts.
            if (soriProject.duration <= 0.0) {
                return Result.failure().also {
                    Logger2.info("Project duration must be greater than 0.")
                }
            }
            Logger2.debug("Rendering project: duration=${soriProject.duration}, tracks=${soriProject.tracks.size}")
            // Render errors are not caught here; they leave doWork as an exception, which
            // CoroutineWorker reports as a failed run.
            renderProject(File(projectRenderDir), soriProject)
        } else if (filePath.isNullOrBlank().not()) {
            // recordedFile인 경우 파일이 실제로 존재하는지 확인
            val file = File(filePath!!)
            if (file.exists().not()) {
                return Result.failure().also {
                    Logger2.info("Recorded file doesn't exist: $filePath")
                }
            }
            // An existing but empty recording is rejected the same way as a missing one.
            if (file.length() == 0L) {
                return Result.failure().also {
                    Logger2.info("Recorded file is empty: $filePath")
                }
            }
            Logger2.debug("Using recorded file: path=$filePath, size=${file.length()}")
            file
        } else {
            return Result.failure().also { Logger2.info("invalid target data!!")  }
        }

        // A rendered file is temporary and is deleted whether the upload succeeds, fails or
        // throws; a recorded file given by path is left in place.
        val result = try {
            publishEpisode(recordFile, title, description, imageUrl, reservationTime)
        } finally {
            if (project.isNullOrBlank().not()) recordFile.delete()
        }
        return result
    }

    companion object {
        const val PARAM_EDIT_MODE = "isEditMode"
        const val PARAM_VOICE_CREATOR = "isVoiceCreator"
        const val PARAM_CHANNEL_NAME = "channelName"
        const val PARAM_CHANNEL_NO = "channelNo"
        const val PARAM_EPISODE_NO = "episodeNo"
        const val PARAM_TITLE = "title"
        const val PARAM_DESCRIPTION = "description"
        const val PARAM_IMAGE_URL = "imageUrl"
        const val PARAM_RESERVATION_TIME = "reservationTime"
        const val PARAM_PROFILE_TYPE = "profileType"

        const val PARAM_PROJECT = "project"
        const val PARAM_FILE_PATH = "filePath"

        /**
         * The same channel ID and notification ID are used both when the channel is created and
         * when each progress notification is posted.
         */
        const val CHANNEL_ID = "PublishChannel"
        const val NOTIFICATION_ID = 2345

        /**
         * Maps ClipPublishInfo onto the keys that the lazy fields and doWork read; a null
         * recordedFilePath or projectJson is stored as null and reads back as null.
         */
        fun createWorkRequest(publishClipInfo: ClipPublishInfo): WorkRequest {
            return OneTimeWorkRequestBuilder<PublishWorker>()
                .setInputData(
                    workDataOf(
                        PARAM_EDIT_MODE to publishClipInfo.isEditMode,
                        PARAM_VOICE_CREATOR to publishClipInfo.isVoiceCreator,
                        PARAM_CHANNEL_NAME to publishClipInfo.channelName,
                        PARAM_CHANNEL_NO to publishClipInfo.channelNo,
                        PARAM_EPISODE_NO to publishClipInfo.episodeNo,
                        PARAM_TITLE to publishClipInfo.title,
                        PARAM_DESCRIPTION to publishClipInfo.description,
                        PARAM_IMAGE_URL to publishClipInfo.imageUrl,
                        PARAM_RESERVATION_TIME to publishClipInfo.reservationTime,
                        PARAM_PROFILE_TYPE to publishClipInfo.profileType,
                        PARAM_FILE_PATH to publishClipInfo.target.recordedFilePath,
                        PARAM_PROJECT to publishClipInfo.target.projectJson
                    )
                )
                .apply {
                    // From Android S the request runs expedited and falls back to normal work when
                    // the expedited quota is used up; older versions enqueue it as plain work.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    }
                }
                .build()
        }
    }
}
