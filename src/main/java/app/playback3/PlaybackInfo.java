/*
 * Holds an immutable snapshot of one playback moment, with every field set once in the
 * constructor; media and buffering percent are exposed only through toString.
 */
package app.playback3;

import androidx.annotation.NonNull;

import com.naver.naveraudio.player.model.Media;
import com.naver.playback.PlaybackState;

public class PlaybackInfo {
  private final Media media;
  private final PlaybackState state;
  private final long position;
  private final long duration;
  private final int bufferingPercent;

  /**
   * Position and duration are stored as given, with no check that position lies within duration.
   */
  public PlaybackInfo(@NonNull Media media, @NonNull PlaybackState state, long position, long duration,
                      int bufferingPercent) {
    this.media = media;
    this.state = state;
    this.position = position;
    this.duration = duration;
    this.bufferingPercent = bufferingPercent;
  }

  public long getDuration() {
    return duration;
  }

  public long getPosition() {
    return position;
  }

  public PlaybackState getState() {
    return state;
  }

  /**
   * Includes every field, which makes it suited to logging.
   */
  @Override
  public String toString() {
    return "PlaybackInfo{" +
        "media=" + media +
        ", state=" + state +
        ", position=" + position +
        ", duration=" + duration +
        ", bufferingPercent=" + bufferingPercent +
        '}';
  }
}
