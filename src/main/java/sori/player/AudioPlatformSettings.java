package sori.player;

import androidx.annotation.NonNull;

import com.naver.audio.service.audioplatform.AudioPlatformInfra;

/**
 * The audio platform the players stream from, with the service id that its play logs carry and
 * the app key of the service.
 */
public class AudioPlatformSettings {
    private final AudioPlatformInfra platformConfig;
    private final String serviceId;
    private final String appKey;

    public AudioPlatformSettings(@NonNull AudioPlatformInfra platformConfig, @NonNull String serviceId, @NonNull String appKey) {
        this.platformConfig = platformConfig;
        this.serviceId = serviceId;
        this.appKey = appKey;
    }

    @NonNull
    public AudioPlatformInfra getPlatformConfig() {
        return platformConfig;
    }

    @NonNull
    public AudioPlatformInfra getServerSettings() {
        return platformConfig;
    }

    @NonNull
    public String getServiceId() {
        return serviceId;
    }

    @Override
    public String toString() {
        return "AudioPlatformSettings{serviceId='" + serviceId + "', server=" + platformConfig.getAudioPlatformServer().getBaseUrl() + '}';
    }
}
