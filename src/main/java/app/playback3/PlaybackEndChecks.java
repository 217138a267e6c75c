/*
 * Decides whether a chapter or episode counts as finished, by its complete flag or by its stored
 * position being at or near its play time.
 */
package app.playback3;

import androidx.annotation.NonNull;

import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO;
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;

public class PlaybackEndChecks {
  public static boolean isChapterFinished(@NonNull LocalAudiobookChapterVO vo) {
    return isAtEnd(vo.getPlayPosition(), vo.getChapterVO().getPlaytimeMs()) || vo.isComplete();
  }

  public static boolean isEpisodeFinished(@NonNull LocalEpisodeVO vo) {
    return isAtEnd(vo.getPlayPosition(), vo.getPlayTimeMillisec()) || vo.isComplete();
  }

  // Within three seconds of the end also counts as the end.
  public static boolean isAtEnd(long position, long playTime) {
    // With playTime 60000, position 57500 leaves a gap of 2500 and counts as the end; 56000 does
    // not.
    return (position >= playTime) || (Math.abs(position - playTime) <= 3000);
  }
}
