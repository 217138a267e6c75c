/*
 * Static helpers for the notice screens: timing checks on a notice's display window, persistence
 * in several SharedPreferences files, version checks for update notices, and launching links or
 * update screens. The file pref_key_notices keys every entry by notice id and holds either a
 * Boolean confirmed flag from addConfirmedNotice or a Long close-until time from
 * setSaveCloseOption under the same key, so the readers treat a value of the other type as absent.
 * Saved update info and its time live in pref_key_saved_update, and the new-count check time lives
 * in pref_key_notice_count_update. Every launch goes through startActivityForResult with request
 * code 20000, so the context passed to showLink, updateApp and the store helper must be an
 * Activity.
 */
package com.nhn.android.navernotice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import com.naver.naveraudio.R;

public class NaverNoticeUtil {
    /**
     * Writes the flag under the notice id as a Boolean. The capacity trim runs first, so the file
     * holds about twenty entries after the write. A null context does nothing.
     */
    public static void addConfirmedNotice(Context context, int noticeId, boolean isDontShow) {
        if (context == null) {
            return;
        }

        generatorNoticeListsCapaicty(context);

        SharedPreferences pref = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putBoolean(String.valueOf(noticeId), isDontShow);
        editor.commit();
    }

    /**
     * Converts using the app's display density and truncates toward zero: 3 dp at density 1.5
     * gives 4.5, so 4 is returned. Any exception, such as one from a null context, yields 0.
     */
    public static int dp2px(Context context, float dp) {
        int px = 0;
        try {
            px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    context.getApplicationContext().getResources().getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return px;
    }

    /**
     * Once the notices file has 20 or more entries, deletes the one with the smallest numeric key,
     * one entry per call. For example, with 20 entries whose lowest id is 5, key "5" is removed
     * and the caller's write brings the count back to 20. Every key must parse as an integer,
     * otherwise NumberFormatException leaves this method and its caller.
     */
    @SuppressWarnings("unchecked")
    private static void generatorNoticeListsCapaicty(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
        Map<String, ?> map = pref.getAll();
        if (map.size() >= 20) {
            Iterator iter = map.entrySet().iterator();
            int minKey = 0;
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                int key = Integer.valueOf((String) entry.getKey());
                // minKey 0 serves as the not-yet-set marker, so the first key seen always becomes
                // the starting minimum.
                if (minKey == 0 || minKey > key) {
                    minKey = key;
                }

            }
            Editor editor = pref.edit();
            editor.remove(String.valueOf(minKey));
            editor.commit();
            map = pref.getAll();
        }
    }

    /**
     * Returns 0 for a null notice, or when the end date or time is missing or does not match the
     * yyyy-MM-dd HH:mm pattern; callers treat 0 as an unusable time.
     */
    public static long getEndTimeInLong(NaverNoticeData notice) {
        if (notice == null) {
            return 0;
        }
        String endTime = makeTimeString(notice.getExpsEndDate(), notice.getExpsEndTime());
        return getTimeInLong(endTime);
    }

    /**
     * When nothing is stored yet, a time three days before now is written and returned; later
     * calls return that stored value until setNewNoticeCountUpdateTime changes it. The offset is
     * 1000*60*60*24*3 = 259,200,000 ms, which still fits in int arithmetic.
     */
    public static long getNewNoticeCountUpdateTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pref_key_notice_count_update",
                                                                      Context.MODE_PRIVATE);
        long updateTime = pref.getLong("pref_key_notice_count_update", 0);
        if (updateTime == 0) {
            Date updateDate = Calendar.getInstance().getTime();
            updateTime = updateDate.getTime() - 1000 * 60 * 60 * 24 * 3;
            setNewNoticeCountUpdateTime(context, updateTime);
        }

        return updateTime;
    }

    /**
     * Reads the close-until time stored by setSaveCloseOption. Returns 0 when nothing is stored,
     * and also when the key holds the Boolean confirmed flag, because getLong then throws
     * ClassCastException and the exception is caught.
     */
    public static long getSaveCloseOption(Context context, String id) {
        SharedPreferences pref = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
        long time = 0;
        try {
            time = pref.getLong(id, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * Restores the notice written by saveUpdateNoticeInfo; a null context or any deserialization
     * failure returns null.
     */
    @Nullable
    public static NaverNoticeData getSavedUpdateNoticeInfo(Context context) {
        if (context != null) {
            try {
                SharedPreferences preferences = context.getSharedPreferences(
                        "pref_key_saved_update", Context.MODE_PRIVATE);
                return (NaverNoticeData) ObjectSerializer
                        .deserialize(preferences.getString("saved_updateinfo", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns 0 until setSavedUpdateTime has stored a value.
     */
    public static long getSavedUpdateTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("pref_key_saved_update",
                                                                             Context.MODE_PRIVATE);
        return preferences.getLong("saved_updatetime", 0);
    }

    /**
     * Follows the same rules as getEndTimeInLong, applied to the start date and time.
     */
    public static long getStartTimeInLong(NaverNoticeData notice) {
        if (notice == null) {
            return 0;
        }
        String startTime = makeTimeString(notice.getExpsStartDate(), notice.getExpsStartTime());
        return getTimeInLong(startTime);
    }

    /**
     * Parses with the device's default time zone and locale. A null string from makeTimeString
     * makes parse throw, which is caught and gives 0.
     */
    private static long getTimeInLong(String displayTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long time = 0;
        try {
            Date date = formatter.parse(displayTime);
            time = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Both ends are inclusive, so a notice is inside its window at exactly its start and at
     * exactly its end instant.
     */
    private static boolean isBetween(long start, long end, long now) {
        if (now >= start && now <= end) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false when the id is absent, when the stored flag is false, or when the key holds a
     * Long close option, since getBoolean then throws and the exception is caught.
     */
    public static boolean isConfirmedNotice(Context context, int noticeId) {
        SharedPreferences pref = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
        boolean isConfirmed = false;
        try {
            isConfirmed = pref.getBoolean(String.valueOf(noticeId), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConfirmed;
    }

    /**
     * Returns true unless the installed versionCode is below the notice's update version; for
     * example, installed 120 against 121 gives false. A null context counts as up to date. An
     * unparsable update version throws NumberFormatException, which is not caught here.
     */
    public static boolean isLatestAppVersion(Context context, NaverNoticeData notice) {
        if (context == null) {
            return true;
        }

        boolean isLatestVersion = true;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            int updateVersion = Integer.parseInt(notice.getUpdateVersion());
            if (versionCode < updateVersion) {
                isLatestVersion = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return isLatestVersion;

    }

    /**
     * Returns true when the installed app is newer than the notice's version. It also returns true
     * when the versions are equal and the notice saved by saveUpdateNoticeInfo has the same
     * version and a sequence number no lower than the incoming one. Example: installed 50, notice
     * 50 with seq 8, and saved 50 with seq 7 gives false; an incoming seq of 7 gives true. An
     * older install, or no saved notice, gives false.
     */
    public static boolean isLatestUpdateNoticeData(Context context, NaverNoticeData noticeData) {
        if (context == null) {
            return false;
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            int updateVersion = Integer.parseInt(noticeData.getUpdateVersion());
            if (versionCode > updateVersion) {
                return true;
            } else if (versionCode == updateVersion) {
                NaverNoticeData savedUpdateNotice = getSavedUpdateNoticeInfo(context);
                if (savedUpdateNotice == null) {
                    return false;
                } else {
                    int savedNoticeVersion = Integer.parseInt(savedUpdateNotice.getUpdateVersion());
                    if (updateVersion != savedNoticeVersion) {
                        return false;
                    }
                    int savedSeqNumber = savedUpdateNotice.getSeq();
                    int currentApiSeqNumber = noticeData.getSeq();
                    if (currentApiSeqNumber <= savedSeqNumber) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isMarketWeb(String url) {
        boolean value = false;
        if (url.startsWith("http://market.android.com/details?")) {
            value = true;
        } else if (url.startsWith("http://market.android.com/search?")) {
            value = true;
        }
        return value;
    }

    /**
     * Returns true only when the store package named here is installed; a null context or a
     * missing package gives false.
     */
    public static boolean isNaverAppStoreInstalled(Context context) {
        if (context != null) {
            try {
                PackageInfo naverPackageInfo = context.getPackageManager().getPackageInfo("com.nhn.android.appstore",
                                                                                                 PackageManager
                                                                                                         .GET_META_DATA);
                return naverPackageInfo != null;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return false;
    }

    /**
     * A notice counts as new when both times parse, it has not yet ended, and it started after
     * checkTime. For example, a start of 1,000 ms with a checkTime of 900 is new, and with a
     * checkTime of 1,000 it is not.
     */
    public static boolean isNewNotice(Context context, NaverNoticeData notice, long checkTime) {
        try {
            long now = Calendar.getInstance().getTime().getTime();
            long start = getStartTimeInLong(notice);
            long end = getEndTimeInLong(notice);
            if (start == 0 || end == 0) {
                return false;
            }

            if (end < now) {
                return false;
            }

            boolean isNew = start > checkTime;

            return isNew;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Scans every entry instead of looking up the key, and reports true only when the matching
     * entry holds a Boolean, so an id whose value is a Long close option reports false. A
     * non-numeric key throws NumberFormatException out of the scan.
     */
    public static boolean isNoticeKey(Context context, int noticeId) {
        SharedPreferences pref = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
        Map<String, ?> map = pref.getAll();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            int key = Integer.valueOf(entry.getKey());
            Object value = entry.getValue();

            if (noticeId == key) {
                if (value instanceof Boolean) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves the passed Date forward one day in place before comparing. The caller's object
     * therefore changes, and the notice counts as out of date only after a full day past
     * endDateTime has gone by.
     */
    public static boolean isOutOfDateNotice(Date endDateTime) {
        Date currentTime = Calendar.getInstance().getTime();
        endDateTime.setDate(endDateTime.getDate() + 1);

        if (currentTime.after(endDateTime)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A notice is valid when both times parse and the current moment lies between them, ends
     * included; unparsable times make the notice invalid.
     */
    public static boolean isValidNotice(NaverNoticeData notice) {
        try {
            long now = Calendar.getInstance().getTime().getTime();
            long start = getStartTimeInLong(notice);
            long end = getEndTimeInLong(notice);

            if (start == 0 || end == 0) {
                return false;
            } else {
                return isBetween(start, end, now);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Joins the date and time with one space to fit the yyyy-MM-dd HH:mm pattern. Returns null
     * when either part is null or empty, which getTimeInLong turns into 0.
     */
    private static String makeTimeString(String date, String time) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(date).append(" ").append(time);
        return sb.toString();
    }

    private static void removeConfirmNotice(Context context, int noticeId) {
        SharedPreferences pref = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.remove(String.valueOf(noticeId));
        editor.commit();
    }

    /**
     * Acts only when the id holds a Boolean. A true flag is replaced by the Long -1 close option;
     * a false flag is simply removed, leaving the key absent.
     */
    public static void removeEventSaveData(Context context, int noticeID) {
        if (isNoticeKey(context, noticeID)) {
            if (isConfirmedNotice(context, noticeID)) {
                removeConfirmNotice(context, noticeID);
                // After this, isNoticeKey reports false for the id, because the value is now a
                // Long.
                setSaveCloseOption(context, noticeID, -1);
            } else {
                removeConfirmNotice(context, noticeID);
            }
        }
    }

    /**
     * Refills the six static settings of NaverNoticeManager from the keys written by
     * saveImportantBundleState. Absent keys become null, 0 or false, so a bundle without these
     * keys resets the settings.
     */
    public static void restoreImportantBundleState(Bundle state) {
        if (state != null) {
            NaverNoticeManager.sServerDomain = state.getString("server_domain");
            NaverNoticeManager.sServerType = state.getInt("intent_host_domain");
            NaverNoticeManager.sAppCode = state.getString("app_name");
            NaverNoticeManager.sNClicksUserAgent = state.getString("intent_user_agent");
            NaverNoticeManager.sNClicksReferer = state.getString("intent_referer");
            NaverNoticeManager.sIsTest = state.getBoolean("is_test");
        }
    }

    /**
     * Writes the same six keys that restoreImportantBundleState reads; renaming a key on only one
     * side loses that value when the screen is recreated.
     */
    public static void saveImportantBundleState(Bundle state) {
        if (state != null) {
            state.putString("server_domain", NaverNoticeManager.sServerDomain);
            state.putInt("intent_host_domain", NaverNoticeManager.sServerType);
            state.putString("app_name", NaverNoticeManager.sAppCode);
            state.putString("intent_user_agent", NaverNoticeManager.sNClicksUserAgent);
            state.putString("intent_referer", NaverNoticeManager.sNClicksReferer);
            state.putBoolean("is_test", NaverNoticeManager.sIsTest);
        }
    }

    /**
     * Stores the notice, serialized to a string, under saved_updateinfo, which
     * isLatestUpdateNoticeData later compares against. A serialization failure is logged and
     * nothing is written.
     */
    public static void saveUpdateNoticeInfo(Context context, NaverNoticeData noticeData) {
        try {
            String str = ObjectSerializer.serialize(noticeData);
            SharedPreferences preferences = context.getSharedPreferences("pref_key_saved_update",
                                                                                 Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putString("saved_updateinfo", str);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the baseline read by getNewNoticeCountUpdateTime.
     */
    public static void setNewNoticeCountUpdateTime(Context context, long updateTime) {
        SharedPreferences pref = context.getSharedPreferences("pref_key_notice_count_update",
                                                                      Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putLong("pref_key_notice_count_update", updateTime);
        editor.commit();
    }

    /**
     * date is a number of days from now: 7 stores the current time plus seven days in
     * milliseconds, while -1 stores the Long -1 marker unchanged. In both cases the Long replaces
     * any Boolean flag under the same id.
     */
    public static void setSaveCloseOption(Context context, int noticeId, int date) {
        if (date != -1) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, date);

            setSaveCloseOption(context, String.valueOf(noticeId), calendar.getTimeInMillis());
        } else {
            setSaveCloseOption(context, String.valueOf(noticeId), -1L);
        }
    }

    public static void setSavedUpdateTime(Context context, long updateTime) {
        SharedPreferences preferences = context.getSharedPreferences("pref_key_saved_update",
                                                                             Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putLong("saved_updatetime", updateTime);
        editor.commit();
    }

    /**
     * Builds a one-button alert. Exceptions from show are caught and logged, so the caller
     * continues.
     */
    public static void showAlertDialog(String message, Context context, DialogInterface.OnClickListener positiveClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(context.getResources().getString(R.string.positiveButtonText),
                                  positiveClickListener);
        AlertDialog dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLink(Context context, String url) {
        if (url.startsWith("market://") ||
                isMarketWeb(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                ((Activity) context).startActivityForResult(intent, 20000);
            } catch (Throwable t) {
                t.printStackTrace();
                try {
                    intent = new Intent(context, NaverNoticeBrowser.class);
                    intent.setData(Uri.parse(url.startsWith("market://")
                            ? url.replaceFirst("market://", "https://play.google.com/store/apps/") : url));
                    ((Activity) context).startActivityForResult(intent, 20000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Intent intent = null;
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                intent = new Intent(context, NaverNoticeBrowser.class);
                intent.setData(Uri.parse(url));
            } else {
                // Non-web schemes use a plain view intent with no catch around the launch, so an
                // ActivityNotFoundException reaches the caller.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            }
            ((Activity) context).startActivityForResult(intent, 20000);
        }
    }

    public static void updateApp(Context context, NaverNoticeData noticeData) {
        if (context != null && noticeData != null) {
            if (updateWithAppStoreApp(context, noticeData)) {
                return;
            }
            if (TextUtils.isEmpty(noticeData.getLinkURL())) {
                // This launch has no catch, so a device without a market handler throws
                // ActivityNotFoundException to the caller.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                StringBuilder sb = new StringBuilder();
                sb.append("market://details?id=").append(context.getPackageName());
                intent.setData(Uri.parse(sb.toString()));
                ((Activity) context).startActivityForResult(intent, 20000);
            } else {
                showLink(context, noticeData.getLinkURL());
            }
        }
    }

    /**
     * Returns true only when the notice asks for the store app with Y in any letter case, that
     * package is installed, and the launch did not throw. Every other path returns false, so
     * updateApp falls back.
     */
    private static boolean updateWithAppStoreApp(Context context, NaverNoticeData noticeData) {
        if (context != null && noticeData != null) {
            if ("Y".equalsIgnoreCase(noticeData.getAppStoreYN())) {
                if (isNaverAppStoreInstalled(context)) {
                    try {
                        StringBuilder sb = new StringBuilder();
                        sb.append("appstore://store?version=7&action=view&packageName=").append(context.getPackageName());
                        Uri uri = Uri.parse(sb.toString());
                        Intent intent = new Intent();
                        intent.setData(uri);
                        ((Activity) context).startActivityForResult(intent, 20000);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Writes the close option as a Long under the notice id, replacing any value of another type
     * stored there.
     */
    private static void setSaveCloseOption(Context context, String id, long date) {
        SharedPreferences pref = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putLong(id, date);
        editor.commit();
    }
}
