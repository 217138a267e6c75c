package app.media;

import android.content.BroadcastReceiver;

/**
 * Base of the app's receiver for playback events. The configuration names its class, and
 * SoriBroadcaster and PlaybackEventSender address their broadcasts to it.
 */
public abstract class PlaybackReceiver extends BroadcastReceiver {
}
