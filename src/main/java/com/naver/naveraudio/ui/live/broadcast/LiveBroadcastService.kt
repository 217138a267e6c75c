/*
 * Runs a foreground service that turns incoming intents into ServiceAction commands and feeds them
 * to one actor, so start, stop and mute requests are handled strictly in arrival order. The
 * companion's launcher functions build the intents, onStartCommand maps each action string to a
 * ServiceAction, and the actor runs start and stop on the IO dispatcher while mute changes run
 * inline. The service holds the recorder, capture manager, recorder state, live number and
 * notification views, which helpers here and the start and stop routines read and replace. Any
 * failure is sent to local receivers as an error broadcast instead of crashing the service.
 */
package com.naver.naveraudio.ui.live.broadcast

import android.annotation.TargetApi
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.IBinder
import android.widget.FrameLayout
import android.widget.RemoteViews

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import aac.recorder.PcmRecorder

import app.livebroadcast.LiveRtmpEventListener
import app.monitor.NeloLogger

import com.naver.naveraudio.MainApplication
import com.naver.sorirecorder.PcmRecorderConfig
import com.navercorp.vtech.broadcast.publisher.RTMPListener
import com.navercorp.vtech.broadcast.record.AVCaptureMgr
import com.navercorp.vtech.util.SoLoader

import playback.log.Logger2

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.channels.actor

import live.LiveContent

import java.util.EnumSet
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class LiveBroadcastService : Service(), CoroutineScope {
    /**
     * A failing child coroutine does not cancel its siblings or the actor; onDestroy cancels this
     * job to end them all.
     */
    private val job = SupervisorJob()
    /**
     * Catches exceptions that escape launched coroutines, such as a failed send in onStartCommand,
     * and turns them into error broadcasts.
     */
    private val exceptionHandler = CoroutineExceptionHandler { context, exception ->
        reportError(context, exception)
    }

    /**
     * Rebuilt on each access; every coroutine here runs on Default unless it switches dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job + exceptionHandler

    internal val audioManager by lazy {
        // The !! throws if the system returns no AudioManager.
        ContextCompat.getSystemService(this, AudioManager::class.java)!!
    }

    val localBroadcastManager by lazy {
        LocalBroadcastManager.getInstance(this)
    }

    internal val frameLayout: FrameLayout by lazy {
        FrameLayout(baseContext)
    }

    /**
     * These three fields are shared with the broadcast helpers; notificationViews is kept so
     * updateNotification can change the mic state without rebuilding the title and channel name.
     */
    var captureMgr: AVCaptureMgr? = null
    var publisher: PcmRecorder? = null
    var notificationViews: RemoteViews? = null

    val listener: LiveRtmpEventListener = LiveRtmpEventListener(this)

    /**
     * Starts at NONE, which is in idleStates, so the first getOrCreatePublisher call always builds
     * a new recorder.
     */
    internal val state = AtomicReference(PcmRecorder.RecorderState.NONE)

    // Recorder states in which a new recorder has to be created
    private val idleStates = EnumSet.of(
        PcmRecorder.RecorderState.NONE,
        PcmRecorder.RecorderState.RELEASED,
        PcmRecorder.RecorderState.ERROR
    )

    /**
     * -1 means no live broadcast; isLive tests for exactly this value.
     */
    val liveNo = AtomicInteger(-1)

    // Handles the service actions one after another
    private val actionChannel = actor<ServiceAction> {
        // The loop ends only when onDestroy closes the channel or cancels the job.
        for (action in channel) {
            try {
                when (action) {
                    is ServiceAction.StartBroadcast -> withContext(Dispatchers.IO) {
                        StartBroadcastCoroutine(
                            action.liveNo,
                            this@LiveBroadcastService,
                            action.mute
                        ).run(this@LiveBroadcastService)
                    }
                    is ServiceAction.StopBroadcast -> withContext(Dispatchers.IO) {
                        app.livebroadcast.stopBroadcast(this@LiveBroadcastService)
                    }
                    is ServiceAction.MuteOn -> handleMuteOn(this)
                    is ServiceAction.MuteOff -> handleMuteOff(this)
                }
            } catch (e: Throwable) {
                reportError(coroutineContext, e)
            }
        }
    }

    /**
     * labelRes is 0 when the app label is a plain string, so nonLocalizedLabel is used in that
     * case.
     */
    internal fun getAppName(context: Context): String {
        val applicationInfo = context.applicationInfo
        val resId = applicationInfo.labelRes
        return if (resId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(
            resId)
    }

    /**
     * Yields -1 when the intent is null or has no extra, which matches the "not live" value of
     * liveNo.
     */
    private fun getLiveNoExtra(intent: Intent?) =
        intent?.getIntExtra("com.naver.naveraudio.EXTRA_LIVE_NO", -1) ?: -1

    private fun getMuteExtra(intent: Intent?) =
        intent?.getBooleanExtra("com.naver.naveraudio.EXTRA_MUTE", false) ?: false

    /**
     * Keeps the current recorder unless there is none or state is in idleStates; for example, if
     * state is ERROR, the old recorder is closed and a fresh one is stored and returned.
     */
    internal fun getOrCreatePublisher(): PcmRecorder {
        var publisherInternal = publisher
        if (publisherInternal == null || idleStates.contains(state.get())) {
            publisherInternal?.close()
            publisherInternal = PcmRecorder.create(PcmRecorderConfig())
        }
        publisher = publisherInternal
        return publisherInternal
    }

    internal fun reportError(context: CoroutineContext, e: Throwable) {
        // The Throwable itself travels as a serializable extra, next to its message, which may be
        // null.
        localBroadcastManager.sendBroadcast(Intent("com.naver.naveraudio.EVENT_ERROR").apply {
            putExtra("com.naver.naveraudio.EXTRA_EXCEPTION", e)
            putExtra("com.naver.naveraudio.EXTRA_MESSAGE", e.message)
        })
    }

    /**
     * The first call creates the manager and registers the RTMP listener once; later calls reuse
     * it, stopping any running broadcast and then unpreparing it, so the caller always gets an
     * unprepared manager.
     */
    internal fun prepareCaptureMgr(): AVCaptureMgr {
        val captureMgrInternal: AVCaptureMgr
        with(captureMgr) {
            if (this == null) {
                captureMgrInternal = AVCaptureMgr(baseContext)
                RTMPListener.registerListener(listener)
                captureMgr = captureMgrInternal
            } else {
                captureMgrInternal = this
                if (isBroadcast) stopBroadcast()
                if (isPrepared) unPrepare()
            }
        }

        return captureMgrInternal
    }

    internal fun isLive(): Boolean {
        return liveNo.get() != -1
    }

    /**
     * The event is broadcast first; with no publisher, only the broadcast and the notification
     * update happen.
     */
    private fun handleMuteOff(scope: ActorScope<ServiceAction>) {
        val message = "[LiveBroadcastService::muteOff] liveNo: $liveNo"
        localBroadcastManager.sendBroadcast(Intent("com.naver.naveraudio.EVENT_SERVICE_ACTION").apply {
            putExtra("com.naver.naveraudio.EXTRA_ACTION", "com.naver.naveraudio.ACTION_MUTE_OFF")
            putExtra("com.naver.naveraudio.EXTRA_MESSAGE", message)
        })
        // start() resumes sending audio after a mute.
        publisher?.start()
        updateNotification(LiveBroadcastService.MicState.MIC_ON, liveNo.get())
    }

    private fun handleMuteOn(scope: ActorScope<ServiceAction>) {
        val message = "[LiveBroadcastService::muteOn] liveNo: $liveNo"
        localBroadcastManager.sendBroadcast(Intent("com.naver.naveraudio.EVENT_SERVICE_ACTION").apply {
            putExtra("com.naver.naveraudio.EXTRA_ACTION", "com.naver.naveraudio.ACTION_MUTE_ON")
            putExtra("com.naver.naveraudio.EXTRA_MESSAGE", message)
        })
        // mute() leaves the recorder in place, so a later handleMuteOff can restart it.
        publisher?.mute()
        updateNotification(LiveBroadcastService.MicState.MIC_OFF, liveNo.get())
    }


    /**
     * Rejects devices that support neither ARM ABI. It then loads each library the loader reports
     * as needed and asks again, so a non-empty remainder means a load did not take and the device
     * is treated as unsupported.
     */
    internal fun loadNativeLibraries() {
        Logger2.info("[prepareDynamicLibraries] called")

        val abis = Build.SUPPORTED_ABIS
        if (!abis.contains("arm64-v8a") && !abis.contains("armeabi-v7a")) {
            throw LiveBroadcastException.Type.UNSUPPORTED_DEVICE.newException()
        }
        val soLoader = SoLoader.getSoLoader()
        // Makes libraries loaded through the loader's listener go through the same static load
        // path.
        soLoader.setLoadLibraryListener { name: String? -> soLoader.loadLibraryStatic(name) }
        val nativeLibraryNames = soLoader.needLibrariesNecessary
        for (name in nativeLibraryNames) {
            Logger2.verbose("[prepareDynamicLibraries] loadLibraryStatic($name)")
            soLoader.loadLibraryStatic(name)
        }
        val libraryNamesRemaining = soLoader.needLibrariesNecessary
        if (!libraryNamesRemaining.isEmpty()) {
            throw LiveBroadcastException.Type.UNSUPPORTED_DEVICE.newException()
        }
    }

    /**
     * Does nothing until showNotification has stored views; it reuses them and posts under the
     * foreground id, so it replaces the existing notification.
     */
    internal fun updateNotification(micState: LiveBroadcastService.MicState, liveSeq: Int) {
        val notificationManager: NotificationManager =
            ContextCompat.getSystemService(baseContext, NotificationManager::class.java)
                ?: return
        val remoteViews = notificationViews ?: return
        applyStatus(remoteViews, micState)
        notificationViews = remoteViews
        val notification = buildBroadcastNotification(remoteViews, liveSeq)
        notificationManager.notify(
            20190812, notification)
    }

    /**
     * Builds new views from the live's title and channel name and stores them for later
     * updateNotification calls.
     */
    internal fun showNotification(micState: LiveBroadcastService.MicState, live: LiveContent) {
        val notificationManager: NotificationManager =
            ContextCompat.getSystemService(baseContext, NotificationManager::class.java)
                ?: return
        val remoteViews = makeRemoteViews(micState, live.title, live.channelName)
        notificationViews = remoteViews
        val notification = buildBroadcastNotification(remoteViews, live.liveNo)
        notificationManager.notify(
            20190812, notification)
    }

    /**
     * Binding is refused; the service is driven only through started intents.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        Logger2.debug("[onCreate]")
        NeloLogger.logInfo(
            "LIVE_BROADCAST_LOG", "[LiveBroadcastService::onCreate]")
        // Called right away because every launcher starts the service with startForegroundService,
        // which requires a startForeground call soon after.
        startForeground(20190812,
            buildSimpleNotification())
        localBroadcastManager.sendBroadcast(Intent("com.naver.naveraudio.EVENT_SERVICE_ON_CREATE").apply {
            putExtra("com.naver.naveraudio.EXTRA_MESSAGE", "[LiveBroadcastService::onCreate]")
        })
    }

    override fun onDestroy() {
        Logger2.debug("[onDestroy]")
        NeloLogger.logInfo(
            "LIVE_BROADCAST_LOG", "[LiveBroadcastService::onDestroy]")
        localBroadcastManager.sendBroadcast(Intent("com.naver.naveraudio.EVENT_SERVICE_ON_DESTROY").apply {
            putExtra("com.naver.naveraudio.EXTRA_MESSAGE", "[LiveBroadcastService::onDestroy]")
        })
        // The recorder is closed before the actor stops.
        publisher?.close()
        // Closing the channel rejects new actions; cancelling the job then ends the actor and any
        // pending sends.
        actionChannel.close()
        job.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger2.debug("[onStartCommand] flags: $flags, startId: $startId, action: ${intent?.action}")
        // Each command is sent from its own coroutine, so onStartCommand returns without waiting;
        // intents with no action or an unknown action are dropped.
        launch {
            val action = intent?.action ?: return@launch
            actionChannel.send(when (action) {
                "com.naver.naveraudio.ACTION_START_BROADCAST" -> ServiceAction.StartBroadcast(
                    getLiveNoExtra(intent),
                    getMuteExtra(intent)
                )
                "com.naver.naveraudio.ACTION_STOP_BROADCAST" -> ServiceAction.StopBroadcast
                "com.naver.naveraudio.ACTION_MUTE_ON" -> ServiceAction.MuteOn
                "com.naver.naveraudio.ACTION_MUTE_OFF" -> ServiceAction.MuteOff
                else -> return@launch
            })
        }
        // Not sticky: if the system kills the service, it is not restarted with a null intent.
        return START_NOT_STICKY
    }

    /**
     * Each launcher goes through startForegroundService, so onCreate must promote the service to
     * the foreground.
     */
    companion object ServiceLauncher {
        /**
         * With mute set, the broadcast starts with the microphone off.
         */
        fun startBroadcast(liveNo: Int, mute: Boolean = false) {
            val app = MainApplication.getInstance()
            val intent = Intent(app, LiveBroadcastService::class.java).apply {
                action = "com.naver.naveraudio.ACTION_START_BROADCAST"
                putExtra("com.naver.naveraudio.EXTRA_LIVE_NO", liveNo)
                putExtra("com.naver.naveraudio.EXTRA_MUTE", mute)
            }
            ContextCompat.startForegroundService(app, intent)
        }

        fun stopBroadcast() {
            val app = MainApplication.getInstance()
            val intent = Intent(app, LiveBroadcastService::class.java).apply {
                action = "com.naver.naveraudio.ACTION_STOP_BROADCAST"
            }
            ContextCompat.startForegroundService(app, intent)
        }

        fun sendMuteOn() {
            val app = MainApplication.getInstance()
            val intent = Intent(app, LiveBroadcastService::class.java).apply {
                action = "com.naver.naveraudio.ACTION_MUTE_ON"
            }
            ContextCompat.startForegroundService(app, intent)
        }

        fun sendMuteOff() {
            val app = MainApplication.getInstance()
            val intent = Intent(app, LiveBroadcastService::class.java).apply {
                action = "com.naver.naveraudio.ACTION_MUTE_OFF"
            }
            ContextCompat.startForegroundService(app, intent)
        }
    }

    enum class MicState {
        MIC_ON, MIC_OFF, LOADING
    }

    /**
     * The commands queued to the actor; StartBroadcast carries the intent extras and the rest have
     * no data.
     */
    private sealed class ServiceAction {
        data class StartBroadcast(val liveNo: Int, val mute: Boolean) : ServiceAction()
        object StopBroadcast : ServiceAction()
        object MuteOn : ServiceAction()
        object MuteOff : ServiceAction()
    }
}
