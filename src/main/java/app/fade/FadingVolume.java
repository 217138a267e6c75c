/*
 * Computes a playback volume that holds steady until a fade window near the end of the track and
 * then falls linearly to zero. The fade starts durationMs plus 2000 ms before totalDurationMs, so
 * at the starting volume of 1 it reaches zero 2000 ms before the end. setVolume changes the level
 * that the fade starts from.
 */
package app.fade;

import androidx.annotation.FloatRange;

public class FadingVolume {
    private final long durationMs;
    private float volume;

    public FadingVolume(long durationMs) {
        this(durationMs, 1.0f);
    }

    public FadingVolume(long durationMs, float initialVolume) {
        this.volume = initialVolume;
        this.durationMs = durationMs;
    }

    @FloatRange(from=0, to=1)
    public float volumeAt(long positionMs, long totalDurationMs) {
        // Example: a total of 60000 and a durationMs of 3000 give a start of 55000. With volume 1,
        // position 56500 returns 0.5 and position 58000 returns 0. A track shorter than the window
        // starts the fade at 0.
        long v = totalDurationMs - (durationMs + 2000);
        long startPosition = Math.max(v, 0);
        if (positionMs > startPosition) {
            // The drop is relative to durationMs, so a starting volume below 1 reaches the floor
            // of 0 sooner. With volume 0.5, the fade above ends at 56500.
            return Math.max(volume - ((float)(positionMs - startPosition) / durationMs), 0);
        } else {
            return volume;
        }
    }

    public boolean hasDuration() {
        return durationMs > 0;
    }

    public void setVolume(@FloatRange(from=0, to=1) float v) {
        this.volume = v;
    }
}
