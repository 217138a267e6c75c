/*
 * Holds one RemoteViews whose layout is fixed at construction from the info. Subclasses supply the
 * layout choice, the first full binding and the later partial updates.
 */
package app.notification;

import android.content.Context;
import android.widget.RemoteViews;

import app.download5.DownloadInfo2;

public abstract class NotificationViews<T extends DownloadInfo2> {

    protected final RemoteViews views;

    public NotificationViews(Context context, T info) {
        views = new RemoteViews(context.getPackageName(), getLayoutId(info));
    }

    public RemoteViews getViews() {
        return views;
    }

    abstract void create(Context context, T info);

    abstract int getLayoutId(T info);

    abstract void update(Context context, T info);

}
