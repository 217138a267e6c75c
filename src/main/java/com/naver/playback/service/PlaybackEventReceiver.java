/*
 * Carries playback events between the playback service and the host app as explicit broadcasts.
 * The static senders look up the receiver class registered in PlaybackConfigHolder's
 * configuration, build an intent with an action, the sending player's id and an optional payload,
 * and broadcast it. If no configuration or receiver class is set, they send nothing. A subclass of
 * PlaybackEventReceiver gets each broadcast in onReceive, which hands it to dispatchEvent.
 * dispatchEvent drops events from players other than the current one, then maps the action to one
 * of the overridable callbacks.
 */
package com.naver.playback.service;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.naver.playback.DisplayMessage;
import com.naver.playback.Playback;
import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.PlaybackState;
import com.naver.playback.exception.PlaybackException;

import playback.log.Logger2;
import app.media.PlaybackConfigHolder;
import app.media.PlaybackConfiguration;
import app.media.PlaybackReceiver;
import sori.player.SoriPlayerManager;
import app.util3.ServiceUtils;

/**
 * Subclasses supply the abstract callbacks and are meant to be the class that the configuration
 * names as the event receiver, so the broadcasts below reach them.
 */
public abstract class PlaybackEventReceiver extends PlaybackReceiver {
    /**
     * Every sender checks the same two conditions before doing anything: a non-null configuration
     * and a non-null receiver class. The intent is addressed to that class, so the broadcast is
     * explicit.
     */
    public static class PlaybackEventSender {
        /** The form the service calls these through. */
        public static final PlaybackEventSender Companion = new PlaybackEventSender();

        /**
         * The exception is cast to Parcelable so that it can travel in the intent. On arrival,
         * dispatchEvent first asks the service to stop and remove its notification, then calls
         * onError with the exception.
         */
        public static void sendError(@NonNull Context context,
                                     @NonNull String playerId,
                                     @NonNull PlaybackException t) {
            PlaybackConfiguration config = PlaybackConfigHolder.getConfig();
            if (config == null) {
                return;
            }
            Class eventReceiver = config.getEventReceiverClazz();
            if (eventReceiver == null) {
                return;
            }

            Intent intent = new Intent(context, eventReceiver);
            intent.setAction("com.naver.playback.action.ERROR");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.naver.playback.PLAYER_EVENT_FROM", playerId);
            intent.putExtra("com.naver.playback.PLAYBACK_EXCEPTION", (Parcelable) t);
            context.sendBroadcast(intent);
        }

        /**
         * The snapshot goes through as given. On arrival, onItemChanged runs only if the snapshot
         * extra can be read back as non-null.
         */
        public static void sendItemChanged(@NonNull Context context,
                                           @NonNull String playerId,
                                           @NonNull PlaybackSnapshot playbackState) {
            PlaybackConfiguration config = PlaybackConfigHolder.getConfig();
            if (config == null) {
                return;
            }
            Class eventReceiver = config.getEventReceiverClazz();
            if (eventReceiver == null) {
                return;
            }

            Intent intent = new Intent(context, eventReceiver);
            intent.setAction("com.naver.playback.action.ITEM_CHANGED_EVENT");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.naver.playback.PLAYER_EVENT_FROM", playerId);
            intent.putExtra("com.naver.playback.PLAYBACK_STATE_SNAPSHOT", playbackState);
            context.sendBroadcast(intent);
        }

        /**
         * Unlike the other senders, this one builds its own snapshot. It wraps media.clone() and
         * sets the given position, buffered and duration values. seekByUser travels as a separate
         * boolean extra, which the receiver reads with a default of false.
         */
        public static void sendSeek(@NonNull Context context,
                                    @NonNull String playerId,
                                    @NonNull Playback media,
                                    long position,
                                    long buffered,
                                    long duration,
                                    boolean seekByUser) {
            PlaybackConfiguration config = PlaybackConfigHolder.getConfig();
            if (config == null) {
                return;
            }
            Class eventReceiver = config.getEventReceiverClazz();
            if (eventReceiver == null) {
                return;
            }

            Intent intent = new Intent(context, eventReceiver);
            intent.setAction("com.naver.playback.action.ON_SEEK");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.naver.playback.PLAYER_EVENT_FROM", playerId);
            intent.putExtra(
                    "com.naver.playback.PLAYBACK_STATE_SNAPSHOT",
                    new PlaybackSnapshot.PlaybackSnapshotBuilder(media.clone())
                            .setPositionAndBuffered(position, buffered)
                            .setDuration(duration)
                            .build()
            );
            intent.putExtra("com.naver.playback.SEEK_BY_USER", seekByUser);
            context.sendBroadcast(intent);
        }

        /**
         * The receiver reads the state out of the snapshot's Playback. A STOPPED state triggers
         * onPlaybackStopped in addition to onPlaybackStateChanged.
         */
        public static void sendPlaybackStateChanged(@NonNull Context context,
                                                    @NonNull String playerId,
                                                    @NonNull PlaybackSnapshot state) {
            PlaybackConfiguration config = PlaybackConfigHolder.getConfig();
            if (config == null) {
                return;
            }
            Class eventReceiver = config.getEventReceiverClazz();
            if (eventReceiver == null) {
                return;
            }

            Intent i = new Intent(context, eventReceiver);
            i.setAction("com.naver.playback.action.PLAYBACK_STATE_CHANGED");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("com.naver.playback.PLAYER_EVENT_FROM", playerId);
            i.putExtra("com.naver.playback.PLAYBACK_STATE_SNAPSHOT", state);
            context.sendBroadcast(i);
        }

        /**
         * Sends a bare action with only the player id and no payload. This suits actions that
         * dispatchEvent handles without extras, such as the play-next request or STOP.
         */
        public static void sendAction(@NonNull Context context,
                                      @NonNull String playerId,
                                      @NonNull String action) {
            PlaybackConfiguration config = PlaybackConfigHolder.getConfig();
            if (config == null) {
                return;
            }
            Class eventReceiver = config.getEventReceiverClazz();
            if (eventReceiver == null) {
                return;
            }

            Intent i = new Intent(context, eventReceiver);
            i.setAction(action);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("com.naver.playback.PLAYER_EVENT_FROM", playerId);
            context.sendBroadcast(i);
        }
    }

    /**
     * Returns true when the event was accepted and the action is known. It returns false when the
     * sender does not match or the action is unrecognised. For QUE_ITEMS_CHANGED it returns
     * whatever onQueueItemsChanged returns. It is final, so every subclass filters and routes
     * events the same way.
     */
    protected final boolean dispatchEvent(Context context, Intent intent) {
        // TextUtils.equals treats two nulls as equal. An intent without this extra therefore
        // passes the filter only when the current player id is also null.
        String from = intent.getStringExtra("com.naver.playback.PLAYER_EVENT_FROM");

        // Only events addressed to any player or sent by the current player are handled.
        if (!TextUtils.equals(from, "com.naver.playback.WILDCARD")
                && !TextUtils.equals(from, SoriPlayerManager.INSTANCE.getCurrentPlayerId())) {
            // Example: an event from "player-A" while the current player id is "player-B" is
            // rejected here, and no callback runs.
            return false;
        }

        String action = intent.getAction();
        if ("com.naver.playback.action.ACTION_DISPLAY_MSG".equals(action)) {
            DisplayMessage msg = intent.getParcelableExtra("com.naver.playback.DISPLAY_MESSAGE");
            // A missing message, or one with empty text, is skipped silently, but the event still
            // counts as handled.
            if (msg != null && !TextUtils.isEmpty(msg.getMessage())) {
                Logger2.info("## PlaybackEventReceiver - DISPLAY_MSG : " + msg);
                onDisplayMessage(msg);
            }
        } else if ("com.naver.playback.action.REQUEST_PLAY_PREV".equals(action)) {
            Logger2.info("## PlaybackEventReceiver - REQUEST_PLAY_PREV");
            onPlayPrevRequested();
        } else if ("com.naver.playback.action.REQUEST_PLAY_NEXT".equals(action)) {
            Logger2.info("## PlaybackEventReceiver - REQUEST_PLAY_NEXT");
            onPlayNextRequested();
        } else if ("com.naver.playback.action.REQUEST_PLAY_CURRENT".equals(action)) {
            Logger2.info("## PlaybackEventReceiver - REQUEST_PLAY_CURRENT");
            onPlayCurrentRequested();
        } else if ("com.naver.playback.action.STOP".equals(action)) {
            Logger2.info("## PlaybackEventReceiver - STOP");
        } else if ("com.naver.playback.action.FORCE_STOP_AND_PLAY_NEXT".equals(action)) {
            Logger2.info("## PlaybackEventReceiver - FORCE_STOP_AND_PLAY_NEXT");
            onPlayNextRequested();
        } else if ("com.naver.playback.action.ITEM_CHANGED_EVENT".equals(action)) {
            Logger2.info("## PlaybackEventReceiver - PLAYBACK_ITEM_CHANGED");
            PlaybackSnapshot state = intent.getParcelableExtra("com.naver.playback.PLAYBACK_STATE_SNAPSHOT");
            if (state != null) {
                onItemChanged(state);
            }
        } else if ("com.naver.playback.action.PLAYBACK_STATE_CHANGED".equals(action)) {
            PlaybackSnapshot state = intent.getParcelableExtra("com.naver.playback.PLAYBACK_STATE_SNAPSHOT");
            if (state != null) {
                // onPlaybackStateChanged runs for every state. onPlaybackStopped follows it, and
                // only for STOPPED.
                PlaybackState playbackState = state.getPlayback().getState();
                Logger2.info("## PlaybackEventReceiver - PLAYBACK_STATE_CHANGED : " + playbackState);
                onPlaybackStateChanged(state);
                if (playbackState == PlaybackState.STOPPED) {
                    onPlaybackStopped();
                }
            }
        } else if ("com.naver.playback.action.ON_SEEK".equals(action)) {
            PlaybackSnapshot state = intent.getParcelableExtra("com.naver.playback.PLAYBACK_STATE_SNAPSHOT");
            boolean seekByUser = intent.getBooleanExtra("com.naver.playback.SEEK_BY_USER", false);
            if (state != null) {
                Logger2.info("## PlaybackEventReceiver - ON_SEEK");
                onSeek(state, seekByUser);
            }
        } else if ("com.naver.playback.action.PLAYER_CHANGED".equals(action)) {
            Logger2.info("## PlaybackEventReceiver - PLAYER_CHANGED");
            // After the filter above, from is either the wildcard string or the current player id.
            // The callback receives that value, not a new id taken from the intent.
            onPlayerChanged(from);
        } else if ("com.naver.playback.action.ERROR".equals(action)) {
            Logger2.info("## PlaybackEventReceiver - ERROR");
            // The stop command is sent before onError runs, so the service is already being told
            // to stop when the subclass sees the error. The exception passed on is null if the
            // extra is missing.
            sendServiceCommand(context, "stop_and_remove_notification");
            onError((PlaybackException) intent.getParcelableExtra("com.naver.playback.PLAYBACK_EXCEPTION"));
        } else if ("com.naver.playback.action.CANCEL_RUNNING_FOREGROUND".equals(action)) {
            Logger2.info("## PlaybackEventReceiver - CANCEL_RUNNING_FOREGROUND");
            onCancelRunningForeground();
        } else if ("com.naver.playback.action.QUE_ITEMS_CHANGED".equals(action)) {
            Logger2.info("## PlaybackEventReceiver - QUE_ITEMS_CHANGED");
            // This is the only branch that passes the callback's result through as the return
            // value, so a subclass can report the event as unhandled.
            return onQueueItemsChanged();
        } else if ("com.naver.playback.action.PLAY_INDEX_CHANGED".equals(action)) {
            Logger2.info("## PlaybackEventReceiver - PLAY_INDEX_CHANGED");
            onPlayIndexChanged();
        } else {
            // Unknown actions report false so that a caller of dispatchEvent can try its own
            // handling.
            return false;
        }

        return true;
    }

    /**
     * Starts the configured media service with the generic service action and the command string
     * as an extra. Without a configuration it does nothing. ERROR events use it with
     * "stop_and_remove_notification".
     */
    protected void sendServiceCommand(final Context context, String command) {
        PlaybackConfiguration config = PlaybackConfigHolder.getConfig();
        if (config == null) {
            return;
        }

        final Intent intent = new Intent(context, config.getMediaServiceClazz());
        intent.setAction("com.naver.playback.ACTION_SERVICE");
        intent.putExtra("com.naver.playback.command", command);
        ServiceUtils.startServiceSafely(context, intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Logger2.warn("## PlaybackEventReceiver.onReceive() : intent == null");
            return;
        }

        // The boolean result is discarded here. A subclass that needs it can override onReceive
        // and call dispatchEvent itself.
        dispatchEvent(context, intent);
    }

    /**
     * The three request hooks have empty defaults, so subclasses override only the ones they need.
     * Without an override, the matching actions are still reported as handled.
     */
    @Deprecated
    @MainThread
    protected void onPlayPrevRequested() {
    }

    @Deprecated
    @MainThread
    protected void onPlayNextRequested() {
    }

    @Deprecated
    @MainThread
    protected void onPlayCurrentRequested() {
    }

    @MainThread
    protected abstract void onDisplayMessage(DisplayMessage msg);

    @MainThread
    protected abstract void onError(PlaybackException error);

    @MainThread
    protected abstract void onCancelRunningForeground();

    /**
     * It is called for PLAY_INDEX_CHANGED with no payload, so any new index has to be read from
     * elsewhere.
     */
    protected abstract void onPlayIndexChanged();

    @MainThread
    protected abstract void onItemChanged(@NonNull PlaybackSnapshot snapshot);

    @MainThread
    protected abstract void onPlaybackStateChanged(@NonNull PlaybackSnapshot snapshot);

    /**
     * Its result becomes dispatchEvent's result for QUE_ITEMS_CHANGED.
     */
    protected abstract boolean onQueueItemsChanged();

    @MainThread
    protected abstract void onSeek(PlaybackSnapshot playbackState, boolean userAction);

    @MainThread
    protected abstract void onPlayerChanged(@NonNull String playerId);

    /**
     * It is called only after onPlaybackStateChanged has already received the STOPPED snapshot.
     */
    @MainThread
    protected abstract void onPlaybackStopped();
}
