/*
 * Drives a recording screen by wrapping an AAC recorder and publishing its state, elapsed time,
 * input level and output path as LiveData, plus RecorderEvent values on a subject. Recording
 * starts only once the activity holds RECORD_AUDIO and audio focus is granted, and stopping also
 * abandons focus. BGM download runs separately: a listener registered on the Tracker bus receives
 * DownloadRecord results and posts the file path. At creation the channel type is fetched in the
 * background to pick analytics tags.
 */
package app.recorder

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import aac.recorder.AacRecorder
import aac.recorder.AacRecorderConfig
import aac.recorder.AudioFocusHelper
import app.download3.DownloadState
import app.download4.DownloadRecord
import app.download7.AudioDownloadHelper
import app.monitor.NeloLogger
import app.network.audioClipApi
import app.tracking.EventListener
import app.tracking.Tracker
import app.util2.AnalyticsLogger
import app.util2.ToastUtils
import channel.ChannelType
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import com.naver.naveraudio.scheme.RecordScheme
import com.naver.sorirecorder.AudioDeviceInfoCompat
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import playback.log.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.max

class RecorderViewModel(
	val recordScheme: RecordScheme,
	val episodeNo: Int?,
) : ViewModel() {

	/**
	 * Set asynchronously by the init block; until the lookup finishes it is false, so early
	 * analytics use the editor tags.
	 */
	var isVoiceCreatorMode: Boolean = false

	/**
	 * Taken from the scheme's BGM channel and clip numbers and passed to the download helper; a
	 * negative value disables BGM download.
	 */
	private val startOffset: Int
		get() = recordScheme.bgmChannelNo
	private val endOffset: Int
		get() = recordScheme.bgmClipNo

	val channelNo: Int
		get() = recordScheme.channelNo

	val isShortFormat: Boolean
		get() = recordScheme.isScript

	val logTag: String get() = if (isVoiceCreatorMode) "voice_creator_record" else "voice_editor_record"

	/**
	 * Updated through postValue from recorder callbacks, so it can lag the recorder;
	 * toggleRecording reads it to choose start or stop.
	 */
	val recordingState = MutableLiveData(AacRecorder.State.IDLE)
	val elapsedTime = MutableLiveData("00:00")
	/**
	 * Disposed on every recorder state change and in onCleared, and only assigned right after that
	 * dispose, so at most one timer runs.
	 */
	private var recordingTimer: Disposable? = null
	val inputLevel = MutableLiveData(1f)
	val bgmFilePath = MutableLiveData<String>()
	/**
	 * Cleared when recording starts and set to the finished file's path; null means no completed
	 * take.
	 */
	var recordedFilePath: MutableLiveData<String?> = MutableLiveData(null)
	/**
	 * Hot subject: subscribers see only events emitted after they subscribe.
	 */
	val events: PublishSubject<RecorderEvent> = PublishSubject.create()

	private val audioFocusManager = AudioFocusHelper.create(
		MainApplication.getInstance(),
		AudioFocusListener()
	)

	private val recorder: AacRecorder = run {
		// Cap passed to the recorder: 300000 ms for script-format schemes, 3600000 ms otherwise.
		val maxRecordMillis = if (isShortFormat) 5 * 60 * 1000 /* 5min */ else 60 * 60 * 1000 /* 1h */
		val config = AacRecorderConfig(
			maxDurationMillis = maxRecordMillis
		)
		AacRecorder.create(MainApplication.getInstance(), config).apply {
			setListener(object : AacRecorder.AacRecorderListener {
				override fun onStateChanged(oldState: AacRecorder.State, newState: AacRecorder.State) {
					Logger2.info("onStateChanged : $oldState -> $newState")
					// Any state change stops the timer and only RECORDING starts a new one, so
					// stopping freezes the shown time until the next take resets it.
					recordingTimer?.dispose()
					recordingState.postValue(newState)

					if (newState == AacRecorder.State.RECORDING) {
						recordedFilePath.postValue(null)

						// Zero initial delay emits tick 0 at once, then one tick per second; tick
						// 125 gives minutes 2 and seconds 5, shown as 02:05.
						recordingTimer = Observable.interval(0, 1000, TimeUnit.MILLISECONDS).subscribe { duration ->
							val minutes = duration / 60
							val seconds = duration % 60
							elapsedTime.postValue(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds))
						}
					}
				}

				override fun onAmplitude(amplitude: Int) {
					// Level never drops below 1: amplitude 6000 gives 3.0, 0 gives 1.0, negative
					// values clamp to 1.
					inputLevel.postValue(max(1f, 1f + (amplitude / 3000f)))
				}

				override fun onRecordingFinished(file: File) {
					Logger2.info("onRecordComplete : ${file.path} // ${file.length()} // ${recordingState.value}")
					recordedFilePath.postValue(file.path)
					// postValue delivers later on the main thread, so a subscriber reacting to
					// this event may still read the old path.
					events.onNext(RecorderEvent.RecordComplete)
				}

				override fun onError(e: Throwable) {
					Logger2.error(e)
					NeloLogger.logException(e, "AAC_RECORDER_ERROR", recordScheme.toUri().toString())
				}

				override fun onRoutingChanged(info: AudioDeviceInfoCompat) {
					Logger2.info("onRoutedDeviceChanged : $info")
				}

				override fun onClientSilencedChanged(silenced: Boolean) {
					Logger2.info("onRecordingConfigChanged : $silenced")
				}
			})
		}
	}

	/**
	 * Registered by startBgmDownload and called on the main thread; it unregisters on the first
	 * completed, error or storage-full record and ignores other states.
	 */
	private val bgmDownloadListener: EventListener = object : EventListener {
		@Subscribe(threadMode = ThreadMode.MAIN)
		fun onDownloadEvent(downloadEvent: DownloadRecord) {
			when (downloadEvent.state) {
				DownloadState.COMPLETED -> {
					Tracker.dequeue(this)
					// Emitted even when the file check below fails, in which case
					// BgmDownloadFailed follows.
					events.onNext(RecorderEvent.BgmDownloaded)

					// channelName holds the downloaded file's path here; a missing or empty file
					// counts as failure.
					val file = File(downloadEvent.channelName)
					if (file.exists() && file.length() > 0) {
						Logger2.info("BGMDownload completed. path : ${downloadEvent.channelName} // ${file.length()}")
						bgmFilePath.postValue(downloadEvent.channelName)
					} else {
						events.onNext(RecorderEvent.BgmDownloadFailed)
					}
				}
				DownloadState.ERROR,
				DownloadState.NOT_ENOUGH_STORAGE -> {
					Tracker.dequeue(this)
					events.onNext(RecorderEvent.BgmDownloaded)
					events.onNext(RecorderEvent.BgmDownloadFailed)
				}
				else -> {
				}
			}
		}
	}

	init {
		// Any API failure is logged and yields a null code; the mode becomes true only when the
		// resolved type is TYPE_VOICE_CREATOR.
		viewModelScope.launch(Dispatchers.IO) {
			// channel 정보 받아오기
			val channelTypeCode = runCatching { audioClipApi.getChannel(channelNo).await().channelTypeCode }
				.onFailure { Logger2.error(it) }
				.getOrNull()

			val channelType = ChannelType.fromCode(channelTypeCode)
			isVoiceCreatorMode = channelType == ChannelType.TYPE_VOICE_CREATOR
		}
	}

	fun cancel() {
		events.onNext(RecorderEvent.Cancel)
	}

	fun toggleRecording(v: View) {
		val state = recordingState.value

		// Any other state, including null, is treated as a request to start.
		if (state == AacRecorder.State.RECORDING) {
			if (isVoiceCreatorMode) {
				AnalyticsLogger.logEvent("voice_creator_record", "recording", "record_end")
			} else {
				AnalyticsLogger.logEvent("voice_editor_record", "recording", "record_end")
			}
			stopRecording()
		} else {
			if (isVoiceCreatorMode) {
				AnalyticsLogger.logEvent("voice_creator_record", "recording", "record_start")
			} else {
				AnalyticsLogger.logEvent("voice_editor_record", "recording", "record_start")
			}
			// Without an Activity context nothing starts; if permission is missing it is requested
			// with code 1 and recording waits for another tap.
			val activity = v.context as? Activity
			if (activity != null && ensureRecordPermission(activity, 1)) {
				requestAudioFocus()
			}
		}
	}

	/**
	 * True when RECORD_AUDIO is already granted (check result 0); otherwise requests it only for a
	 * non-null requestCode and returns false.
	 */
	private fun ensureRecordPermission(activity: Activity, requestCode: Int?): Boolean {
		if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == 0) {
			return true
		}

		if (requestCode != null) {
			ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), requestCode)
		}
		return false
	}

	fun requestRecordPermission(activity: Activity) {
		if (ensureRecordPermission(activity, null)) {
			return
		}

		// No rationale to show leads to a dialog whose OK opens this app's settings page;
		// otherwise only a toast is shown.
		if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
			val builder = AlertDialog.Builder(activity)
			builder.setTitle(R.string.record_audio_permission)
			builder.setPositiveButton(R.string.ok) { dialog, which ->
				val intent = Intent(
					Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + builder.context.packageName)
				)
				intent.addCategory("android.intent.category.DEFAULT")
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				ContextCompat.startActivity(activity, intent, null)
			}
			builder.setNegativeButton(R.string.close, null)
			builder.show()
		} else {
			ToastUtils.showToastResource(R.string.pls_check_permission_for_record_audio)
		}
	}

	/**
	 * Recording starts only on AUDIOFOCUS_REQUEST_GRANTED; any other result is just logged.
	 */
	private fun requestAudioFocus() {
		val request = audioFocusManager.requestFocus()
		if (request == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			startRecording()
		} else {
			Logger2.debug("Failed to get audio focus : " + request.toString())
		}
	}

	private fun startRecording() {
		recorder.start()
	}

	fun stopRecording() {
		recorder.stop()
		audioFocusManager.abandonFocus()
	}

	fun startBgmDownload() {
		// Zero counts as valid; if either number is negative no event is emitted and no listener
		// is registered.
		if (startOffset >= 0 && endOffset >= 0) {
			events.onNext(RecorderEvent.StartRecording)
			// The listener is registered before the fetch starts, so a result arriving early still
			// reaches it.
			Tracker.enqueue(bgmDownloadListener)
			AudioDownloadHelper.fetchAudioInfo(startOffset, endOffset)
		}
	}

	/**
	 * Dequeuing covers a download still pending; stopRecording releases the recorder and audio
	 * focus.
	 */
	override fun onCleared() {
		recordingTimer?.dispose()
		Tracker.dequeue(bgmDownloadListener)
		stopRecording()
		super.onCleared()
	}

	/**
	 * Focus changes are only logged; losing focus does not pause or stop recording.
	 */
	private class AudioFocusListener : AudioFocusHelper.FocusChangeCallback {

		@SuppressLint("SwitchIntDef")
		override fun onAudioFocusChange(focusChange: Int) {
			Logger2.info("onAudioFocusChange : " + describeFocusChange(focusChange))
		}

		@SuppressLint("InlinedApi")
		private fun describeFocusChange(focusChange: Int): String {
			return when (focusChange) {
				AudioManager.AUDIOFOCUS_NONE -> "AUDIOFOCUS_NONE"
				AudioManager.AUDIOFOCUS_GAIN -> "AUDIOFOCUS_GAIN"
				AudioManager.AUDIOFOCUS_LOSS -> "AUDIOFOCUS_LOSS"
				AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> "AUDIOFOCUS_LOSS_TRANSIENT"
				AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK"
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> "AUDIOFOCUS_GAIN_TRANSIENT"
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK -> "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK"
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE -> "AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE"
				else -> "UNKNOWN"
			}
		}
	}

	companion object
}
