/*
 * Settings object built through Builder: app name, audio platform settings, the playback service
 * configuration and the stream proxy port, where -1 means no proxy. It has no setters. toBuilder
 * copies the current values so Sori can derive a copy with another port during its fallback scan.
 * NaverMusicSettings is accepted by the Builder but never kept, and its getter returns null.
 * isServiceEnabled is true only when a service config exists and is in debug mode.
 */
package sori.player;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media.PlaybackConfiguration;
import app.media.PlaybackReceiver;

public class SoriConfiguration {
    private String appName;
    private AudioPlatformSettings audioPlatformSettings;
    private PlaybackConfiguration serviceConfig;
    /**
     * -1 when no port was set; otherwise 1025 to 65535, as enforced by Builder.setProxyPort.
     */
    private int proxyPort;

    SoriConfiguration(@NonNull Builder builder) {
        this.appName = Builder.getAppName(builder);
        this.serviceConfig = Builder.getServiceConfig(builder);
        this.proxyPort = Builder.getProxyPort(builder);
        this.audioPlatformSettings = Builder.getAudioPlatformSettings(builder);
        Builder.getNaverMusicSettings(builder);
    }

    public Builder toBuilder() {
        // Passes the stored port through setProxyPort, which rejects -1, so this works only on a
        // configuration that has a port. startProxyWithFallback checks for -1 before calling it.
        return new Builder(appName)
            .setProxyPort(proxyPort)
            .setPlaybackConfiguration(serviceConfig)
            .setAudioPlatformSettings(audioPlatformSettings)
            .setNaverMusicSettings(null);
    }

    @NonNull public String getAppName() {
        return appName;
    }

    @Nullable public AudioPlatformSettings getAudioPlatformSettings() {
        return audioPlatformSettings;
    }

    @Nullable public NaverMusicSettings getNaverMusicSettings() {
        return null;
    }

    @Nullable public PlaybackConfiguration getServiceConfig() {
        return serviceConfig;
    }

    /**
     * Null when no service config is set; SoriBroadcaster uses this class as the broadcast target.
     */
    @Nullable public Class<? extends PlaybackReceiver> getServiceClass() {
        return null != serviceConfig ?
            serviceConfig.getEventReceiverClazz() : null;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    /**
     * Reports the service config's debug mode; Sori.init logs the configuration only when this is
     * true.
     */
    public boolean isServiceEnabled() {
        return null != serviceConfig
            && serviceConfig.isDebugMode();
    }

    @Override
    public String toString() {
        return "SoriConfiguration{"
            + "appName='" + appName + '\''
            + ", proxyServerPortNum=" + proxyPort
            + ", audioPlatformSettings=" + audioPlatformSettings
            + ", naverMusicSettings=" + null
            + '}';
    }

    public static class Builder {

        private String appName;
        private AudioPlatformSettings audioPlatformSettings;
        private PlaybackConfiguration serviceConfig;
        private int proxyPort;

        /**
         * Null and empty names both throw, with the same message.
         */
        public Builder(@NonNull String appName) {
            if (TextUtils.isEmpty(appName)) {
                throw new IllegalArgumentException("appName == null");
            }
            this.appName = appName;
            this.proxyPort = -1;
        }

        static String getAppName(Builder builder) {
            return builder.appName;
        }

        static AudioPlatformSettings getAudioPlatformSettings(Builder builder) {
            return builder.audioPlatformSettings;
        }

        static NaverMusicSettings getNaverMusicSettings(Builder builder) {
            return null;
        }

        static PlaybackConfiguration getServiceConfig(Builder builder) {
            return builder.serviceConfig;
        }

        static int getProxyPort(Builder builder) {
            return builder.proxyPort;
        }

        public SoriConfiguration build() {
            return new SoriConfiguration(this);
        }

        public Builder setAudioPlatformSettings(AudioPlatformSettings audioPlatformSettings) {
            this.audioPlatformSettings = audioPlatformSettings;
            return this;
        }

        /**
         * Ignores its argument and returns this unchanged, so call chains compile but nothing is
         * kept.
         */
        public Builder setNaverMusicSettings(NaverMusicSettings naverMusicSettings) {
            return this;
        }

        public Builder setPlaybackConfiguration(@NonNull PlaybackConfiguration serviceConfig) {
            this.serviceConfig = serviceConfig;
            return this;
        }

        /*
         * stream proxy 서비스 포트번호 설정
         * */
        public Builder setProxyPort(int proxyPort) {
            // Accepts 1025 through 65535. The -1 "no proxy" value cannot be set here; it only
            // comes from the constructor default.
            if (proxyPort <= 1024 || proxyPort > 65535) {
                // On failure the builder keeps its previous port.
                throw new IllegalArgumentException("invalid port num : " + proxyPort);
            }
            this.proxyPort = proxyPort;
            return this;
        }
    }
}
