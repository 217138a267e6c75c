package app.event;

import com.naver.playback.PlaybackState;

/**
 * 재생 위치 변경 이벤트. PlaybackMonitor sends one each second while position, duration or buffering
 * changed. Outside PLAYING and PAUSED the position is 0.
 */
public class PlaybackProgressEvent {

    private final long position;
    private final long duration;
    private final int bufferingPercent;
    private final PlaybackState state;

    public PlaybackProgressEvent(long position, long duration, int bufferingPercent, PlaybackState state) {
        this.position = position;
        this.duration = duration;
        this.bufferingPercent = bufferingPercent;
        this.state = state;
    }

    public long getPosition() {
        return position;
    }

    /**
     * The position, under the name the progress bars bind.
     */
    public long getProgress() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public int getBufferingPercent() {
        return bufferingPercent;
    }

    public int getBufferingPercentage() {
        return bufferingPercent;
    }

    public PlaybackState getState() {
        return state;
    }

    @Override
    public String toString() {
        return "PlaybackProgressEvent{" +
                "position=" + position +
                ", duration=" + duration +
                ", bufferingPercent=" + bufferingPercent +
                ", state=" + state +
                '}';
    }
}
