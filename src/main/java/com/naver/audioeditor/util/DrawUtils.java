/*
 * Stateless helpers for drawing a time-scaled waveform and its labels. getDefaultZoomLevel picks a
 * ZoomLevel from a duration, and getTimeInterval and getWaveCount map that level to seconds per
 * scale tick and to a wave count. shouldAddWaveData combines those two values to decide which
 * sampled indices are kept. The other methods turn millisecond times into zero-padded or localized
 * text, byte sizes into KB, MB or GB strings, and time fractions into pixel positions. Each switch
 * handles all nine ZoomLevel constants, so a non-null level never leaves its result at 0.
 */
package com.naver.audioeditor.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.naver.naveraudio.R;

public abstract class DrawUtils {
    /**
     * Milliseconds per second; the time helpers below multiply or divide by it.
     */
    public static final int ONE_SECOND = 1000;

    private DrawUtils() { }

    /**
     * dp를 px로 바꾸어준다.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline and rounds, so 10 dp at 480 dpi gives 10
        // * 3 = 30 px.
        return Math.round((float) dp * ((float) displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Each bound is inclusive, so 30000 still maps to ZOOM_x01 and 30001 maps to ZOOM_x02;
     * anything above 1800000 falls through to ZOOM_x09.
     */
    public static ZoomLevel getDefaultZoomLevel(long duration) {
        if (duration <= 30000) {
            return ZoomLevel.ZOOM_x01;
        } else if (duration <= 60000) {
            return ZoomLevel.ZOOM_x02;
        } else if (duration <= 180000) {
            return ZoomLevel.ZOOM_x03;
        } else if (duration <= 300000) {
            return ZoomLevel.ZOOM_x04;
        } else if (duration <= 600000) {
            return ZoomLevel.ZOOM_x05;
        } else if (duration <= 900000) {
            return ZoomLevel.ZOOM_x06;
        } else if (duration <= 1200000) {
            return ZoomLevel.ZOOM_x07;
        } else if (duration <= 1800000) {
            return ZoomLevel.ZOOM_x08;
        } else {
            return ZoomLevel.ZOOM_x09;
        }
    }

    /**
     * 그려질 milli 초를 구한다.
     */
    public static float getDrawMilliSec(ZoomLevel zoomLevel) {
        // For example, ZOOM_x03 has a 5 s tick, so this returns 5000.
        return getTimeInterval(zoomLevel) * ONE_SECOND;
    }

    /**
     * 줌레벨에 따른 눈금 한단위의 시간(초)을 구한다.
     */
    public static int getTimeInterval(ZoomLevel zoomLevel) {
        int result = 0;
        switch (zoomLevel) {
            case ZOOM_x01:
                result = 1;
                break;
            case ZOOM_x02:
                result = 2;
                break;
            case ZOOM_x03:
                result = 5;
                break;
            case ZOOM_x04:
                result = 10;
                break;
            case ZOOM_x05:
                result = 20;
                break;
            case ZOOM_x06:
                result = 30;
                break;
            case ZOOM_x07:
                result = 60;
                break;
            case ZOOM_x08:
                result = 120;
                break;
            case ZOOM_x09:
                result = 180;
                break;
        }
        return result;
    }

    public static int getWaveCount(ZoomLevel zoomLevel) {
        int result = 0;
        switch (zoomLevel) {
            case ZOOM_x01:
                result = 20;
                break;
            case ZOOM_x02:
                result = 25;
                break;
            case ZOOM_x03:
                result = 30;
                break;
            case ZOOM_x04:
                result = 35;
                break;
            case ZOOM_x05:
                result = 40;
                break;
            case ZOOM_x06:
                result = 45;
                break;
            case ZOOM_x07:
                result = 50;
                break;
            case ZOOM_x08:
                result = 55;
                break;
            case ZOOM_x09:
                result = 60;
                break;
        }
        return result;
    }

    public static boolean shouldAddWaveData(int index, ZoomLevel zoomLevel) {
        int intervalMillis = getTimeInterval(zoomLevel) * ONE_SECOND;
        int samplingCount = intervalMillis / 10;
        int totalWaveCount = getWaveCount(zoomLevel);
        // Samples between drawn waves. For ZOOM_x01 that is 1000 ms / 10 = 100 samples, and 100 /
        // 20 waves = 5.
        int drawWaveCount = samplingCount / totalWaveCount;
        // index is divided by 10 before the modulo, so for ZOOM_x01 indices 0 to 9 and 50 to 59
        // return true and 10 to 49 return false. Every level yields a nonzero drawWaveCount (5 at
        // ZOOM_x01 up to 300 at ZOOM_x09), so the modulo never divides by zero.
        int curWaveCount = (index / 10) % drawWaveCount;
        return curWaveCount == 0;
    }

    /**
     * 파형아래의 시간을 나타낸다. (분:초)
     */
    public static String toLabel(int position, int timeInterval) {
        // position counts scale ticks and timeInterval gives the seconds per tick; a zero interval
        // returns 00:00 before anything is built.
        if (timeInterval == 0) {
            return "00:00";
        }
        StringBuilder labelBuilder = new StringBuilder();
        int min = 0;
        int sec = 0;
        // For non-negative input both branches give the same split. Position 3 at 30 s gives sec
        // 90, which becomes 01:30; position 70 at 1 s gives 01:10.
        if (position >= 60) {
            min = (position * timeInterval) / 60;
            sec = (position * timeInterval) % 60;
        } else {
            sec = position * timeInterval;
            if (sec >= 60) {
                min = sec / 60;
                sec -= min * 60;
            }
        }
        // Values under 10 get a leading zero. Minutes are not wrapped into hours, so 100 minutes
        // prints as 100:00.
        if (min / 10 <= 0) {
            labelBuilder.append("0").append(min);
        } else {
            labelBuilder.append(min);
        }
        labelBuilder.append(":");
        if (sec / 10 <= 0) {
            labelBuilder.append("0").append(sec);
        } else {
            labelBuilder.append(sec);
        }
        return labelBuilder.toString();
    }

    public static String toMemory(Resources resources, long size) {
        // Zero bytes goes straight to the MB string with 0 and 0.
        if (size == 0) {
            return resources.getString(R.string.ap_draw_utils_mb, 0, 0);
        }
        // Units are decimal (1000, not 1024), and the single decimal digit is truncated. 1500000
        // bytes gives kb 1500 and m 1, so the MB string gets 1 and 5. 2300000000 gives g 2 and 3
        // for the GB string. Under 1000 bytes, kb is 0.
        int kb = (int) (size / 1000);
        int m = kb / 1000;
        if (m > 0) {
            int g = m / 1000;
            if (g > 0) {
                return resources.getString(R.string.ap_draw_utils_gb, g, (m % 1000) / 100);
            }
            return resources.getString(R.string.ap_draw_utils_mb, m, (kb % 1000) / 100);
        }
        return resources.getString(R.string.ap_draw_utils_kb, kb);
    }

    public static int toPosition(float totalTime, int curTime, float rectWidth) {
        // Any zero input returns 0. Otherwise the time fraction is scaled to the width: curTime
        // 15000 of 60000 over 400 px rounds to 100.
        if (totalTime == 0 || curTime == 0 || rectWidth == 0) {
            return 0;
        }
        return Math.round(curTime / totalTime * rectWidth);
    }

    public static String toSimpleTime(Resources resources, long miliSeconds) {
        int ms = (int) miliSeconds;
        int hour = ms / 3600000;
        int min = ms / 60000;
        int sec = ms / ONE_SECOND;
        // sec is reduced to the seconds within the current minute, while min keeps the full minute
        // count. For example, 125000 ms gives min 2 and sec 5.
        if (sec >= 60) {
            int wholeMinutes = sec / 60;
            sec  = sec - wholeMinutes * 60;
        }
        LogUtils.d("DrawUtils", "min : " + min + "  sec : " + sec);
        // The format depends on which parts are nonzero. 120000 ms has sec 0 and uses the
        // minutes-only string; 45000 ms has min 0 and uses the seconds-only string with 45.
        if (min > 0 && sec > 0) {
            return resources.getString(R.string.ap_draw_utils_min_sec, min, sec);
        } else if (min > 0) {
            return resources.getString(R.string.ap_draw_utils_min, min);
        } else {
            return resources.getString(R.string.ap_draw_utils_sec, sec);
        }
    }

    public static String toTimeMilliSeconds(long miliSeconds) {
        int ms = (int) miliSeconds;
        int min = ms / 60000;
        int sec = ms / ONE_SECOND;
        if (sec >= 60) {
            int wholeMinutes = sec / 60;
            sec  = sec - wholeMinutes * 60;
        }
        // Keeps hundredths of a second: 75430 ms gives 430 / 10 = 43, so the result is 01:15.43.
        ms = (int) (miliSeconds % ONE_SECOND) / 10;
        StringBuilder timeBuilder = new StringBuilder();
        if (min / 10 <= 0) {
            timeBuilder.append("0").append(min);
        } else {
            timeBuilder.append(min);
        }
        timeBuilder.append(":");
        if (sec / 10 <= 0) {
            timeBuilder.append("0").append(sec);
        } else {
            timeBuilder.append(sec);
        }
        timeBuilder.append(".");
        if (ms / 10 <= 0) {
            timeBuilder.append("0").append(ms);
        } else {
            timeBuilder.append(ms);
        }
        return timeBuilder.toString();
    }

    public static String toTimeSec(long miliSeconds) {
        int ms = (int) miliSeconds;
        // Same minute and second split as toTimeMilliSeconds without the fraction, so 75430 ms
        // gives 01:15.
        int min = ms / 60000;
        int sec = ms / ONE_SECOND;
        if (sec >= 60) {
            int wholeMinutes = sec / 60;
            sec  = sec - wholeMinutes * 60;
        }
        StringBuilder timeBuilder = new StringBuilder();
        if (min / 10 <= 0) {
            timeBuilder.append("0").append(min);
        } else {
            timeBuilder.append(min);
        }
        timeBuilder.append(":");
        if (sec / 10 <= 0) {
            timeBuilder.append("0").append(sec);
        } else {
            timeBuilder.append(sec);
        }
        return timeBuilder.toString();
    }

    public static float toScrollX(float ratio, int duration, int pxPerms) {
        // Any zero argument returns 0, which also keeps a zero duration out of the division.
        // Otherwise the result is ratio / duration * pxPerms, for example 500 / 1000 * 4 = 2.0.
        if (ratio == 0 || duration == 0 || pxPerms == 0) {
            return 0;
        }
        return (ratio / duration) * pxPerms;
    }

    /**
     * Ordered from the shortest to the longest time span per scale tick; getDefaultZoomLevel picks
     * later constants for longer durations.
     */
    public enum ZoomLevel {
        ZOOM_x01, ZOOM_x02, ZOOM_x03, ZOOM_x04, ZOOM_x05, ZOOM_x06, ZOOM_x07, ZOOM_x08, ZOOM_x09
    }
}
