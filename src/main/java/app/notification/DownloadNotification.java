/*
 * Pairs one RemoteViews wrapper with one NotificationCompat builder, both made by subclasses from
 * the current download info. initialize must run before getNotification returns anything other
 * than null. refresh swaps in new info, initializes on first use, lets the views rebind, and sets
 * the content on the builder again.
 */
package app.notification;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.download3.DownloadState;
import app.download5.DownloadInfo2;

public abstract class DownloadNotification<T extends DownloadInfo2> {

    protected T info;
    @Nullable
    private NotificationCompat.Builder builder;
    @Nullable
    private NotificationViews<T> views;

    public DownloadNotification(@NonNull T info) {
        this.info = info;
    }

    @Nullable
    public Notification getNotification() {
        if (builder == null) {
            return null;
        }
        return builder.build();
    }

    public void initialize(Context context) {
        // The views are created and bound before the builder exists, so the builder's first
        // content is already filled.
        views = createNewDownloadRemoteViews(context);
        views.create(context, info);
        RemoteViews views = this.views.getViews();
        builder = createNewBuilder(context);
        builder.setContent(views); // 노티피케이션 빌더 인스턴스 초기화 및 기본 생성 해주기
    }

    public int getFallbackId() {
        return 100;
    }

    public int getNotificationId() {
        // Completed downloads get an id derived from their key (a hashCode of 5 gives 1005), so
        // each stays a separate notification. All other states share the fallback id 100 and
        // replace one another.
        if (info.getDownloadState() == DownloadState.COMPLETED) { // 다운로드 완료 상태
            return info.getKey().hashCode() + 1000;
        }
        return getFallbackId();
    }

    public void refresh(Context context, @NonNull T info) {
        this.info = info;
        if (builder == null || views == null) {
            initialize(context);
        }
        views.update(context, info);
        RemoteViews views = this.views.getViews();
        builder.setContent(views);
    }

    abstract NotificationCompat.Builder createNewBuilder(Context context);

    abstract NotificationViews<T> createNewDownloadRemoteViews(Context context);

}
