/*
 * Bootstraps the app process at startup. attachBaseContext publishes the instance in a static
 * field, then onCreate runs a fixed chain of init steps: networking, login SDK, preferences, Realm
 * stores, a one-time wipe of local data on certain upgrades, images, emoji, analytics, the audio
 * player stack, DRM, background work and notification channels. The order matters.
 * initRealmMigration opens the Realm stores before migrateVersion, whose cleanup reads them, and
 * migrateVersion loads versionName before initServices calls initStatistics, which sends it to the
 * remote logger. Static fields expose the instance and version info to other code, and a
 * per-instance flag records whether DRM came up.
 */
package com.naver.naveraudio;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.provider.FontRequest;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.login3.LoginManager2;
import analytics.AceClientHolder;
import app.api.ApiPhase;
import app.api.HttpClientFactory;
import app.network.NetworkStatusManager;
import appkey.AppKeyLoader;
import app.audiobook.download.AudiobookDownloadRepository;
import audiobook.realm.CommonAudiobookRealm;
import audiobook.realm.UserAudiobookRealm;
import app.playback.behavior.AudioBookBehavior;
import app.playback.behavior.ClipBehavior;
import app.playback.behavior.LiveBehavior;
import app.playback.behavior.SampleBehavior;
import cache.CacheConfig;
import clientinfo.RequestFactory;
import app.eldelia.DownloadMonitorManager;
import app.util2.DeviceUtils;
import app.download7.AudiobookDownloadUtils;
import app.download7.DownloadFileManager;
import app.drm.PallyconDrmManager;
import app.event.PrintMemInfoEvent;
import app.initializer.ExtraInitializer;
import app.initializer.LegacyInitializer;
import playback.log.Logger2;
import app.login.LoginState;
import app.login.PlayListRealmHolder;
import app.media.NetworkRequestPolicy;
import app.media.PlaybackConfiguration;
import app.callback2.LocalCommonMigration;
import app.live.ModelProviderManager;
import nativelib.NativeLibraryLoader;
import app.monitor.NeloLogger;
import app.theme.NotificationChannels;
import app.playback3.LivePlaybackManager;
import app.playback3.PlaybackMonitor;
import app.playback3.PlaybackNotificationProvider;
import app.playback3.PlaybackSkipBroadcaster;
import app.playback3.PlayerFactory;
import playback.log.BufferedLogSink;
import playback.log.PlaybackError;
import playback.log.PlaybackInfo;
import playback.log.PlaybackWarning;
import player2.AudioPlayerManager;
import playhistory.SyncFailRetryManager;
import playlist.PlayListProxy;
import app.playlist.repository.PlayListRepository;
import app.playrecord3.PlayRecordRepository;
import app.prefs2.GeneralInfoPrefs;
import app.prefs2.MemberInfoPrefs;
import app.prefs2.MigrationPrefs;
import proxycache.ProxyCache;
import app.realm.EpisodeRealm;
import app.realm.MigrationRealm;
import app.realm.UserRealm;
import app.realm.model.DownloadInfoRO;
import app.repository.EpisodeRepository;
import io.reactivex.plugins.RxJavaPlugins;
import rx.scheduler.MainThreadScheduler;
import app.playback.core.ServicePlayer;
import sori.AudioPlatform;
import sori.player.AudioPlatformSettings;
import sori.player.ProviderSet;
import sori.player.Sori;
import sori.player.SoriConfiguration;
import startup.ServiceInitializer;
import statistics.StatisticsManager;
import ixtatra.SyncScriptDbManager;
import app.util.format2.TotalDownloadManager;
import app.tracking.Tracker;
import tuple.Pair2;
import util.AuxiliaryInitializer;
import app.util2.DeviceRestrictSettings;
import app.util3.FileUtils;
import app.util2.PlaylistPickStore;

import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.naver.audio.drm.SoriDrmException;
import com.naver.audio.service.audioplatform.AudioPlatformDevServer;
import com.naver.audio.service.audioplatform.AudioPlatformInfra;
import com.naver.audio.service.audioplatform.AudioPlatformServer;
import com.naver.naveraudio.data.utils.NaverNoticeHelper;
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO;
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;
import com.naver.naveraudio.playback.AudiPlaybackEventReceiver;
import com.naver.naveraudio.playback.SleepTimerManager;
import com.naver.naveraudio.player.service.AudioClipDevServer;
import com.naver.naveraudio.player.service.AudioClipPlaybackServerSettings;
import com.naver.naveraudio.player.service.AudioClipServer;
import com.naver.playback.service.MediaPlaybackService;
import com.nhn.android.navernotice.NaverNoticeManager;

import io.reactivex.Observable;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainApplication extends MultiDexApplication {

    /**
     * Set in attachBaseContext, before onCreate runs, so static helpers can reach a Context during
     * startup; it stays null until then, which killAllAppProcesses checks.
     */
    public static MainApplication instance;
    /**
     * Filled by loadVersionInfo from the package manager; empty until migrateVersion runs, and
     * left as it was if the package lookup fails.
     */
    private static String versionName = "";
    /**
     * Zero until loadVersionInfo runs; migrateVersion compares it against the code saved in
     * GeneralInfoPrefs to detect an upgrade.
     */
    private static int versionCode = 0;
    /**
     * True only after initDrm finished without a SoriDrmException; other code reads it through
     * isDrmReady.
     */
    private boolean drmInitialized;

    private void skipInit() {
    }

    /**
     * Initializes WorkManager by hand with INFO-level logging. WorkManager.initialize throws
     * IllegalStateException when it was already initialized, so a failure retries once with a
     * default configuration. A second failure is only logged, and app start carries on either way.
     */
    private void initWorkManager() {
        try {
            WorkManager.initialize(this, new Configuration.Builder()
                    .setMinimumLoggingLevel(android.util.Log.INFO)
                    .build());
            android.util.Log.d("MainApplication", "WorkManager initialized successfully with version 2.10.3+");
        } catch (Exception e) {
            android.util.Log.e("MainApplication", "Failed to initialize WorkManager with custom configuration", e);
            try {
                WorkManager.initialize(this, new Configuration.Builder().build());
                android.util.Log.d("MainApplication", "WorkManager initialized with default configuration");
            } catch (Exception ex) {
                android.util.Log.e("MainApplication", "Failed to initialize WorkManager with default configuration", ex);
            }
        }
    }

    /**
     * Kills every other running process owned by this app's uid, then the calling process itself,
     * so a call normally does not return. Processes of other apps are skipped by the uid check,
     * and the own pid is skipped in the loop so that it dies last. Before attachBaseContext, when
     * instance is null, it returns without killing anything.
     */
    public static void killAllAppProcesses() {
        if (instance == null) {
            return;
        }

        ActivityManager manager = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
        // Check if manager is not null before using it, although it should not be null in this context
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : list) {
                if (runningAppProcessInfo.uid == Process.myUid() && runningAppProcessInfo.pid != Process.myPid()) {
                    Process.killProcess(runningAppProcessInfo.pid);
                }
            }
        }

        // kill itself
        Process.killProcess(Process.myPid());
    }

    /**
     * Measures the memory of one named process plus device-wide memory, converts both to megabytes
     * and sends them as a PrintMemInfoEvent. If no running process has that name, nothing is
     * tracked.
     */
    private static void reportProcessMemory(ActivityManager manager, String processName, Long aLong) throws Exception {
        List<Integer> pidList = new ArrayList<Integer>();
        List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
        if (infos != null) {
            // only the first process with the given name is measured
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : infos) {
                String pn = runningAppProcessInfo.processName;
                // The name match ignores case, and processes without a name are skipped.
                if (pn != null && pn.equalsIgnoreCase(processName)) {
                    pidList.add(runningAppProcessInfo.pid);
                    break;
                }
            }
        }

        if (pidList.size() > 0) {
            int[] pids = new int[pidList.size()];
            for (int i = 0; i < pidList.size(); i++) {
                pids[i] = pidList.get(i);
            }
            android.os.Debug.MemoryInfo[] info = manager.getProcessMemoryInfo(pids);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(mi);
            if (info != null) {
                // availMem and totalMem are in bytes, so two divisions by 1024 give megabytes,
                // e.g. 3221225472 bytes becomes 3072.0.
                float appAvailMem = mi.availMem / 1024f / 1024f;
                float appTotalMem = mi.totalMem / 1024f / 1024f;
                float total = 0;
                for (android.os.Debug.MemoryInfo i : info) {
                    // getTotalPss reports kilobytes, so one division gives megabytes, e.g. 153600
                    // KB becomes 150.0, summed over the collected pids.
                    total += (i.getTotalPss() / 1024f);
                }
                Tracker.INSTANCE.track(new PrintMemInfoEvent(total, appAvailMem, appTotalMem));
            }
        }
    }

    /**
     * Serves as the global RxJava error handler. It turns each undeliverable error into a full
     * stack-trace string and writes it through Logger2.error, so such errors are logged instead of
     * going down RxJava's default path to the thread's uncaught-exception handler.
     */
    private static void logError(final Throwable e) throws Exception {
        String message = Log.getStackTraceString(e);
        Logger2.error(message);
    }

    /**
     * Loads the installed version, compares it with the code saved on the previous run, wipes
     * local data on a qualifying upgrade, then saves the current code so the next launch sees no
     * upgrade.
     */
    private void migrateVersion() {
        loadVersionInfo();
        int savedVersionCode = GeneralInfoPrefs.getInstance().getVersionCode();
        
        // Version upgrade trigger logic: when upgrading to version >= 2.24.0, clear all play history, playlists, and downloads
        if (savedVersionCode > 0 && savedVersionCode < versionCode && versionCode >= 2240000) {
            Logger2.info("Version migration: Clearing downloaded audiobooks and playlists when upgrading to version >= 2.24.0 (prevVersionCode: %d, currentVersionCode: %d)", savedVersionCode, versionCode);
            clearDownloadedData();
        }
        
        // The code is saved whether or not the wipe ran; if loadVersionInfo failed, the previous
        // static value (0 on first load) is what gets saved.
        GeneralInfoPrefs.getInstance().setVersionCode(versionCode);
    }

    /**
     * Runs near the end of onCreate, after initPlayer, and delegates cleanup of the audio
     * directory to DownloadFileManager.
     */
    private void initCache() {
        DownloadFileManager.cleanAudioDirectory();
    }

    /**
     * Erases play history, playlists, clip downloads, audiobook chapter downloads and their Realm
     * records, then the whole audio folder under the external files directory. The steps run in
     * this order inside one try, so the first exception skips every later step and is only
     * reported, leaving the remaining data in place.
     */
    private void clearDownloadedData() {
        // Version upgrade trigger logic: when upgrading to version >= 2.24.0, clear all play history, playlists, and downloads
        try {
            // Clear all play history records
            PlayRecordRepository playRecordRepository = new PlayRecordRepository();
            playRecordRepository.clearRecords();
            Logger2.info("Cleared all play history records");
            
            // Clear all play lists
            PlayListRepository playListRepository = new PlayListRepository();
            playListRepository.clearAll();
            Logger2.info("Cleared all play list");
            
            // Clear all downloaded episodes
            EpisodeRepository episodeRepository = new EpisodeRepository();
            java.util.List<LocalEpisodeVO> downloadedEpisodes = episodeRepository.getDownloadedEpisodes();
            if (downloadedEpisodes != null && !downloadedEpisodes.isEmpty()) {
                for (LocalEpisodeVO episode : downloadedEpisodes) {
                    DownloadFileManager.removeLocalEpisode(episode);
                }
                Logger2.info("Cleared %d clip download records and files", downloadedEpisodes.size());
            }
            
            // Clear all audiobook download chapter files from file system
            AudiobookDownloadRepository audiobookDownloadRepository = 
                ModelProviderManager.INSTANCE.getModel(AudiobookDownloadRepository.class);
            // The repository comes from ModelProviderManager and may be null. The chapter pass is
            // then skipped, but the Realm record wipe below still runs.
            if (audiobookDownloadRepository != null) {
                java.util.List<LocalAudiobookChapterVO> downloadedChapters = 
                    audiobookDownloadRepository.loadDownloadedChaptersAction().execute();
                if (downloadedChapters != null && !downloadedChapters.isEmpty()) {
                    for (LocalAudiobookChapterVO chapter : downloadedChapters) {
                        AudiobookDownloadUtils.INSTANCE
                            .completeChapterDownload(chapter);
                    }
                    Logger2.info("Cleared %d audiobook download records and files", downloadedChapters.size());
                }
            }
            
            // Directly clear all audiobook download records from database
            Realm realm = UserAudiobookRealm.INSTANCE.getRealm();
            // With no user audiobook Realm the record wipe is skipped, and the directory cleanup
            // still runs.
            if (realm != null) {
                try {
                    // Every DownloadInfoRO row is deleted in one write transaction. On failure the
                    // transaction is cancelled so no partial delete is committed, and finally
                    // closes this Realm handle in both cases.
                    realm.beginTransaction();
                    RealmResults<DownloadInfoRO> downloadInfoRealmResults = 
                        realm.where(DownloadInfoRO.class).findAll();
                    if (downloadInfoRealmResults != null) {
                        downloadInfoRealmResults.deleteAllFromRealm();
                    }
                    realm.commitTransaction();
                    Logger2.info("Cleared all audiobook download records from database");
                } catch (Exception e) {
                    Logger2.report(e, "Failed to clear audiobook download records from database");
                    realm.cancelTransaction();
                } finally {
                    realm.close();
                }
            }
            
            // Directly clear the entire audio directory as a comprehensive cleanup
            String audioFilesDirPath = FileUtils.getExternalFilesDirPath();
            if (audioFilesDirPath != null && !audioFilesDirPath.isEmpty()) {
                // The target is the external files path with /audio/ appended; it is deleted only
                // when it exists and is a directory.
                File audioDir = new File(audioFilesDirPath + "/audio/");
                if (audioDir.exists() && audioDir.isDirectory()) {
                    FileUtils.deleteRecursively(audioDir);
                    Logger2.info("Cleared entire audio directory");
                }
            }
            
            Logger2.info("Version migration completed: All play history, playlists, downloads, and audio directories cleared");
            
        } catch (Exception e) {
            Logger2.report(e, "Error during version migration: Failed to clear downloaded data");
        }
    }

    /**
     * Reads versionName and versionCode for this package. On NameNotFoundException the error is
     * logged and both static fields keep their previous values.
     */
    private void loadVersionInfo() {
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.tag("error when get version").error(e);
        }
    }

    /**
     * Returns null until attachBaseContext has run.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    public static String getVersionName() {
        return versionName;
    }

    /**
     * Builds the analytics request client and stores it in AceClientHolder, which onTrimMemory
     * later asks to trim.
     */
    private void initAceAnalytics()  {
        AceClientHolder.setInstance(new RequestFactory(this, "YOUR_ACE_SERVICE_CODE").createRequest("https://collector.example"));
    }

    private void initAuxiliary() {
        AuxiliaryInitializer.initialize();

    }

    /**
     * Runs after initPlayer. A SoriDrmException leaves drmInitialized false and is logged, so
     * callers must check isDrmReady rather than assume DRM works. Other exception types are not
     * caught here and propagate out of onCreate.
     */
    private void initDrm() {
        try {
            PallyconDrmManager.INSTANCE.init(this);
            drmInitialized = true;
        } catch (SoriDrmException e) {
            drmInitialized = false;
            Logger2.logException(e);
        }
    }

    /**
     * Configures EmojiCompat to fetch the Noto Color Emoji Compat font through the Google Play
     * services font provider, checked against the certificate array resource. Loading is
     * asynchronous, so the callback only logs success at debug level or reports the failure to the
     * remote logger.
     */
    private void initEmoji() {
        FontRequest fontRequest = new FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs
        );

        FontRequestEmojiCompatConfig config = new FontRequestEmojiCompatConfig(this, fontRequest);
        EmojiCompat.init(config)
                .registerInitCallback(new EmojiCompat.InitCallback() {
            @Override
            public void onInitialized() {
                Logger2.debug("EmojiCompat initialized");
            }

            @Override
            public void onFailed(@Nullable Throwable throwable) {
                NeloLogger.INSTANCE.logException(throwable, "EmojiCompat", "initialize failed");
            }
        });
    }

    /**
     * Downsampling lets the image pipeline decode large images at a reduced size instead of only
     * resizing them after decoding.
     */
    private void initFresco() {
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(this, config);
    }

    /**
     * Sets up the shared HTTP client and network-status tracking. It is the first step of
     * onCreate, ahead of login and Realm setup.
     */
    private void initLogger() {
        HttpClientFactory.INSTANCE.initialize(this);
        NetworkStatusManager.INSTANCE.init(this);
    }

    /**
     * Installs the RxJava error handler first, so errors from Rx streams started by the later
     * steps reach logError. When initRealmMigration already called Realm.init, the initRealm call
     * here takes its short first branch.
     */
    private void initServices() {
        // initialize each service
        initRxErrorHandler();
        initFresco();
        initEmoji();
        skipSetup();
        ServiceInitializer.init(this);
        MainApplication.initStatistics(this);
        initAceAnalytics();
        initRealm();
        NaverNoticeHelper.initNotice(this);
    }

    /**
     * Starts a one-off fetch of the deferred live status on the background scheduler. Neither
     * result nor error is observed here, so an error goes to the global RxJava handler set in
     * initRxErrorHandler.
     */
    private void refreshSubscriptions() {
        LivePlaybackManager.instance.getDeferLiveStatus()
                .subscribeOn(MainThreadScheduler.background())
                .subscribe();
    }

    /**
     * Chooses the startup login work from the saved login type. The first case requests an SSO
     * login, WITHOUT_LOGIN runs the local common migration only while MigrationPrefs flags it as
     * needed, and any other type does nothing. It relies on initLoginSession and initPreferences
     * having run earlier in onCreate.
     */
    private void initAccount() {
        PlaylistPickStore.initialize();
        switch (GeneralInfoPrefs.getInstance().getLoginType()) {
            case NAVER:
                LoginManager2.INSTANCE.requestSsoLogin(this, null);
                break;
            case WITHOUT_LOGIN:
                if (MigrationPrefs.getInstance().isNeedLocalCommonMigration()) {
                    new LocalCommonMigration().migrate(null);
                }
                break;
            default:
                break;
        }
    }

    private void initLoginSession() {
        LoginManager2.INSTANCE.initLoginSdk(this);
    }

    /**
     * Unless DeviceUtils says to skip monitoring, it measures the process named after the package,
     * the default main process, once a second for the life of the process, with the first tick
     * after one second. The subscription is never disposed, hence the CheckResult suppression. An
     * exception from reportProcessMemory ends the stream and goes to the global RxJava handler.
     */
    @SuppressLint("CheckResult")
    private void startMemoryMonitor() {
        if(!DeviceUtils.shouldSkipMonitoring()) {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = this.getPackageName();
            Observable.interval(1000, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> reportProcessMemory(manager, packageName, aLong));
        }
    }

    /**
     * Collects GPS status, device state and battery level, and passes them with the version name
     * and login state to the remote logger's configure. A null GPS pair leaves both flags null. It
     * is called from initServices, which runs before initAccount, so the login state is whatever
     * the login SDK reports before the SSO request.
     */
    public static void initStatistics(MainApplication application) {
        DeviceRestrictSettings settings = DeviceRestrictSettings.INSTANCE;
        Pair2<Boolean, Boolean> gpsStatus = settings.getGpsStatus(application);
        Boolean gpsEnabled = null;
        Boolean gpsLatest = null;
        if (gpsStatus != null) {
            gpsEnabled = gpsStatus.getFirst();
            gpsLatest = gpsStatus.getSecond();
        }
        Integer batteryLevel = settings.getBatteryLevel(application);
        
        NeloLogger.INSTANCE.configure(
                application,
                MainApplication.getVersionName(),
                LoginManager2.INSTANCE.isLoggedIn(),
                LoginManager2.INSTANCE.getLoginUserId(),
                gpsEnabled,
                gpsLatest,
                settings.readDeviceState(application),
                batteryLevel,
                settings.describeBatteryLevel(batteryLevel)
        );
    }

    /**
     * Starts StatisticsManager. This step is separate from the static initStatistics, which only
     * configures the remote logger.
     */
    private void initStatistics2() {
        StatisticsManager.INSTANCE.init(this);
    }

    /**
     * Assembles the playback engine configuration and starts Sori with it. It then sets the
     * playback server settings, download totals, the progress timer, the sleep timer, and the
     * player manager with clip, audiobook, sample and live behaviors. Everything sits in one try,
     * so an exception at any step skips the remaining steps and is only reported.
     */
    private void initPlayer() {
        try {
            // Initialize AppKeyLoader with the app key
            AppKeyLoader.load("YOUR_APP_KEY");
            
            AudioPlatform audioPlatform;
            // The audio platform server is picked by ApiPhase. The same check picks the playback
            // server settings further down, so both always follow the same phase.
            if (ApiPhase.INSTANCE.isProduction()) {
                audioPlatform = new AudioPlatformDevServer();
            } else {
                audioPlatform = new AudioPlatformServer();
            }

            // The cache limits are in bytes: 150 * 1024 * 1024 = 157286400 for the whole cache and
            // 30 * 1024 * 1024 = 31457280 per file. The log sink buffers 5 * 1024 = 5120 and is
            // given 15 * 60 * 1000 = 900000 ms, i.e. fifteen minutes.
            SoriConfiguration configuration =
                    new SoriConfiguration.Builder("AudioClip")
                            .setPlaybackConfiguration(
                                    new PlaybackConfiguration.Builder(MediaPlaybackService.class, PlaybackNotificationProvider.class, false)
                                            .setPlayerFactory(new PlayerFactory())
                                            .setEventReceiver(AudiPlaybackEventReceiver.class)
                                            .setPlayListProxy(new PlayListProxy())
                                            .setProxyCache(new ProxyCache(this))
                                            .setCacheConfig(new CacheConfig.Builder()
                                                    .setCacheEnabledByDefault(true)
                                                    .setMaxCacheSize(150 * 1024 * 1024)
                                                    .setMaxCacheFileSize(30 * 1024 * 1024)
                                                    .build())
                                            .setNetworkRequestPolicy(new NetworkRequestPolicy(120, 1000))
                                            .setSkipBroadcaster(new PlaybackSkipBroadcaster())
                                            .setLogSink(new BufferedLogSink(
                                                    MainApplication.this,
                                                    5 * 1024,
                                                    15 * 60 * 1000,
                                                    1
                                            ) {
                                                // Each buffered chunk of playback log goes to the
                                                // remote logger at info level under one fixed key.
                                                @Override
                                                public void writeChunk(String message) {
                                                    NeloLogger.INSTANCE.logInfo("SORI_LOG_DATA", message);
                                                }

                                                // Playback errors are raised to fatal level, keyed
                                                // by the error's name.
                                                @Override
                                                public void writeErrorEntry(@NonNull PlaybackError error, @NonNull String message) {
                                                    NeloLogger.INSTANCE.logFatal(error.getName(), message);
                                                }

                                                // Playback info entries are logged at debug level,
                                                // keyed by the entry's name.
                                                @Override
                                                public void writeInfoEntry(@NonNull PlaybackInfo info, @NonNull String message) {
                                                    NeloLogger.INSTANCE.logDebug(info.getName(), message);
                                                }

                                                // Warnings keep warning level, keyed by the
                                                // warning's name.
                                                @Override
                                                public void writeWarningEntry(@NonNull PlaybackWarning warning, @NonNull String message) {
                                                    NeloLogger.INSTANCE.logWarning(warning.getName(), message);
                                                }

                                            }).build())
                            .setAudioPlatformSettings(new AudioPlatformSettings(new AudioPlatformInfra(audioPlatform), "9", "YOUR_APP_KEY"))
                            .build();

            // Create default provider set with our player factory
            List<sori.player.PlayerFactory> playerFactories = new ArrayList<>();
            // The default provider set holds a single factory, ServicePlayer's, registered under
            // DEFAULT_PLAYER.
            playerFactories.add(new ServicePlayer.ServicePlayerFactory());
            ProviderSet defaultProviderSet = new ProviderSet(playerFactories, "DEFAULT_PLAYER");
            
            // The steps after this line run only once Sori.init has returned without throwing.
            Sori.init(this, configuration, defaultProviderSet);
            
            if (ApiPhase.INSTANCE.isProduction()) {
                AudioClipPlaybackServerSettings.init(new AudioClipDevServer());
            } else {
                AudioClipPlaybackServerSettings.init(new AudioClipServer());
            }
            TotalDownloadManager.INSTANCE.init(this);
            
            // The progress timer is started once per process, here in startup.
            PlaybackMonitor.INSTANCE.startProgressTimer();

            SleepTimerManager.INSTANCE.init(this);
            AudioPlayerManager.INSTANCE.initialize(
                new ClipBehavior(),
                new AudioBookBehavior(),
                new SampleBehavior(),
                new LiveBehavior()
            );
            
        } catch (Exception e) {
            Logger2.report(e, "Unexpected exception during initPlayer");
        }
    }

    /**
     * Registers the general prefs listener and initializes member prefs. It runs before
     * migrateVersion, which reads and writes the saved version code through GeneralInfoPrefs.
     */
    private void initPreferences() {
        GeneralInfoPrefs.initListener();
        MemberInfoPrefs.init(this);
    }

    /**
     * Checks whether Realm is ready by opening and closing the default instance, which throws
     * IllegalStateException when Realm.init was never called. If Realm is ready, it only opens the
     * migration Realm and the sync-script DB. Otherwise it loads the native library and opens
     * every store itself. Any other exception is reported and logged as REALM_INIT_ERROR.
     */
    private void initRealm() {
        try {
            try {
                Realm.getDefaultInstance().close();
                MigrationRealm.INSTANCE.open(this);
                SyncScriptDbManager.INSTANCE.init(this);
            } catch (IllegalStateException e) {
                // The realm-jni native library is loaded explicitly before Realm.init.
                NativeLibraryLoader.loadLibrary(this, "realm-jni");
                Realm.init(this);

                PlayListRealmHolder.INSTANCE.init(this);
                MigrationRealm.INSTANCE.open(this);
                EpisodeRealm.INSTANCE.open(this);

                LegacyInitializer.INSTANCE.init(this);
                // The stores are opened for the logged-out state, LoginState.NON_LOGIN.
                ExtraInitializer.INSTANCE.init(this, LoginState.NON_LOGIN);

                UserRealm.INSTANCE.open(this, LoginState.NON_LOGIN);
                CommonAudiobookRealm.INSTANCE.init(this);
                UserAudiobookRealm.INSTANCE.init(this, LoginState.NON_LOGIN);
                
                SyncScriptDbManager.INSTANCE.init(this);
            }
        } catch (Exception e) {
            Logger2.report(e, "Failed to initialize Realm databases");
            NeloLogger.INSTANCE.logWarning("REALM_INIT_ERROR", android.util.Log.getStackTraceString(e));
        }
    }
    
    /**
     * Opens Realm and the playlist, episode, user and audiobook stores in the logged-out state,
     * early in onCreate, so that migrateVersion's cleanup can reach them. It leaves the migration
     * Realm and the sync-script DB to initRealm. If it fails before Realm.init, initRealm later
     * runs the full setup itself.
     */
    private void initRealmMigration() {
        try {
            NativeLibraryLoader.loadLibrary(this, "realm-jni");
            Realm.init(this);

            PlayListRealmHolder.INSTANCE.init(this);
            EpisodeRealm.INSTANCE.open(this);

            LegacyInitializer.INSTANCE.init(this);
            ExtraInitializer.INSTANCE.init(this, LoginState.NON_LOGIN);

            UserRealm.INSTANCE.open(this, LoginState.NON_LOGIN);
            CommonAudiobookRealm.INSTANCE.init(this);
            UserAudiobookRealm.INSTANCE.init(this, LoginState.NON_LOGIN);
            
        } catch (Exception e) {
            Logger2.report(e, "Failed to initialize Realm databases for migration");
            NeloLogger.INSTANCE.logWarning("REALM_INIT_ERROR", android.util.Log.getStackTraceString(e));
        }
    }

    /**
     * From this point on, every error passed to RxJavaPlugins.onError goes to logError instead of
     * the default handler.
     */
    private void initRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(e -> MainApplication.logError(e));
    }

    private void skipSetup() {
    }

    /**
     * Returns false until initDrm succeeds, which happens late in onCreate.
     */
    public boolean isDrmReady() {
        return drmInitialized;
    }

    /**
     * Runs before onCreate and before content providers are created, so instance is set for any
     * code that runs during startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    /**
     * Runs the init steps in this fixed order on the main thread. Later steps depend on earlier
     * ones: migrateVersion needs the stores from initRealmMigration, and initAccount needs the
     * login SDK from initLoginSession.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Lets AppCompat inflate vector drawables from resources on platform versions without
        // native vector support.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        initLogger();
        initLoginSession();
        initPreferences();
        initRealmMigration();
        migrateVersion();
        initServices();
        initAccount();
        skipInit();
        initPlayer();
        initDrm();
        initStatistics2();
        refreshSubscriptions();
        initAuxiliary();

        startMemoryMonitor();
        
        initWorkManager();
        
        NotificationChannels.INSTANCE.recreateChannels(this);

        // Turns off the Facebook SDK's automatic app-event logging and advertiser ID collection.
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.setAdvertiserIDCollectionEnabled(false);

        initCache();
        // Retries play-history syncs that failed earlier; this happens on each process start.
        SyncFailRetryManager.INSTANCE.checkAndRetry();
        
        DownloadMonitorManager.INSTANCE.register(this);
    }

    /**
     * Android calls onTerminate only in emulated processes, never on production devices, so this
     * notice cleanup does not run on real devices.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        NaverNoticeManager.getInstance().finish();
    }

    /**
     * Only TRIM_MEMORY_UI_HIDDEN, sent when the app's UI leaves the screen, makes the analytics
     * client trim. Every other level, including more severe ones, only reaches super.
     */
    @Override
    public void onTrimMemory(int i) {
        super.onTrimMemory(i);
        if (i == Application.TRIM_MEMORY_UI_HIDDEN) {
            AceClientHolder.getInstance().trimMemory();
        }
    }
}
