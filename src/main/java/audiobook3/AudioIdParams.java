package audiobook3;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * What an audio-id track is fetched with: the audio platform's id of the sound and the device
 * that asks for it.
 */
public class AudioIdParams implements Serializable {
    private final String audioId;
    private final String deviceId;

    public AudioIdParams(@NonNull String audioId, @NonNull String deviceId) {
        this.audioId = audioId;
        this.deviceId = deviceId;
    }

    @NonNull
    public String getAudioId() {
        return audioId;
    }

    @NonNull
    public String getDeviceId() {
        return deviceId;
    }
}
