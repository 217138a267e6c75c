/*
 * Runs a single sleep timer, either as an alarm broadcast to SleepTimerReceiver after a duration
 * or as a stop-after-current-clip mode. The end time and the after-clip flag are saved in
 * PlaybackSettings so init can restore them. While an alarm is pending, a handler ticks each
 * second to refresh the ongoing notification through SleepTimerNotifier. init must run before any
 * other method, since it is the only place context and notifier are set. Every PendingIntent
 * lookup uses request code 411 and the same intent, so they all find the one created in
 * startTimer.
 */
package com.naver.naveraudio.playback;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import app.event.PlaybackSettingsEvent;

import app.playback.settings.SleepTimer;

import app.tracking.Tracker;

import app.playback3.PlaybackSettings;

import app.util2.AlarmUtils;
import app.util2.PendingIntentFlags;
import app.util2.ResourceUtils;

import com.naver.naveraudio.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public enum SleepTimerManager {

    INSTANCE;

    /**
     * The constructor gives this a background thread's looper. init then replaces it with a
     * handler on the calling thread's looper.
     */
    private Handler handler;
    private HandlerThread handlerThread;
    private Context context;
    /**
     * End time in wall-clock milliseconds. -1 means no timer is set.
     */
    private long endTimeMillis;
    private boolean afterCurrentClip;
    private SleepTimerNotifier notifier;

    SleepTimerManager() {
        handlerThread = new HandlerThread("TimerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Builds the same component and action every time, which the PendingIntent lookups depend on
     * to match.
     */
    private Intent createTimerIntent() {
        Intent intent = new Intent(context, SleepTimerReceiver.class);
        intent.setAction(SleepTimerReceiver.ACTION_TIMER_COMPLETE);
        return intent;
    }

    /**
     * For example, 125000 ms left gives 2 minutes and 125 - 120 = 5 seconds. The string resource
     * decides how they are shown.
     */
    private String formatRemainingTime() {
        long millisRemaining = endTimeMillis - System.currentTimeMillis();
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisRemaining);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisRemaining) -
            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisRemaining));
        return String.format(Locale.getDefault(), ResourceUtils.getString(R.string.sleep_timer_format), minutes, seconds);
    }

    private boolean isTimerPending() {
        Intent intent = createTimerIntent();
        // FLAG_NO_CREATE returns null instead of creating an intent. A timer counts as pending
        // only if the alarm intent exists and its end time is still ahead.
        PendingIntent existing = PendingIntent.getBroadcast(
            context, 411, intent,
            PendingIntentFlags.withImmutableFlag(PendingIntent.FLAG_NO_CREATE));
        return existing != null && endTimeMillis > System.currentTimeMillis();
    }

    private void updateCountdown() {
        // -1 is set on cancel and on finish, so a tick already queued then does nothing and the
        // loop stops.
        if (endTimeMillis == -1) {
            return;
        }

        String timeText = formatRemainingTime();
        String notificationText = String.format(Locale.getDefault(),
                context.getString(R.string.rest_sleep_timer_time), timeText);
        notifier.updateNotificationText(notificationText);

        // A new tick is scheduled only while the end time is ahead, so the countdown ends by
        // itself at expiry.
        if (endTimeMillis > System.currentTimeMillis()) {
            scheduleCountdown();
        }
    }

    private void scheduleCountdown() {
        handler.postDelayed(this::updateCountdown, 1000);
    }

    /**
     * Initialize Sleep Timer with a Context.
     */
    public void init(Context context) {
        this.context = context;
        notifier = new SleepTimerNotifier(context);
        // The no-argument Handler uses the calling thread's looper. The thread started in the
        // constructor is then quit, and quitSafely lets its already-due messages run.
        handler = new Handler();
        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }

        // Restore state from settings
        endTimeMillis = PlaybackSettings.getInstance().getReservedTime(-1);
        afterCurrentClip = PlaybackSettings.getInstance().isStopPlayingNextTrack();

        // Check current state and setup timer if needed
        switch (getState()) {
            case 2: // After current clip mode
                notifier.showRunningNotification(
                    context.getString(R.string.sleep_timer_running),
                    context.getString(R.string.after_current_clip)
                );
                break;

            // A restored pending timer reposts its notification and resumes the per-second
            // countdown.
            case 1: // Timer is running
                notifier.showRunningNotification(
                    context.getString(R.string.sleep_timer_running),
                    formatRemainingTime()
                );
                scheduleCountdown();
                break;
        }
    }

    /**
     * Start the sleep timer to expire.
     *
     * @param durationMillis Duration in milliseconds.
     * @return true if started the timer; false if not.
     */
    public boolean startTimer(long durationMillis) {
        // Cancelling first clears any earlier alarm, the after-clip mode, the notification and
        // queued ticks, so only one timer exists at a time.
        cancelTimer();

        Intent intent = createTimerIntent();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
               context, 411, intent,
               PendingIntentFlags.withImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT));
        boolean scheduled = AlarmUtils.scheduleAlarm(context, pendingIntent, durationMillis);
        // On failure the state stays as cancelTimer left it and false is returned.
        if (scheduled) {
            // For example, now 1000000 with a duration of 600000 gives a saved end time of
            // 1600000.
            endTimeMillis = System.currentTimeMillis() + durationMillis;
            PlaybackSettings.getInstance().setReservedTime(endTimeMillis);

            // Show notification with formatted time
            String timeText = formatRemainingTime();
            String notificationText = String.format(Locale.getDefault(),
                    context.getString(R.string.rest_sleep_timer_time), timeText);
            notifier.showRunningNotification(context.getString(R.string.sleep_timer_running),
                    notificationText);

            // The first countdown tick runs one second later.
            scheduleCountdown();

            // Track the timer change
            Tracker.INSTANCE.track(new PlaybackSettingsEvent(PlaybackSettingsEvent.ChangeType.SLEEP_TIMER_CHANGED));
        }

        return scheduled;
    }

    /**
     * Cancels the sleep timer to expire.
     */
    public void cancelTimer() {
        Intent intent = createTimerIntent();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
               context, 411, intent,
               PendingIntentFlags.withImmutableFlag(PendingIntent.FLAG_NO_CREATE));
        if (pendingIntent != null) {
            AlarmUtils.cancelAlarm(context, pendingIntent);
        }
        endTimeMillis = -1;
        afterCurrentClip = false;
        PlaybackSettings.getInstance().setStopPlayingNextTrack(false);
        PlaybackSettings.getInstance().setReservedTime(-1);
        notifier.cancelNotification();
        // A null token removes every queued countdown tick.
        handler.removeCallbacksAndMessages(null);
        // The change is tracked even when no timer was running.
        Tracker.INSTANCE.track(new PlaybackSettingsEvent(PlaybackSettingsEvent.ChangeType.SLEEP_TIMER_CHANGED));
    }

    /**
     * Called when the timer completes. Cancels the alarm and shows the finished notification.
     */
    public void onTimerFinished() {
        // Resets the same state as cancelTimer and also sets the selected option to NONE. It shows
        // the finished notification instead of cancelling it. Queued ticks are left in place and
        // stop on the -1 check in updateCountdown.
        Intent intent = createTimerIntent();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
            context, 411, intent,
            PendingIntentFlags
                .withImmutableFlag(PendingIntent.FLAG_NO_CREATE));
        if (pendingIntent != null) {
            AlarmUtils.cancelAlarm(context, pendingIntent);
        }
        endTimeMillis = -1;
        afterCurrentClip = false;
        PlaybackSettings.getInstance().setStopPlayingNextTrack(false);
        PlaybackSettings.getInstance().setReservedTime(-1);
        PlaybackSettings.getInstance().setSelectedOptionId(SleepTimer.NONE);
        notifier.showFinishedNotification();
        Tracker.INSTANCE.track(new PlaybackSettingsEvent(PlaybackSettingsEvent.ChangeType.SLEEP_TIMER_CHANGED));
    }

    /**
     * Start the timer to stop playback after the current clip ends.
     */
    public void startAfterCurrentClip() {
        // The after-clip mode uses no alarm. cancelTimer has already set the end time to -1, so no
        // countdown runs.
        cancelTimer();
        afterCurrentClip = true;
        // Store in settings
        PlaybackSettings.getInstance().setStopPlayingNextTrack(true);
        notifier.showRunningNotification(
            context.getString(R.string.sleep_timer_running),
            context.getString(R.string.after_current_clip)
        );
        Tracker.INSTANCE.track(new PlaybackSettingsEvent(PlaybackSettingsEvent.ChangeType.SLEEP_TIMER_CHANGED));
    }

    /**
     * Check if timer is set to stop after current clip.
     *
     * @return true if timer is scheduled to stop after current audio.
     */
    boolean isAfterCurrentClip() {
        return afterCurrentClip;
    }

    /**
     * Check if there is an active sleep timer.
     *
     * @return true if timer is set; false if not.
     */
    public boolean isRunning() {
        int state = getState();
        // Both the after-clip mode and a pending alarm count as running.
        return state == 2 || state == 1;
    }

    public int getState() {
        // The after-clip flag is checked before the alarm, so state 2 takes precedence over state
        // 1.
        if (afterCurrentClip) {
            // 2 - timer is set to run after current clip
            return 2;
        }
        if (isTimerPending()) {
            // 1 - timer is pending
            return 1;
        }
        // 0 - timer is not set
        return 0;
    }
}
