/*
 * Fills the RemoteViews of an episode download notification with an asynchronously loaded
 * thumbnail, a cancel button for unfinished downloads, and either a progress bar with percentage
 * text or a completed title. The layout, the thumbnail slot and the bindings all depend on whether
 * the download is COMPLETED. create binds everything once, and update rebinds only the progress,
 * so the thumbnail and click target set in create stay as they were.
 */
package app.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.naver.naveraudio.R;
import com.naver.naveraudio.network.download.info.EpisodeDownloadInfo;
import com.naver.naveraudio.scheme.MoveScheme;
import com.naver.naveraudio.scheme.NaverAudioSchemeActivity;

import app.download3.DownloadState;
import app.download7.DownloadFileManager;
import app.image.ImageSizeSpec;
import app.image.PhotoInfraUrls;
import app.util2.BitmapConverter;
import app.util2.BitmapLoader;
import app.util2.PendingIntentFlags;
import app.util2.ResourceUtils;

import playback.log.Logger2;

public class EpisodeNotificationViews extends NotificationViews<EpisodeDownloadInfo> {

    public EpisodeNotificationViews(Context context, EpisodeDownloadInfo info) {
        super(context, info);
    }

    private String getProgressText(int progress) {
        return ResourceUtils.getFormattedString(R.string.download_cdata, progress);
    }

    @NonNull
    private String getTitle(EpisodeDownloadInfo info) {
        return info.getEpisodeTitle();
    }

    private void bindCancelAction(Context context, EpisodeDownloadInfo info) {
        Intent intent;
        if (info.getDownloadState() == DownloadState.COMPLETED) { // 다운로드 목록
            MoveScheme scheme = new MoveScheme(MoveScheme.Destination.DOWNLOAD_LIST, null, null);
            Uri uri = scheme.toUri();
            intent = new Intent(context, NaverAudioSchemeActivity.class);
            intent.setData(uri);
        } else { // 다운로드 취소
            PendingIntent cancelIntent;
            // The broadcast carries the type and key extras so a receiver can tell which download
            // to cancel. FLAG_CANCEL_CURRENT with request code 0 drops any earlier pending cancel
            // intent and replaces it with this one.
            intent = new Intent("com.naver.naveraudio.ACTION_CANCEL_DOWNLOAD");
            intent.putExtra("DOWNLOAD_TYPE", info.getDownloadType());
            intent.putExtra("DOWNLOAD_KEY", info.getKey());
            cancelIntent = PendingIntent.getBroadcast(context, 0,
                    intent, PendingIntentFlags.withFlags(PendingIntent.FLAG_CANCEL_CURRENT));
            views.setOnClickPendingIntent(R.id.notification_download_cancel, cancelIntent);

        }
    }

    private void bindThumbnail(Context context, EpisodeDownloadInfo info) {
        // The image goes into the completed or in-progress icon slot, matching the layout that
        // getLayoutId chose for the same state.
        final int resourceId = info.getDownloadState() == DownloadState.COMPLETED
                ? R.id.notification_download_completed_icon
                : R.id.notification_download_icon;

        String thumbnailUrl = info.getThumbnailUrl();  // 에피소드 정보에서의 썸네일urL

        if (!app.util3.StringUtils.isEmpty(thumbnailUrl)) {  // 에피소드 정보에서의 썸네일Url 비어있지 않음
            // Photo infra URLs are rewritten to the A_58 size spec so the image comes close to the
            // 58 by 58 target; other URLs load as they are.
            if (PhotoInfraUrls.isPhotoInfraUrl(thumbnailUrl)) { // photo infra 형식
                thumbnailUrl = PhotoInfraUrls.withScaleType(ImageSizeSpec.A_58, thumbnailUrl);
            }

            // Loading is asynchronous, so the bitmap is written into the shared RemoteViews
            // whenever it arrives. It appears only once the notification is built and posted again
            // after that.
            BitmapLoader.subscribeResized(context,
                    Uri.parse(thumbnailUrl),
                    58, 58,
                    new BaseDataSubscriber<CloseableReference<CloseableBitmap>>() {
                @Override
                protected void onNewResultImpl(DataSource<CloseableReference<CloseableBitmap>> dataSource) {

                    CloseableReference<CloseableBitmap> ref = dataSource.getResult();
                    if (ref != null) {
                        // The result is cloned so the bitmap stays valid while it is converted,
                        // and the finally block closes both references even if conversion throws.
                        CloseableReference<CloseableBitmap> localRef = ref.clone();
                        try {
                            CloseableBitmap bitmap = localRef.get();
                            Bitmap underlyingBitmap = bitmap.getUnderlyingBitmap();
                            // A missing or recycled bitmap is skipped, leaving the slot with its
                            // layout default.
                            if (underlyingBitmap != null && !underlyingBitmap.isRecycled()) {
                                views.setImageViewBitmap(resourceId, BitmapConverter.convert(underlyingBitmap));
                            }
                        } finally {
                            ref.close();
                            localRef.close();
                        }
                    }
                }

                @Override
                protected void onFailureImpl(DataSource dataSource) {
                    // A failed load is only logged, and the icon slot is left untouched.
                    Logger2.d("onFailureImpl(%s)", dataSource.toString());
                }
            });
        }
    }

    private void bindProgress(EpisodeDownloadInfo info) {
        if (info.getDownloadState() == DownloadState.COMPLETED) { // 다운로드 완료 상태
            views.setTextViewText(R.id.notification_download_completed_title, getTitle(info));
        } else { // 다운로드 시작 상태
            // The bar's maximum is 100, so the value is treated as a percentage. A result of 0,
            // for example before any bytes are counted, shows an indeterminate bar instead of an
            // empty one.
            int progress = DownloadFileManager.calcProgressPercent(
                    info.getDownloadedFileSize(),
                    info.getTotalFileSize()
            );

            String title = getTitle(info);
            String progressText = getProgressText(progress);
            boolean indeterminate = progress == 0;
            views.setProgressBar(R.id.notification_download_progress, 100, progress, indeterminate);
            views.setTextViewText(R.id.notification_download_title, title);
            views.setTextViewText(R.id.notification_download_message, progressText);
        }
    }

    @Override
    void create(Context context, EpisodeDownloadInfo info) {
        bindThumbnail(context, info);
        bindCancelAction(context, info);
        bindProgress(info);
    }

    @Override
    int getLayoutId(EpisodeDownloadInfo info) {
        if (info.getDownloadState() == DownloadState.COMPLETED) {  // 다운로드 완료
            return R.layout.notification_download_completed;
        }
        return R.layout.notification_download;
    }

    @Override
    void update(Context context, EpisodeDownloadInfo info) {
        bindProgress(info);
    }

}
