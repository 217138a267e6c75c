/*
 * Process-wide singleton that gathers broadcast statistics and passes them to a reporter chosen at
 * start. That reporter is a HandlerStatsReporter when a listener is given, and an HTTP reporter
 * otherwise. Callers must call start first, because every other static entry point goes through
 * getInstance, which throws until then; release clears the singleton again. Two flows run side by
 * side. Device and platform specs are gathered on a dedicated HandlerThread from camera and GPU
 * requests, and are sent once the policy builder holds everything. Per-stream quality data flows
 * through startStreaming, recordLiveLog and stopStreaming, and is flushed at stream start, at
 * stream end, and when a log arrives at least a minute after the last flush. A success flag in
 * shared preferences, written by the reporter's success callback, keeps device collection off
 * until the Android SDK level rises.
 */
package com.navercorp.vtech.broadcast.stats;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.vtech.broadcast.record.CAMInfo;
import com.navercorp.vtech.broadcast.stats.model.BroadcastPolicyStats;
import com.navercorp.vtech.broadcast.stats.model.BroadcastQualityStats;
import com.navercorp.vtech.broadcast.stats.model.BwEstimationStats;
import com.navercorp.vtech.broadcast.stats.model.LiveLog;
import com.navercorp.vtech.broadcast.stats.sysinfo.LocationInfo;
import com.navercorp.vtech.broadcast.stats.sysinfo.NetworkInfo;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceMgr;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class AnalogLogger {
    private static final String LOG_TAG = "a";

    /**
     * Holds the only instance between start and release; null means not initialized.
     */
    private static AnalogLogger instance;
    /**
     * Created anew by startCollectors on each start, so it stays null until then; release calls
     * onStop on it.
     */
    private StatsListener.CompositeStatsListener statsReporter;

    /**
     * Hosts whose URI path is kept as the RTMP stream key (see isTrackedHost). Because matches()
     * must cover the whole host, each pattern has leading and trailing wildcards.
     */
    private static final String[] HOST_PATTERN_STRINGS = {
        ".*rtmp.live2.example.*",
        ".*rtmp.live.example.*",
        ".*rtmp.stream.example.*",
        ".*rtmp.live.stream.*"
    };

    /**
     * Compiled once in the static initializer and wrapped as unmodifiable, so no request
     * recompiles the patterns.
     */
    private static final Collection<Pattern> HOST_PATTERNS;

    private final WindowManager windowManager;

    private final DeviceInfoCollector deviceInfoCollector;

    /**
     * Filled on the collector thread from the camera collection and the GPU string, plus the
     * device and service IDs set in startCollectors. It is reported only when hasAll is true.
     */
    private final BroadcastPolicyStats.Builder policyStatsBuilder = new BroadcastPolicyStats.Builder();

    /**
     * Also serves as the lock in recordLog and around the flushes in startStreaming and
     * stopStreaming, so a flush never interleaves with an offered log.
     */
    private final QualityStatsRecorder statsAggregator;
    /**
     * Created only when policyEnabled is true at start, so it may stay null; the collect methods
     * check the flag before touching it.
     */
    private PolicyCollectorThread policyCollectorThread;

    private final ActivityManager activityManager;

    private final ConnectivityManager connectivityManager;

    private final TelephonyManager telephonyManager;

    private final SharedPreferences preferences;

    private Profile profile;

    private AnalogListener listener;

    private Handler handler;

    /**
     * Set by startStreaming and cleared by stopStreaming; the streaming-only calls check it to
     * reject calls made twice or out of order.
     */
    private boolean streaming;

    static {
        List list = new ArrayList<>(HOST_PATTERN_STRINGS.length);

        for (int i = 0, len = HOST_PATTERN_STRINGS.length; i < len; i++) {
            list.add(Pattern.compile(HOST_PATTERN_STRINGS[i]));
        }

        HOST_PATTERNS = Collections.unmodifiableCollection(list);
    }

    /**
     * Calling any public operation other than isInitialized, start or release before start ends
     * here with IllegalStateException.
     */
    private static AnalogLogger getInstance() {
        if (!isInitialized()) {
            throw new IllegalStateException(LOG_TAG + " : not initialized");
        }
        return instance;
    }

    private String contentId;

    /**
     * Time of the last accepted live log, used by the ten-second throttle; -1 outside a stream.
     */
    private long lastLogTimeMillis = -1L;

    /**
     * Time of the last periodic quality flush, used by isQualityReportDue; -1 outside a stream.
     */
    private long lastQualityReportMillis = -1L;

    /**
     * 스트리밍 중이든 아니든 device / os 스펙 정보를 통계 삼아 수집하여 오는 것이 사명입니다
     *
     * @see #shouldLogDevice()
     */
    private boolean policyEnabled;

    /**
     * Handed to the reporter as its success callback. It stores the success flag and the current
     * SDK level, so shouldLogDevice returns false on later starts until the platform is upgraded.
     * It also turns collection off for this session. Because it fetches the instance through
     * getInstance, it throws if release has already run.
     */
    private Runnable deviceLoggedCallback = new Runnable() {
        @Override
        public void run() {
            AnalogLogger instance = getInstance();
            instance.preferences.edit()
                .putBoolean("succeeded_logging_device", true)
                .putInt("last_android_version", Build.VERSION.SDK_INT)
                .apply();

            // 성공적으로 로깅 시도에 성공하였기 때문에 다음부터는 디바이스에 관한 스펙 수집을 생략 할 수 있다.
            instance.policyEnabled = false;
        }
    };

    private AnalogLogger(Context context, Profile profile, @Nullable AnalogListener listener, @Nullable Handler handler) {
        this.preferences = context.getSharedPreferences("bcsdk_analog", Context.MODE_PRIVATE);

        this.activityManager = (ActivityManager) context
            .getSystemService(Context.ACTIVITY_SERVICE);

        this.connectivityManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);

        this.telephonyManager = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);

        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        this.profile = profile;
        this.listener = listener;
        this.handler = handler;

        // Decided once per instance from persisted state; startCollectors may still turn it off if
        // the worker is not ready in time.
        this.policyEnabled = shouldLogDevice();

        this.deviceInfoCollector = DeviceInfoCollector.INSTANCE;

        this.statsAggregator = new QualityStatsRecorder();
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Example: a device that logged successfully at SDK 29 and now runs SDK 30 reads true and 29;
     * since 29 < 30, collection runs again. On the same SDK level it returns false.
     */
    private boolean shouldLogDevice() {
        // 종전에 한번이라도 성공적으로 로깅을 한 적이 있는가?
        boolean loggedDeviceInfo = preferences.getBoolean("succeeded_logging_device", false);

        // 이래도 아직 policy collector 가 동작 중인 이유는 무엇이냐? 플랫폼 업데이트 되었을 수도 있기 때문
        boolean platformVersionUpdated = preferences.getInt("last_android_version", -1) < Build.VERSION.SDK_INT;

        // 아직 한번도 로깅하지 않았거나 현재 플랫폼 버전이 로깅했던 때에 비해 바뀌었다면 수집을 진행한다
        return !loggedDeviceInfo || platformVersionUpdated;
    }

    /**
     * Order matters here. The reporter must be built and started before any report is sent. The
     * worker's handler must also be ready before collectCameraInfo or collectGpuInfo post to it.
     */
    private void startCollectors() {
        statsReporter = new StatsListener.CompositeStatsListener();

        statsReporter.addListener(createReporter());
        // For the HTTP reporter, onStart builds the OkHttp client that both send methods use.
        statsReporter.onStart();

        statsAggregator.start();

        if (policyEnabled) {
            // 비동기적으로 policy 정보를 받아줄 worker 를 시작합니다
            policyCollectorThread = new PolicyCollectorThread("AnalogLogger.PolicyCollector");
            policyCollectorThread.start();

            // worker 의 handler 가 준비될 때까지 최대 1 초 대기합니다
            if (!this.policyCollectorThread.awaitReady(1000L)) {
                Log.e(LOG_TAG, "waiting for mPolicyCollectorThread timed out; deactivating device info collector");
                this.policyEnabled = false;
            }
        }

        // Both the policy builder and the quality recorder receive the same IDs, so both kinds of
        // report carry the same device and service identity.
        policyStatsBuilder.setDeviceId(profile.deviceId);
        statsAggregator.setDeviceId(profile.deviceId);

        policyStatsBuilder.setSid(profile.serviceId);
        statsAggregator.setSessionId(profile.serviceId);
    }

    /**
     * API endpoint 결정
     */
    private StatsListener createReporter() {
        String devAnalogPolicyUrl = "https://dev-global.apis.example/analogG/analog/broadcast/device";
        String prodAnalogPolicyUrl = "https://global.apis.example/analogG/analog/broadcast/device";
        String devAnalogQualityUrl = "https://dev-global.apis.example/analogG/analog/broadcast/quality";
        String prodAnalogQualityUrl = "https://global.apis.example/analogG/analog/broadcast/quality";

        // Every environment other than DEV, which means REAL, uses the production endpoints.
        boolean isDev = profile.environment == Profile.Environment.DEV;

        String analogPolicyUrl = isDev ? devAnalogPolicyUrl : prodAnalogPolicyUrl;
        String analogQualityUrl = isDev ? devAnalogQualityUrl : prodAnalogQualityUrl;

        // With a listener, reports go to it together with the handler, which start requires to be
        // non-null in that case; otherwise they are sent over HTTP. Both reporters receive
        // deviceLoggedCallback, so a successful policy report can stop further device collection.
        return listener != null ? new HandlerStatsReporter(listener, handler, analogPolicyUrl, analogQualityUrl, deviceLoggedCallback) :
            new HttpStatsReporter.HttpStatsReporterBuilder()
                .setPolicyUrl(analogPolicyUrl)
                .setQualityUrl(analogQualityUrl)
                .setSuccessCallback(deviceLoggedCallback)
                .build();
    }

    /**
     * Runs on the collector thread after each piece arrives. Whichever of the camera and GPU
     * results lands last triggers the report and quits the thread; until then it returns false and
     * leaves the thread running.
     */
    private boolean tryFinishPolicy() {
        if (!policyStatsBuilder.hasAll()) {
            return false;
        }

        reportPolicyStats();

        policyCollectorThread.quit();

        return true;
    }

    @Nullable
    private BroadcastPolicyStats buildPolicyStats() throws IllegalStateException {
        // Returns null when collection is off. The declared IllegalStateException from building an
        // incomplete builder is caught by reportPolicyStats.
        if (!policyEnabled) {
            return null;
        }
        return policyStatsBuilder.build();
    }

    private boolean reportPolicyStats() {
        if (!policyEnabled) {
            throw new UnsupportedOperationException("configured to not collect policy-related data");
        }

        // Build and send failures are logged and turned into false rather than thrown, so
        // tryFinishPolicy still goes on to quit the worker.
        try {
            BroadcastPolicyStats stats = buildPolicyStats();
            statsReporter.onPolicyStats(stats);
            return true;
        } catch(Exception e) {
            Log.e(LOG_TAG, "an error occurred while printing the stats about streaming policy", e);
        }

        return false;
    }

    private boolean reportQualityStats() {
        try {
            // Sends whatever the recorder yields at this moment. Every caller holds the recorder's
            // lock around this call.
            BroadcastQualityStats stats = statsAggregator.finish();
            statsReporter.onQualityStats(stats);
            return true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "an error occurred while printing the stats about streaming quality", e);
        }
        return false;
    }

    public static boolean isPolicyEnabled() {
        AnalogLogger instance = getInstance();
        return instance.policyEnabled;
    }

    public static void collectGpuInfo() {
        AnalogLogger instance = getInstance();

        // When collection is off (already logged on this SDK level, worker timed out, or report
        // succeeded), any leftover worker is stopped and nothing is collected.
        if (!instance.policyEnabled) {
            HandlerThread thread = instance.policyCollectorThread;
            if (thread != null) {
                thread.quit();
            }
            return;
        }

        // A dead worker means a report already finished or a handler error quit its looper, so
        // nothing is posted.
        if (!instance.policyCollectorThread.isAlive()) {
            Log.e(LOG_TAG, "mPolicyCollectorThread is not alive; maybe device info is being collected again");
            return;
        }

        // The vendor/renderer string is read on the calling thread; only the resulting string is
        // posted to the worker as message 2.
        String vendorRenderer = instance.deviceInfoCollector.getGlVendorRenderer();

        instance.policyCollectorThread.enqueueGpu(vendorRenderer);
    }

    /**
     * Does nothing if start was never called. Otherwise it stops the worker, releases the recorder
     * and calls onStop on the reporter; the HTTP reporter shuts down its dispatcher there. It then
     * clears the singleton so a later start builds a fresh instance.
     */
    public static void release() {
        if (!isInitialized()) {
            return;
        }

        AnalogLogger instance = getInstance();
        if (instance.policyCollectorThread != null && instance.policyCollectorThread.isAlive()) {
            instance.policyCollectorThread.quit();
        }

        instance.statsAggregator.release();

        instance.statsReporter.onStop();

        AnalogLogger.instance = null;
    }

    /**
     * 주의: 이 호출은 스트리밍 상태의 존재유무를 의미합니다
     * per-frame log 수집과의 연관 관계가 아니니 혼동하지 말 것.
     */
    public static boolean isStreaming() {
        AnalogLogger instance = getInstance();
        return instance.streaming;
    }

    public static void start(Context context, Profile profile, AnalogListener analogListener, Handler handler) {
        // A listener without a handler is rejected before anything is initialized.
        if (analogListener != null && handler == null) {
            throw new IllegalArgumentException("a Handler for callbacks should be passed if analogListener is not null");
        }

        LocationInfo.initialize(context);
        NetworkInfo.initialize(context);

        // Only the first call creates and starts the instance. Later calls before release only
        // re-initialize LocationInfo and NetworkInfo, so a new profile or listener needs release
        // first.
        if (instance == null) {
            instance = new AnalogLogger(context, profile, analogListener, handler);
            instance.startCollectors();
        }
    }

    /**
     * @return true if successfully recorded
     */
    private boolean recordLog(@NonNull LiveLog log, long recordedAtMillis) {
        // The offer, the timestamp update and any due flush happen under one lock.
        // lastLogTimeMillis advances even when the recorder refuses the log, which keeps the
        // ten-second throttle running.
        boolean appended;
        synchronized (statsAggregator) {
            appended = statsAggregator.offerLiveLog(log);
            lastLogTimeMillis = recordedAtMillis;

            if (isQualityReportDue(recordedAtMillis)) {
                reportQualityStats();
                lastQualityReportMillis = recordedAtMillis;
            }
        }
        return appended;
    }

    private boolean isQualityReportDue(long recordedAtMillis) {
        // Example: with the last flush at 60000 ms, a log at 119999 does not flush and one at
        // 120000 does. After startStreaming the base is the stream start time.
        return recordedAtMillis >= lastQualityReportMillis + TimeUnit.MINUTES.toMillis(1L);
    }

    public static void setContentId(String streamName, String randomPart) {
        // Null parts are replaced, the random part by a fresh UUID string. The combined ID is
        // picked up by the next startStreaming.
        if (streamName == null) streamName = "unknown";
        if (randomPart == null) randomPart = UUID.randomUUID().toString();

        AnalogLogger instance = getInstance();
        instance.contentId = streamName + ":" + randomPart;
    }

    public static void recordRequest(Uri uri, String protocol) {
        AnalogLogger instance = getInstance();

        Profile profile = instance.profile;

        // The host is recorded for every request. The path, as stream key, is recorded only for
        // hosts matching HOST_PATTERNS.
        instance.statsAggregator.setRtmpHost(uri.getHost());

        if (isTrackedHost(uri)) {
            instance.statsAggregator.setRtmpStreamKey(uri.getPath());
        }

        instance.statsAggregator.setVersions(profile.appVersion, profile.sdkVersion, protocol);
    }

    /**
     * {@link QualityStatsRecorder} 에 RTMP stream key 가 저장되는 경우는
     * 사전에 전달한 request uri 의 host 가 {@link #HOST_PATTERNS} 에 매치하는 경우입니다
     *
     * 그렇지 않다면, 프로퍼티를 save 하지 않습니다
     *
     * @param uri stream key 추출을 원하는 uri
     * @return 특정 URI 가 stream key 를 얻기에 충분한 형태를 띄는가
     * @see #recordRequest(Uri, String)
     */
    private static boolean isTrackedHost(Uri uri) {
        String host = uri.getHost();
        // The first matching pattern ends the loop; each pattern must match the host in full.
        for (Pattern pattern : HOST_PATTERNS) {
            if (pattern.matcher(host).matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Streaming 을 시작하기 위한 시작 시점을 설정합니다.
     * @param recorderId recorder 를 구분하는 ID
     * @param startedAtMillis streaming 이 시작되는 UTC millis 시각
     * @throws IllegalStateException 이미 stream 상태가 start 로 되어 있는 경우
     */
    public static void startStreaming(String recorderId, long startedAtMillis) throws IllegalStateException {
        AnalogLogger instance = getInstance();

        if (isStreaming()) {
            throw new IllegalStateException("already streaming");
        }

        // Without a content ID set beforehand, one is generated as "unknown:" followed by a random
        // UUID.
        if (instance.contentId == null) {
            Log.i(LOG_TAG, "content ID not set; setting the content ID to a random UUID");
            setContentId("unknown", null);
        }

        // The recorder begins the stream before the flush, so a quality report is sent right at
        // stream start. The bandwidth stats are cleared afterwards, so an estimate recorded before
        // this stream is dropped.
        instance.statsAggregator.begin(instance.contentId, recorderId, startedAtMillis);
        synchronized (instance.statsAggregator) {
            instance.reportQualityStats();
        }
        instance.statsAggregator.setBwEstimationStats((BwEstimationStats) null);

        // Both clocks start at the stream start. The first untriggered log is therefore accepted
        // ten seconds in, and the first periodic flush becomes due one minute in.
        instance.lastLogTimeMillis = startedAtMillis;
        instance.lastQualityReportMillis = startedAtMillis;

        instance.streaming = true;
    }

    /**
     * 진행 중이던 streaming 을 종료합니다.
     * @param closedAtMillis streaming 이 종료되는 UTC millis 시각
     * @throws IllegalStateException streaming 중이 아닌 상태 (이미 스트리밍 종료한 경우 포함) 인 경우
     */
    public static void stopStreaming(long closedAtMillis) throws IllegalStateException {
        AnalogLogger instance = getInstance();

        if (!isStreaming()) {
            throw new IllegalStateException("not streaming");
        }

        // The close time reaches the recorder before the final flush is sent.
        instance.statsAggregator.end(closedAtMillis);
        synchronized (instance.statsAggregator) {
            instance.reportQualityStats();
        }

        // Resetting both clocks to -1 marks that no stream is active.
        instance.lastLogTimeMillis = -1L;
        instance.lastQualityReportMillis = -1L;

        instance.streaming = false;
    }

    public static void collectCameraInfo(@NonNull Collection<CAMInfo> cameras, @NonNull CaptureDeviceMgr captureDeviceMgr) {
        AnalogLogger instance = getInstance();

        // Same gating as collectGpuInfo: when collection is off, a leftover worker is quit and the
        // request is dropped.
        if (!instance.policyEnabled) {
            HandlerThread thread = instance.policyCollectorThread;
            if (thread != null) {
                thread.quit();
            }
            return;
        }

        if (!instance.policyCollectorThread.isAlive()) {
            Log.e(LOG_TAG, "mPolicyCollectorThread is not alive; maybe device info is being collected again");
            return;
        }

        // The camera collection itself runs on the worker as message 1.
        instance.policyCollectorThread.enqueueCollect(cameras, captureDeviceMgr);
    }

    public static void recordBandwidth(long bandwidth, long recordedAtMillis) {
        AnalogLogger instance = getInstance();

        // Each call replaces the previous estimate with a new one built from the current network
        // as NetworkInfo reports it. It does not check the streaming state.
        BwEstimationStats stats = new BwEstimationStats(
            NetworkInfo.getCurrentNetwork(instance.connectivityManager, instance.telephonyManager)
        );

        stats.setEstimationTime(recordedAtMillis, bandwidth);

        instance.statsAggregator.setBwEstimationStats(stats);
    }

    /**
     * streaming 중일 때 측정 값들을 전달합니다.
     * 이벤트가 없는 로그는 마지막 기록 후 10 초가 지난 경우에만 기록됩니다.
     *
     * @param log 측정 값
     * @return val 이 기록되었다면 true
     * @throws IllegalStateException not streaming state
     */
    public static boolean recordLiveLog(@NonNull LiveLog log) throws IllegalStateException {
        AnalogLogger instance = getInstance();
        if (!isStreaming()) {
            throw new IllegalStateException("not streaming");
        }

        // Wall-clock time is used here, not a caller timestamp. Because of the short-circuit, a
        // throttled log is never offered and does not move either clock.
        long current = System.currentTimeMillis();
        return instance.shouldRecordLog(log, current) && instance.recordLog(log, current);
    }


    private boolean shouldRecordLog(@NonNull LiveLog log, long currentMillis) {
        // 트리거 되었다면 이유를 불문하고 무조건 기록한다
        if (log.getEventType() != null) return true;
        // Example: with the last log at 5000 ms, an untriggered log at 14999 is dropped and one at
        // 15000 is kept.
        return currentMillis >= lastLogTimeMillis + TimeUnit.SECONDS.toMillis(10L);
    }

    /**
     * Payload of message 1. The camera collection is held strongly and the manager only weakly, so
     * a queued request does not keep the manager alive.
     */
    private static final class CollectRequest {
        private final Collection<CAMInfo> cameraInfos;

        private final WeakReference<CaptureDeviceMgr> captureDeviceMgrRef;

        CollectRequest(@NonNull Collection<CAMInfo> cameraInfos, @NonNull CaptureDeviceMgr captureDeviceMgr) {
            this.cameraInfos = cameraInfos;
            this.captureDeviceMgrRef = new WeakReference<>(captureDeviceMgr);
        }

        @NonNull
        public Collection<CAMInfo> getCameraInfos() {
            return cameraInfos;
        }

        @Nullable
        public CaptureDeviceMgr getCaptureDeviceMgr() {
            return captureDeviceMgrRef.get();
        }
    }

    /**
     * Single worker for policy data. Its messages are handled one at a time in arrival order, so
     * the camera and GPU handlers never write policyStatsBuilder concurrently.
     */
    private final class PolicyCollectorThread extends HandlerThread {
        /**
         * Opened once the handler exists; startCollectors waits on it through awaitReady.
         */
        private ConditionVariable readyCondition = new ConditionVariable(false);

        private Handler handler;

        PolicyCollectorThread(String name) {
            super(name);
        }

        @Override
        protected void onLooperPrepared() {
            handler = new Handler(getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        // what 1 is a camera collect request and 2 a GPU string; other codes are
                        // ignored.
                        switch (msg.what) {
                            case 1:
                                handleCollectRequest((CollectRequest) msg.obj);
                                break;
                            case 2:
                                String vendorAndRenderer = (String) msg.obj;
                                handleGpuInfo(vendorAndRenderer);
                                break;
                        }
                    } catch(Exception e) {
                        Log.e(LOG_TAG, "an error occurred while collecting the information related to the streaming policy", e);
                        // Any failure stops the worker. policyEnabled stays true, so later collect
                        // calls only log that the thread is dead.
                        getLooper().quit();
                    }
                }
            };

            // Opened only after the handler is assigned, so once awaitReady returns true the
            // enqueue methods see a non-null handler.
            readyCondition.open();
        }

        boolean awaitReady(long timeoutMillis) {
            return readyCondition.block(timeoutMillis);
        }

        void enqueueCollect(@NonNull Collection<CAMInfo> cameraInfos, @NonNull CaptureDeviceMgr captureDeviceMgr) {
            Message message = handler.obtainMessage(1, new CollectRequest(cameraInfos, captureDeviceMgr));
            handler.sendMessage(message);
        }

        void enqueueGpu(String vendorRenderer) {
            Message message = handler.obtainMessage(2, vendorRenderer);
            handler.sendMessage(message);
        }

        private void handleCollectRequest(CollectRequest request) {
            final Collection<CAMInfo> cameras = request.getCameraInfos();
            CaptureDeviceMgr manager = request.getCaptureDeviceMgr();

            // The manager has already been garbage-collected, so this request is skipped and
            // nothing is reported for it.
            if (manager == null) {
                return;
            }

            // Fills policyStatsBuilder in place on the worker thread, before tryFinishPolicy
            // checks whether it is complete.
            deviceInfoCollector.collect(activityManager, windowManager, cameras, manager, policyStatsBuilder);

            tryFinishPolicy();
        }

        private void handleGpuInfo(String vendorAndRenderer) {
            policyStatsBuilder.setGpu(vendorAndRenderer);

            tryFinishPolicy();
        }
    }
}
