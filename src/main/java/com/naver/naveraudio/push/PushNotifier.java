/*
 * Turns a received push payload into a posted system notification. onPushReceived reads the title
 * and image URL and creates a builder on the general push channel. With an image URL it loads the
 * bitmap and posts from the callback through postNotification, with or without the bitmap;
 * otherwise it calls buildAndNotify directly. buildAndNotify adds the text, style and a click
 * intent whose URI comes from getTargetUri, then posts under an id from getNotificationId and
 * calls NidRepository.increaseCount with 1. The targetType key and the number keys beside it drive
 * both the URI and the id.
 */
package com.naver.naveraudio.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.facebook.datasource.DataSource;
import com.naver.naveraudio.R;
import com.naver.naveraudio.scheme.ChannelScheme;
import com.naver.naveraudio.scheme.LiveScheme;
import com.naver.naveraudio.scheme.MoveScheme;
import com.naver.naveraudio.scheme.NaverAudioSchemeActivity;
import com.naver.naveraudio.scheme.SubscribedChannelsScheme;

import app.audio.encoding.NotificationChannelType;
import app.monitor.NeloLogger;
import app.push.TargetType;
import app.scheme.ClipSchemeParser;
import app.util2.BitmapLoader;
import app.util2.PendingIntentFlags;

import logging.DebugLogger;

import app.util3.StringUtils;

import numbers.NumberParser;

public class PushNotifier {
    /**
     * Entry point for the image callback; it posts with the bitmap that was loaded, or with none
     * when loading failed.
     */
    static void postNotification(@NonNull Context context,
                                 @NonNull Bundle bundle,
                                 NotificationManager notificationManager,
                                 NotificationCompat.Builder prototype,
                                 String title,
                                 Bitmap bitmap) {

        buildAndNotify(context, bundle, notificationManager, prototype, title, bitmap);
    }

    /**
     * Mutates the given builder in place; the notification is built before the manager check, so
     * with a null manager nothing is posted and the count is not increased.
     */
    private static void buildAndNotify(Context context, final Bundle data, NotificationManager nm, NotificationCompat.Builder builder, String title, Bitmap bitmap) {

        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }

        // An empty title falls back to the app name, and the resolved title is reused as the
        // expanded big-text title.
        if (StringUtils.isEmpty(title)) {
            title = context.getString(R.string.app_name);
        }
        builder.setContentTitle(title);
        builder.setSmallIcon(R.drawable.img_indicator);

        String msg = context.getString(R.string.subscription_notifications);
        // The content key overrides the default text whenever present, even if it maps to null.
        if (data.containsKey("content")) {
            msg = data.getString("content");
        }
        builder.setContentText(msg);

        // 소리, 진동, 불빛 모두 기본값 사용
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setWhen(System.currentTimeMillis());

        Intent clickIntent = createClickIntent(context, getTargetUri(data), PushClickLog.PushClickLogFactory.create(data));
        final TargetType targetType = TargetType.forValue(data.getString("targetType"));
        // The type name is added as an extra only when it parses to something other than UNKNOWN.
        if (targetType != TargetType.UNKNOWN) {
            clickIntent.putExtra("targetType", targetType.name());
        }

        // Request code 0 is the same for every push, but the per-push action set in
        // createClickIntent keeps the intents from matching, so each notification gets its own
        // one-shot PendingIntent instead of reusing an earlier one.
        final PendingIntent contentIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        clickIntent,
                        PendingIntentFlags.withFlags(PendingIntent.FLAG_ONE_SHOT));
        builder.setContentIntent(contentIntent);

        builder.setStyle(new NotificationCompat.BigTextStyle()
                .setBigContentTitle(title)
                .bigText(msg));

        builder.setAutoCancel(true);

        Notification notification = builder.build();
        if (nm == null) {
            return;
        }

        // Posting with an id already shown replaces that notification, so pushes mapping to the
        // same id do not stack.
        int notificationId = getNotificationId(data);
        nm.notify(notificationId, notification);
        NidRepository.increaseCount(context, 1);
    }

    /**
     * Maps the target type to an in-app scheme URI. Numbers are parsed with -1 as the fallback, so
     * a -1 result counts as missing and the case breaks out to home; for example, CHANNEL with
     * channelNo "42" yields the channel 42 scheme, while a channelNo that parses to -1 yields
     * home.
     */
    private static Uri getTargetUri(Bundle data) {
        final TargetType targetType = TargetType.forValue(data.getString("targetType"));

        switch (targetType) {
            case CHANNEL:
                int channelNo = NumberParser.parseIntOrDefault(data.getString("channelNo"), -1);
                if (channelNo != -1) {
                    return new ChannelScheme(channelNo, null).toUri();
                }
                break;
            case EPISODE:
                channelNo = NumberParser.parseIntOrDefault(data.getString("channelNo"), -1);
                int clipNo = NumberParser.parseIntOrDefault(data.getString("episodeNo"), -1);

                // An episode link needs both channelNo and episodeNo; if either is -1 the push
                // opens home.
                if (channelNo != -1 && clipNo != -1) {
                    return new ClipSchemeParser().createDefaultClipScheme(channelNo, clipNo).toUri();
                }
                break;
            case SUBSCRIBED_CHANNELS:
                return new SubscribedChannelsScheme().toUri();
            case LIVE:
                // Live pushes carry their number under liveNo; the channelNo variable is only
                // reused to hold it.
                channelNo = NumberParser.parseIntOrDefault(data.getString("liveNo"), -1);
                if (channelNo != -1) {
                    return new LiveScheme(channelNo).toUri();
                }
                break;
            case URL:
                // Any throwable from parsing is logged together with the raw url, and the push
                // falls back to home.
                try {
                    return Uri.parse(data.getString("url"));
                } catch (Throwable e) {
                    NeloLogger.INSTANCE.logException(e, "PUSH_URL_ERROR", data.getString("url"));
                    break;
                }
        }

        // Reached for UNKNOWN, for target types the switch does not list, and for every case above
        // whose numbers were missing.
        return new MoveScheme(MoveScheme.Destination.HOME, null, null).toUri();
    }

    private static void loadBitmap(Context context, @NonNull String path, BitmapLoader.BitmapLoadCallback bitmapLoadCallback) {
        BitmapLoader.loadBitmap(context, Uri.parse(path), bitmapLoadCallback);
    }

    /**
     * The id starts as the type's ordinal and, when a number is found, becomes number << 3 plus
     * the ordinal, leaving the low three bits for the type while ordinals stay below 8; channelNo
     * 42 gives 336 plus the ordinal. Numbers of 2^28 or more overflow the int when shifted.
     */
    private static int getNotificationId(Bundle data) {
        final TargetType targetType = TargetType.forValue(data.getString("targetType"));

        int channelNo;
        // Types without a number, such as URL, keep the bare ordinal, so all their pushes share
        // one id and each replaces the last.
        int id = targetType.ordinal();
        switch (targetType) {
            case SUBSCRIBED_CHANNELS:
            case CHANNEL:
                channelNo = NumberParser.parseIntOrDefault(data.getString("channelNo"), -1);
                id = (channelNo == -1) ? id : (channelNo << 3) + id;
                break;
            case EPISODE:
                // The episode and channel strings are concatenated before parsing: episodeNo "7"
                // and channelNo "42" give 742, so the id is 5936 plus the ordinal; a missing key
                // contributes the text "null" to the string.
                int episodeNo = NumberParser.parseIntOrDefault(data.getString("episodeNo") + data.getString("channelNo"), -1);
                id = (episodeNo == -1) ? id : (episodeNo << 3) + id;
                break;
            case LIVE:
                channelNo = NumberParser.parseIntOrDefault(data.getString("liveNo"), -1);
                id = (channelNo == -1) ? id : (channelNo << 3) + id;
                break;
        }
        DebugLogger.debug("[getNotificationId] type: %s, id: %d", targetType, id);
        return id;
    }

    @NonNull
    private static Intent createClickIntent(Context context, Uri uri, PushClickLog clickLog) {
        final Intent intent = new Intent(context, NaverAudioSchemeActivity.class);
        // A timestamp action makes each click intent distinct under Intent.filterEquals, which
        // PendingIntent matching relies on.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.setData(uri);
        intent.putExtra("clickLog", clickLog);
        return intent;
    }

    private static boolean hasImageUrl(String imageUrl) {
        return StringUtils.isNotEmpty(imageUrl);
    }

    public static void onPushReceived(@NonNull final Context context, @NonNull final Bundle data) {
        // getSystemService can return null, in which case buildAndNotify builds the notification
        // but posts nothing.
        final NotificationManager manager = ContextCompat.getSystemService(context, NotificationManager.class);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannelType.GENERAL_PUSH.getChannelId());
        String title = data.getString("title");
        String imageUrl = data.getString("imageUrl");
        // When there is an image, the notification waits for it. If loading fails, the notification
        // is posted without the image.
        if (PushNotifier.hasImageUrl(imageUrl)) {
            PushNotifier.loadBitmap(context, imageUrl, new BitmapLoader.BitmapLoadCallback() {
                @Override
                public void onFailure(@NonNull DataSource aDataSource) {
                    PushNotifier.postNotification(context, data, manager, builder, title, null);
                }

                @Override
                public void onBitmapReady(@NonNull Bitmap aBitmap) {
                    PushNotifier.postNotification(context, data, manager, builder, title, aBitmap);
                }
            });
        } else {
            // Without an image the postNotification wrapper is skipped, and the notification is
            // posted at once with no large icon.
            PushNotifier.buildAndNotify(context, data, manager, builder, title, null);
        }
    }
}
