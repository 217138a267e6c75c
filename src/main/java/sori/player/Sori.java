/*
 * Process-wide static holder of the SDK's context, configuration, player providers and optional
 * user info. init must run once before any getter, since each getter calls checkInitialized and
 * throws IllegalStateException otherwise. init also pushes the service config into
 * PlaybackConfigHolder. Only in the main process (name equal to the package name) does it start
 * the stream proxy on the configured port, scanning high ports if that port fails. setUserInfo
 * notifies the media service by intent.
 */
package sori.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media.PlaybackConfigHolder;
import app.media.PlaybackConfiguration;
import app.util3.ProcessUtils;
import app.util3.ServiceUtils;
import streamproxy.StreamProxyServer;
import playback.log.Logger2;
import proxycache.ProxyCache;
import proxyserver.ProxyHandle;

import java.io.IOException;

/**
 * Sori프로세스 초기화 관리
 */

public class Sori {
    private static Context appContext;
    private static String appVersionName;
    private static ProviderSet playerProviders;

    private static SoriConfiguration configuration;
    private static SoriUserInfo userInfo;
    private static ProxyCache cache;
    private static StreamProxyServer streamProxy;
    /**
     * Set to true by init and never reset, so a second init throws.
     */
    private static boolean initialized = false;

    @NonNull
    public static String getAppVersionName() {
        checkInitialized();
        return appVersionName;
    }

    @NonNull
    public static SoriConfiguration getConfiguration() {
        checkInitialized();
        return configuration;
    }

    @NonNull
    public static Context getAppContext() {
        checkInitialized();
        return appContext;
    }

    @NonNull
    public static ProviderSet getPlayerProviders() {
        checkInitialized();
        return playerProviders;
    }

    @Nullable
    public static SoriUserInfo getUserInfo() {
        checkInitialized();
        return userInfo;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Sori SDK를 사용하는 App이 초기화될 때 한번 호출되어야 함
     *
     * @param context Application Context
     * @param config SoriConfiguration
     * */
    public static void init(@NonNull Context context, @NonNull SoriConfiguration config,
        @NonNull ProviderSet playerProviders) {
        if (initialized) {
            throw new IllegalStateException("init duplicated");
        }
        // Keeping the application context instead of the one passed in avoids holding an Activity
        // in a static field.
        Sori.appContext = context.getApplicationContext();
        Sori.cache = new ProxyCache(context);
        Sori.configuration = config;
        Sori.playerProviders = playerProviders;
        loadAppVersionName();
        initConfiguration(context);
        // Set before the process check, so secondary processes that return early still have Sori
        // usable, just without a proxy.
        initialized = true;
        if (Sori.configuration.isServiceEnabled()) {
            Logger2.info("Sori AppVersionName : " + appVersionName);
            Logger2.info("Sori Configuration : " + configuration);
        }

        final String processName = ProcessUtils.getCurrentProcessName(context);
        // Secondary processes, such as one whose name contains ':playback', return here without a
        // proxy; a null process name is treated the same way.
        if (processName == null || !processName.equals(context.getPackageName())) {
            return;
        }

        try {
            startProxy(config);
        } catch (IOException e) {
            // An IOException on the configured port, such as a port already bound, triggers the
            // fallback scan.
            startProxyWithFallback(config);
        }
    }

    private static void initConfiguration(Context context) {
        PlaybackConfigHolder.setConfig(context, configuration.getServiceConfig());
    }

    private static void loadAppVersionName() {
        try {
            // On NameNotFoundException only a log entry is written and appVersionName stays null.
            appVersionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.info(Log.getStackTraceString(e));
        }
    }

    private static void startProxyWithFallback(SoriConfiguration config) {
        // Stops the server left by the failed first attempt, if it is still running, before
        // retrying on other ports.
        ProxyHandle proxy = streamProxy;
        if (proxy != null && proxy.isRunning()) {
            proxy.stop();
        }

        if (config.getProxyPort() == -1) return;

        // Tries 64536 through 65535, which is 1000 ports, and stops at the first that starts. Each
        // attempt rebuilds and stores the configuration, so getProxyPort reports the port actually
        // bound.
        for (int port = 64536; port < 65536; ++port) {
            try {
                Sori.configuration = config.toBuilder().setProxyPort(port).build();
                startProxy(Sori.configuration);
                return;
            } catch (IOException e) {
                Logger2.error(Log.getStackTraceString(e));
            }
        }
        // Reached only when all 1000 ports fail. init still completes, and Sori.configuration
        // keeps the last port tried, 65535.
        Logger2.error("Failed to start StreamProxyServer");
    }

    /**
     * 로그인 사용자가 있을 경우 {@link SoriUserInfo}를 추가로 등록함.
     *
     * @param userInfo {@link SoriUserInfo}
     */
    public static void setUserInfo(@Nullable SoriUserInfo userInfo) {
        // Returns without storing userInfo when PlaybackConfigHolder has no config.
        PlaybackConfiguration config = PlaybackConfigHolder.getConfig();
        if (config == null) return;

        Sori.userInfo = userInfo;
        Logger2.info("Sori.setUserInfo() : " + userInfo);
        // Logging out (null) first sends a clear_cookies command. Both cases then send
        // clear_preload as a separate intent.
        if (userInfo == null) {
            Intent intent = new Intent(appContext, config.getMediaServiceClazz());
            intent.setAction("com.naver.playback.ACTION_SERVICE");
            intent.putExtra("com.naver.playback.command", "clear_cookies");
            ServiceUtils.startServiceSafely(appContext, intent);
        }
        Intent intent = new Intent(appContext, config.getMediaServiceClazz());
        intent.setAction("com.naver.playback.ACTION_SERVICE");
        intent.putExtra("com.naver.playback.command", "clear_preload");
        ServiceUtils.startServiceSafely(appContext, intent);
    }

    private static void startProxy(SoriConfiguration config) throws IOException {
        // -1 is the Builder default and disables the proxy.
        if (config.getProxyPort() == -1) return;

        // If start throws, streamProxy still refers to this new server, which
        // startProxyWithFallback stops if it is running.
        streamProxy = new StreamProxyServer(config.getProxyPort());
        streamProxy.start();
    }

    /**
     * Package-private so SoriPlayerManager can fail fast in its constructor.
     */
    static void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Sori has not been initialized");
        }
    }
}
