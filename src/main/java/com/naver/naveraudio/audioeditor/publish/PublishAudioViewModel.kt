/*
 * Backs the screen that publishes a recorded clip as an episode, or edits an existing one when
 * isEditMode is set. On construction it fetches the channel, and in edit mode the episode too, on
 * the IO dispatcher and posts the results into LiveData that the view reads and writes. Every
 * request to the view, whether a message, picker, keyboard hide, close or publish result, goes out
 * as a PublishAction on eventSubject. submit checks title, description and thumbnail in turn
 * before publishClip runs its own checks and emits the result, while uploadImage replaces the
 * thumbnail URL asynchronously.
 */
package com.naver.naveraudio.audioeditor.publish

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.network.audioClipApi
import app.network.naverPhotoInfraApi as photoInfraApi
import channel.ChannelType
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.ChannelVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.publish.ClipPublishInfo
import event.PublishInfoEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitFirstOrNull
import playback.log.Logger2
import app.login3.LoginManager2
import app.monitor.NeloLogger
import app.playback.media.PlaybackTarget
import app.audiobook.repository.EpisodeRepository
import io.reactivex.subjects.PublishSubject
import app.tracking.Tracker
import app.webview.ImageUploadService
import app.util2.EventTracker as ActionLogger
import app.util2.ResourceUtils
import app.util2.ToastUtils
import app.audio.ui.DisposableViewModel
import java.io.File

/**
 * target may be null only in edit mode, since publishClip rejects a null or content-free target
 * otherwise.
 */
class PublishAudioViewModel(
    private val channelNo: Int,
    private val episodeNo: Int,
    private val target: ClipPublishInfo.Target?,
    val isEditMode: Boolean
) : DisposableViewModel(MainApplication.getInstance()) {
    /** 기본 정보 LiveData */
    private val channelName = MutableLiveData(ResourceUtils.getString(R.string.text_default_channel_name))
    private val isVoiceCreator = MutableLiveData(false)

    /** 입력 정보 LiveData */
    private val episodeTitle = MutableLiveData("")
    private val episodeDescription = MutableLiveData("")
    /**
     * Recomputed from the title's length on each change while observed, so the title "Hello" fills
     * the format with 5.
     */
    private val titleLimitText = episodeTitle.map {
        ResourceUtils.getFormattedString(R.string.format_publish_episode_title_limit, it.length)
    }

    private val descriptionLimitText = episodeDescription.map {
        ResourceUtils.getFormattedString(R.string.format_publish_episode_desc_limit, it.length)
    }
    private val imageUrl = MutableLiveData<String>()

    /** 예약 옵션 LiveData */
    private val isScheduled = MutableLiveData(false)
    private val guideText = MutableLiveData(ResourceUtils.getString(R.string.text_publish_reservation_guide))
    /**
     * -1 means no time has been chosen; publishClip treats any value of zero or less as
     * unscheduled.
     */
    private val scheduledTime = MutableLiveData(-1L)
    var imageKey = ""

    /**
     * A PublishSubject keeps no history, so any action emitted while the view is not subscribed is
     * lost.
     */
    val eventSubject: PublishSubject<PublishAction> = PublishSubject.create()

    /**
     * These getters hand out the mutable LiveData itself, so the view can write input straight
     * into the fields that submit and publishClip later read.
     */
    val channelNameLiveData: MutableLiveData<String>
        get() = channelName

    val voiceCreatorLiveData: MutableLiveData<Boolean>
        get() = isVoiceCreator

    val episodeDescriptionLiveData: MutableLiveData<String>
        get() = episodeDescription

    val descriptionLimitLiveData: LiveData<String>
        get() = descriptionLimitText

    val episodeTitleLiveData: MutableLiveData<String>
        get() = episodeTitle

    val titleLimitLiveData: LiveData<String>
        get() = titleLimitText

    val imageUrlLiveData: MutableLiveData<String>
        get() = imageUrl

    val guideLiveData: MutableLiveData<String>
        get() = guideText

    val scheduledLiveData: MutableLiveData<Boolean>
        get() = isScheduled

    val scheduledTimeLiveData: MutableLiveData<Long>
        get() = scheduledTime

    init {
        // Runs as soon as the ViewModel is built, so the defaults above show only until the
        // requests answer.
        loadChannelAndEpisode()
    }

    /** 최초 진입 및 수정 모드 시 사용되는 데이터 조회 */
    private fun loadChannelAndEpisode() {
        // channel 정보는 공통 조회
        viewModelScope.launch(Dispatchers.IO) {
            // If the channel request fails, the whole block is skipped, so the episode is never
            // fetched and the default channel name stays.
            runCatching {
                audioClipApi.getChannel(channelNo).await()
            }.onFailure {
                Logger2.tag("[record_publish]").debug("getChannel failed. channelNo:$channelNo , error:$it")
            }.getOrNull()?.let { channel ->
                val isCreator = ChannelType.fromCode(channel.channelTypeCode) == ChannelType.TYPE_VOICE_CREATOR

                // postValue is needed because this runs on the IO dispatcher, not the main thread.
                channelName.postValue(channel.channelName)
                isVoiceCreator.postValue(isCreator)

                // A voice creator channel does not lend its image as the default thumbnail, so
                // unless the episode supplies one, submit rejects the form until an image is
                // picked.
                if (!isCreator) {
                    imageUrl.postValue(channel.imageUrl)
                }

                // episode 정보 조회
                if (isEditMode) {
                    runCatching {
                        EpisodeRepository.instance.getEpisodeRemoteFirst(PlaybackTarget.ClipTarget(channelNo, episodeNo), true).await()
                    }.onSuccess {
                        episodeTitle.postValue(it.episodeTitle)
                        episodeDescription.postValue(it.description)
                        // In edit mode the episode's image overwrites the channel image posted
                        // just above.
                        imageUrl.postValue(it.imageUrl)
                    }.onFailure {
                        Logger2.tag("[record_publish]").debug("getEpisode failed. channelNo:$channelNo / episodeNo:$episodeNo , error:$it")
                    }
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun publishClip() {
        // A logged-out user gets no event, so the screen simply stays as it is.
        if (!LoginManager2.instance.isLoggedIn()) {
            Logger2.tag("[record_publish]").debug("publish failed. User not logged in.")
            return
        }

        if (!isEditMode) {
            if (target == null) {
                Logger2.debug("PublishTarget is null!!")
                return
            }
            if (!target.hasContent()) {
                Logger2.debug("invalid PublishTarget : $target")
                return
            }
        }

        // Only a positive time is checked; with the default -1 the check is skipped and -1 itself
        // is passed to ClipPublishInfo, as the ?: 0 below replaces only null.
        if (scheduledTime.value?.takeIf { it > 0 } != null) {
            if (scheduledTime.value!! <= System.currentTimeMillis()) {
                ToastUtils.showToastResource(R.string.text_scheduled_past_time_error)
                return
            }
        }

        // In edit mode a missing target is replaced by an empty Target so ClipPublishInfo can
        // still be built.
        val publishInfo = ClipPublishInfo(
            target ?: ClipPublishInfo.Target(null, null),
            isEditMode,
            isVoiceCreator.value ?: false,
            channelName.value ?: "",
            channelNo,
            episodeNo,
            episodeTitle.value ?: "",
            episodeDescription.value ?: "",
            imageUrl.value ?: "",
            scheduledTime.value ?: 0,
            imageKey
        )

        // No network call is made here; the info goes to Tracker.track and the view is then told
        // the clip was published for this channel.
        Tracker.track(PublishInfoEvent(publishInfo))

        eventSubject.onNext(PublishAction.PublishedAction(channelNo))
    }

    fun cancel() {
        eventSubject.onNext(PublishAction.CloseAction)
    }

    /** 썸네일 클릭 */
    fun selectThumbnail() {
        ActionLogger.logClick("voice_editor_publish", "publish", "thumbnail")
        // The creator flag is forwarded so the picker can act on the channel type.
        eventSubject.onNext(PublishAction.PickThumbnailAction(isVoiceCreator.value ?: false))
    }

    /** 에피소드 발행/수정 */
    fun submit() {
        // The click is logged under a different screen name for voice creator channels.
        if (isVoiceCreator.value == true) {
            ActionLogger.logClick("voice_creator_record", "publish", "publish")
        } else {
            ActionLogger.logClick("voice_editor_publish", "publish", "publish")
        }

        eventSubject.onNext(PublishAction.HideKeyboardAction)
        // Branches are checked in order, so only the first missing field's message is shown per
        // submit.
        when {
            episodeTitle.value.isNullOrBlank() -> {
                eventSubject.onNext(PublishAction.ShowMessageAction(ResourceUtils.getString(R.string.text_publish_no_title)))
            }
            episodeDescription.value.isNullOrBlank() -> {
                eventSubject.onNext(PublishAction.ShowMessageAction(ResourceUtils.getString(R.string.text_publish_no_desc)))
            }
            imageUrl.value.isNullOrBlank() -> {
                eventSubject.onNext(PublishAction.ShowMessageAction(ResourceUtils.getString(R.string.text_publish_no_thumbnail)))
            }
            else -> {
                publishClip()
            }
        }
    }

    /** 발행 예약 관련 */
    fun openReservation() {
        eventSubject.onNext(PublishAction.PickDateAction)
    }

    fun setScheduled(isScheduled: Boolean) {
        if (isScheduled) {
            ActionLogger.logClick("voice_editor_publish", "publish", "scheduled_off")
        } else {
            ActionLogger.logClick("voice_editor_publish", "publish", "scheduled_on")
        }
        this.isScheduled.postValue(isScheduled.not())
    }

    fun uploadImage(path: String) {
        // The local file URI is shown as the thumbnail at once, before the upload finishes. A
        // successful upload replaces it with the uploaded image's URL, and one that made no
        // request (no file) clears it.
        imageUrl.postValue(File(path).toURI().toString())

        NeloLogger.logDebug("EDITOR_PROFILE_UPLOAD", "begin to upload file path=${path}")

        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // A fresh session key is requested for every upload, using the logged-in user's
                // id.
                val sessionKey = photoInfraApi.getSessionKey(LoginManager2.instance.getLoginUserId()).await().sessionKey
                val service = ImageUploadService(sessionKey)

                // If uploadImage2 returns null, or the stream ends without an item, the result is
                // null and onSuccess posts null.
                service.uploadImage2(path)?.awaitFirstOrNull()
            }.onSuccess {
                imageUrl.postValue(it?.url)
                NeloLogger.logDebug("EDITOR_PROFILE_UPLOAD_SUCCESS", "file path=${path}")
            }.onFailure {
                Logger2.tag("[record_publish]").debug("photoInfra image upload failed. error:$it")
                NeloLogger.logException(it, "EDITOR_PROFILE_UPLOAD_FAIL", path)
                ToastUtils.showToastResource(R.string.text_creation_image_upload_failure)
                // Clearing the URL means a following submit stops at the no-thumbnail message
                // until another image is chosen.
                imageUrl.postValue(null)
            }
        }
    }
}
