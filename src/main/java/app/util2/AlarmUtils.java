package app.util2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class AlarmUtils {
    /**
     * 알람 취소 함수
     * @param context: context
     * @param pendingIntent: 스케줄러 등록한 pendingIntent
     */
    public static void cancelAlarm(Context context, PendingIntent pendingIntent) {
        // Null input does nothing.
        if (context == null || pendingIntent == null) {
            return;
        }
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
        // The PendingIntent is cancelled too, so it can no longer be used to schedule again.
        pendingIntent.cancel();
    }

    /**
     * 알람 등록 함수
     *
     * @param context         context
     * @param pendingIntent   알람이 울릴 때 실행될 pendingIntent
     * @param triggerAtMillis 알람이 울릴 시간 (밀리초), 현재 시간 기준으로 계산
     * @return 알람 등록 성공 여부
     */
    public static boolean scheduleAlarm(Context context, PendingIntent pendingIntent, long triggerAtMillis) {
        if (context == null || pendingIntent == null) {
            return false;
        }
        // The argument is a delay from now. For example, 60000 becomes a wall-clock time one
        // minute from now.
        triggerAtMillis += System.currentTimeMillis();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12 and later without exact-alarm permission, this opens the settings
            // screen and returns false; nothing is scheduled, so the caller must try again.
            if (!alarmManager.canScheduleExactAlarms()) {
                // 정확한 알람 설정 권한이 없을 때 설정 화면으로 이동
                Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                // NEW_TASK is needed because the context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                return false;
            }
            // The same PendingIntent is used as the alarm clock's show intent and as the
            // operation.
            AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(triggerAtMillis, pendingIntent);
            alarmManager.setAlarmClock(info, pendingIntent);
            return true;
        } else {
            AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(triggerAtMillis, pendingIntent);
            alarmManager.setAlarmClock(info, pendingIntent);
            return true;
        }

    }
}
