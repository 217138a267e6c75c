package audiobook3;

import androidx.annotation.Nullable;

/**
 * The audio platform's id of a clip or chapter, and whether it is only a sample.
 */
public class AudioIdentity {
    @Nullable
    private final String audioId;
    private final boolean sample;

    public AudioIdentity(@Nullable String audioId, boolean sample) {
        this.audioId = audioId;
        this.sample = sample;
    }

    @Nullable
    public String getAudioId() {
        return audioId;
    }

    public boolean isSample() {
        return sample;
    }
}
