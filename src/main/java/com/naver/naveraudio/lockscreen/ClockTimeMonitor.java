/*
 * Delivers the current time and date to one listener whenever the system broadcasts a minute tick,
 * a time change or a time-zone change. Constructing an instance registers the receiver on the
 * given context right away. Because of that, stop() must run before that context goes away, and
 * only once, since Android throws IllegalArgumentException when unregistering a receiver that is
 * not registered. Broadcasts that arrive before setListener are dropped. The static getTimeInfo
 * builds the same snapshot from any timestamp without registering anything, so a caller can show
 * the time before the first tick.
 */
package com.naver.naveraudio.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.Calendar;
import java.util.Locale;

public class ClockTimeMonitor {

    private final Context context;

    /**
     * Null until setListener runs; publishTime checks it on every broadcast.
     */
    private TimeListener listener;

    /**
     * Only holds the timestamp of the latest publish; the snapshot itself is built from a separate
     * Calendar in buildTimeInfo.
     */
    private Calendar calendar;

    public interface TimeListener {
        void onTimeUpdated(TimeInfo timeInfo);
    }

    /**
     * Immutable snapshot of one moment in the default time zone and locale; hour is on the 24-hour
     * clock and month is 1-based.
     */
    final static class TimeInfo {
        private final boolean isMorning;
        private final int hour;
        private final int minute;
        private final int month;
        private final int dayOfMonth;
        private final String dayName;

        public TimeInfo(boolean isMorning,
                        int hour,
                        int minute,
                        int month,
                        int dayOfMonth,
                        String dayName) {
            this.isMorning = isMorning;
            this.hour = hour;
            this.minute = minute;
            this.month = month;
            this.dayOfMonth = dayOfMonth;
            this.dayName = dayName;
        }

        public int getDayOfMonth() {
            return dayOfMonth;
        }

        public String getDayName() {
            return dayName;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        public int getMonth() {
            return month;
        }
    }

    // 현재 시간 정보 생성 시 사용되는 calendar 인스턴스 생성
    private void createCalendar() {
        calendar = Calendar.getInstance();
    }

    public ClockTimeMonitor(Context context) {
        this.context = context;
        init();
    }

    // 주어진 시각을 기반으로 TimeInfo 생성
    private static TimeInfo buildTimeInfo(long timeInMillis) {
        // A fresh Calendar per call keeps this static method independent of the instance field, so
        // getTimeInfo works without a monitor.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);

        // For 14:05 this gives isMorning false, hour 14 and minute 5; a Calendar.MONTH value of 2
        // becomes month 3 below.
        boolean isMorning = calendar.get(Calendar.HOUR_OF_DAY) < 12;
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int month = calendar.get(Calendar.MONTH) + 1; // 0-indexed이므로 + 1 필요
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        String dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());

        return new TimeInfo(isMorning, hour, minute, month, dayOfMonth, dayName);
    }
  public static TimeInfo getTimeInfo(long timeInMillis) {
      return buildTimeInfo(timeInMillis);
    }
    private void init() {
        createCalendar();
        registerReceivers();
    }

    // context로부터 등록한 BroadcastReceiver 정리
    public void stop() {
        unregisterReceivers();
    }

    // 현재 시간 정보를 리스너를 통해 콜백으로 전달
    private void publishTime() {
        calendar.setTimeInMillis(System.currentTimeMillis()); // 현재 시간 설정
        if (listener != null) {
            listener.onTimeUpdated(buildTimeInfo(calendar.getTimeInMillis()));
        }
    }

    // 분이 지날 때, 시간이 바뀔 때, TimeZone이 바뀔 때 이벤트 수신
    private void registerReceivers() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // The overload taking RECEIVER_NOT_EXPORTED exists only from API 33, so older releases
        // fall back to the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(timeTickReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

        } else {
            context.registerReceiver(timeTickReceiver, intentFilter);
        }
    }

    private void unregisterReceivers() {
        context.unregisterReceiver(timeTickReceiver);
    }

    // 등록된 BroadcastReceiver로부터 이벤트를 감지하면 콜백을 통해 현재 시간 정보 publish
    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            publishTime();
        }
    };

    public void setListener(TimeListener l) {
        this.listener = l;
    }
}
