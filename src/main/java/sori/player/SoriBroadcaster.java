/*
 * Static helpers that turn player events into Android intents. Errors, actions and display
 * messages are broadcast to the service config's event receiver class. Commands go to the media
 * service through startForegroundServiceSafely. Each helper returns silently when the config or
 * class it needs is absent. The broadcasts carry the originating name under PLAYER_EVENT_FROM;
 * service commands do not. Contexts are read through Sori's checked getters.
 */
package sori.player;

import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media.PlaybackConfigHolder;
import app.media.PlaybackConfiguration;
import app.media.PlaybackReceiver;
import app.util3.ServiceUtils;

import com.naver.playback.DisplayMessage;
import com.naver.playback.exception.PlaybackException;

import java.util.HashMap;

public class SoriBroadcaster {
    public static void sendErrorBroadcast(String from, PlaybackException error) {
        PlaybackConfiguration config = PlaybackConfigHolder.getConfig();
        if (config == null) return;
        final Class<? extends PlaybackReceiver> cls = config.getEventReceiverClazz();
        if (null == cls) {
            return;
        }
        final Intent intent = new Intent(Sori.getAppContext(), cls);
        intent.setAction("com.naver.playback.action.ERROR");
        // Only the error broadcast sets FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.naver.playback.PLAYER_EVENT_FROM", from);
        // The cast selects the Parcelable putExtra overload; if the exception does not implement
        // Parcelable, this line throws ClassCastException.
        intent.putExtra("com.naver.playback.PLAYBACK_EXCEPTION", (Parcelable) error);
        Sori.getAppContext().sendBroadcast(intent);
    }

    public static void sendActionBroadcast(String from, String action) {
        // Resolves the same receiver class as sendErrorBroadcast, but through
        // Sori.getConfiguration, so before Sori.init this throws instead of returning.
        final Class<? extends PlaybackReceiver> cls = Sori.getConfiguration().getServiceClass();
        if (cls != null) {
            final Intent intent = new Intent(Sori.getAppContext(), cls);
            intent.setAction(action);
            intent.putExtra("com.naver.playback.PLAYER_EVENT_FROM", from);
            Sori.getAppContext().sendBroadcast(intent);
        }
    }

    public static void sendServiceCommand(@NonNull String command,
        @Nullable HashMap<String, String> extra) {
        PlaybackConfiguration config = PlaybackConfigHolder.getConfig();
        if (config == null) return;

        Intent intent = new Intent(Sori.getAppContext(), config.getMediaServiceClazz());
        intent.setAction("com.naver.playback.ACTION_SERVICE");
        intent.putExtra("com.naver.playback.command", command);
        // The HashMap goes in through the Serializable overload; a null map is allowed.
        intent.putExtra("com.naver.playback.extra_msg", extra);
        // Starts the service as a foreground service, unlike Sori.setUserInfo, which uses
        // startServiceSafely for the same action.
        ServiceUtils.startForegroundServiceSafely(Sori.getAppContext(), intent);
    }

    public static void sendDisplayMessage(String from, DisplayMessage msg) {
        final Class<? extends PlaybackReceiver> cls = Sori.getConfiguration().getServiceClass();
        if (cls != null) {
            final Intent intent = new Intent(Sori.getAppContext(), cls);
            intent.setAction("com.naver.playback.action.ACTION_DISPLAY_MSG");
            intent.putExtra("com.naver.playback.PLAYER_EVENT_FROM", from);
            intent.putExtra("com.naver.playback.DISPLAY_MESSAGE", (Parcelable) msg);
            Sori.getAppContext().sendBroadcast(intent);
        }
    }
}
