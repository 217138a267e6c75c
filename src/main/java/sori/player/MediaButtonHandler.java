/*
 * Key events come into onIntent, which keeps only the first key-down of each press. Taps of the
 * headset or play/pause key add to a static count and restart a main-thread timer, so flushPresses
 * fires once the taps stop. The capped count then goes to dispatchCount. The next and previous
 * keys call dispatchCount directly, so both routes share one mapping to sendCommand's service
 * intents.
 */
package sori.player;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import app.media.ContextIntentHandler;
import app.media.PlaybackConfigHolder;
import app.media.PlaybackConfiguration;
import app.util3.ServiceUtils;
import control.MediaButtonEventDispatcher;

/**
 * Turns media button key events into playback commands. Presses of the headset or play/pause
 * button within PRESS_WINDOW_MS of each other are counted: one press plays or pauses, two skip to
 * the next track, three to the previous one. The count goes to the running service through
 * MediaButtonEventDispatcher, or, with no service listening, as a command intent to the
 * configured media service.
 */
public class MediaButtonHandler implements ContextIntentHandler {
    static final long PRESS_WINDOW_MS = 500;

    /**
     * This state is static and shared by all instances, so the count and context last across
     * separate intents until flushPresses clears them.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static int pressCount;
    private static Context pressContext;

    private static final Runnable flushPresses = new Runnable() {
        @Override
        public void run() {
            // Four or more taps count as three. For example, taps at 0, 200, 400 and 600 ms flush
            // at 1100 ms with count 3, which skips back.
            int count = Math.min(pressCount, 3);
            Context context = pressContext;
            // The state is reset before dispatching, so the next series of taps starts again from
            // zero.
            pressCount = 0;
            pressContext = null;
            if (context != null) {
                dispatchCount(context, count);
            }
        }
    };

    public void handle(@NonNull Context context, @NonNull Intent intent) {
        onIntent(context, intent);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        sendCommand(context, "toggle_play");
    }

    @Override
    public void onIntent(@NonNull Context context, @NonNull Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Key-up events and long-press repeats are dropped, so each physical press counts once.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() > 0) {
            return;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                pressCount++;
                // The flush runs up to PRESS_WINDOW_MS later, so the application context is kept
                // when there is one.
                pressContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                // Removing and then reposting restarts the window, so the flush runs
                // PRESS_WINDOW_MS after the latest tap, not the first.
                handler.removeCallbacks(flushPresses);
                handler.postDelayed(flushPresses, PRESS_WINDOW_MS);
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                sendCommand(context, "play");
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
                sendCommand(context, "pause");
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                // This reuses the two-tap and three-tap mapping, so a skip key acts like a double
                // or triple tap.
                dispatchCount(context, 2);
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                dispatchCount(context, 3);
                break;
            default:
                break;
        }
    }

    private static void dispatchCount(@NonNull Context context, int count) {
        // When the dispatcher reports that it handled the count, no intent is sent.
        if (MediaButtonEventDispatcher.INSTANCE.dispatch(count)) {
            return;
        }
        switch (count) {
            case 2:
                sendCommand(context, "playNext");
                break;
            case 3:
                sendCommand(context, "playPrev");
                break;
            // The flush only runs after at least one tap, so from that path this case can only be
            // a count of 1.
            default:
                sendCommand(context, "toggle_play");
                break;
        }
    }

    private static void sendCommand(@NonNull Context context, @NonNull String command) {
        PlaybackConfiguration config = PlaybackConfigHolder.getConfig();
        // Without a configuration that names a media service class, the command is dropped without
        // notice.
        if (config == null || config.getMediaServiceClazz() == null) {
            return;
        }
        Intent intent = new Intent(context, config.getMediaServiceClazz());
        intent.setAction("com.naver.playback.ACTION_SERVICE");
        intent.putExtra("com.naver.playback.command", command);
        intent.putExtra("com.naver.playback.event_from_media_button", true);
        ServiceUtils.startForegroundServiceSafely(context, intent);
    }
}
