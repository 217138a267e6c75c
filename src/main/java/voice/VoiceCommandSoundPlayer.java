/*
 * Plays one short prompt sound at a time from raw resources and reports its end to an optional
 * CompletionListener. Each playPrompt call releases the previous MediaPlayer, maps the prompt to a
 * resource, then prepares and starts a new player synchronously on the calling thread. The
 * listener field is read only when playback completes, so it can be set after playPrompt returns.
 */
package voice;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import app.monitor.NeloLogger;
import common.IoUtils;
import app.util2.ResourceUtils;
import com.naver.naveraudio.R;

public class VoiceCommandSoundPlayer {
    private CompletionListener listener;
    private MediaPlayer mediaPlayer;

    /**
     * The prompt comes from the lambda that captured it, so the listener learns which sound ended
     * even if the listener was replaced meanwhile.
     */
    private void onPlaybackComplete(Prompt prompt, MediaPlayer mp) {
        if (listener != null) {
            listener.onComplete(prompt);
        }
    }

    public void playPrompt(Prompt prompt) {
        releasePlayer();

        int audioResId;
        // DONE, and any value without its own case, falls to the default branch and plays
        // voice_done.
        switch (prompt) {
            case INTRO:
                audioResId = R.raw.voice_intro;
                break;
            case NOT_FOUND:
                audioResId = R.raw.voice_not_found;
                break;
            case UNKNOWN_COMMAND:
                audioResId = R.raw.voice_unknown_command;
                break;
            default:
                audioResId = R.raw.voice_done;
                break;
        }

        AssetFileDescriptor audioDescriptor = null;

        try {
            audioDescriptor = ResourceUtils.openRawFd(audioResId);

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(mp -> onPlaybackComplete(prompt, mp));
            mediaPlayer.setDataSource(audioDescriptor.getFileDescriptor(), audioDescriptor.getStartOffset(), audioDescriptor.getLength());

            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            NeloLogger.INSTANCE.logWarning("VoiceCommandSoundPlayer", "error on playSound openFd");
        } finally {
            // Closing the descriptor here is allowed because MediaPlayer does not need it open
            // once setDataSource has returned.
            IoUtils.closeQuietly(audioDescriptor);
        }
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    public enum Prompt {
        INTRO,
        DONE,
        UNKNOWN_COMMAND,
        NOT_FOUND
    }

    public interface CompletionListener {
        void onComplete(Prompt prompt);
    }
}
