/*
 * Fetches audio info for one channel episode and, on success, queues a download of it into a
 * per-channel folder under the app's external files directory. fetchAudioInfo subscribes to the
 * API call on the io scheduler. A failure goes through notifyError to logDownloadError, which
 * tracks an ERROR download record. A response goes through startAudioDownload to downloadAudio,
 * which builds a BgmEpisodeDownloadInfo and hands it to DownloadManager2. When getChannelDir
 * yields no path, downloadAudio shows a toast and queues nothing.
 */
package app.download7;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.R;
import com.naver.naveraudio.network.api.response.ApiError;
import com.naver.naveraudio.network.api.response.AudioInfoResponse;
import com.naver.naveraudio.network.download.DownloadManager2;

import app.download3.DownloadState;
import app.download4.DownloadRecord;
import app.download5.BgmEpisodeDownloadInfo;
import app.network.ApiDisposableSingleObserver;
import app.network.NaverApisKt;
import app.tracking.Tracker;
import app.util3.FileUtils;
import app.util2.ToastUtils;

import app.util3.StringUtils;

public class AudioDownloadHelper {

    static void notifyError(int bgmId, int episodeId) {
        logDownloadError(bgmId, episodeId);
    }

    static void startAudioDownload(AudioInfoResponse response, int bgmId, int episodeId) {
        downloadAudio(response, bgmId, episodeId);
    }

    @Nullable
    public static String getChannelDir(int bgmId) {
        String downloadDir = FileUtils.getExternalFilesDirPath();
        // A null or empty external files path means there is no storage to download into, so
        // callers get null instead of a path.
        if (StringUtils.isNullOrEmpty(downloadDir)) {
            return null;
        }

        // Example: bgmId 12 gives "<external>/bgm/audio/channel_12/", with a trailing slash so a
        // file name can be appended directly.
        String audioDir = downloadDir + "/bgm/audio/" + "channel_" + bgmId + "/";
        return audioDir;
    }

    @NonNull
    public static String getEpisodeDirName(int episodeId) {
        // Example: episodeId 7 gives "episode_7", the name that downloadAudio pairs with the
        // channel folder.
        return "episode_" + episodeId;
    }

    private static void logDownloadError(int bgmId, int episodeId) {
        // The record carries only the ERROR state plus the channel and episode numbers.
        DownloadRecord downloadRecord = DownloadRecord.newBuilder(DownloadState.ERROR)
                .withChannelNo(bgmId)
                .withEpisodeNo(episodeId)
                .build();
        Tracker.INSTANCE.track(downloadRecord);
    }

    @SuppressLint("CheckResult")
    public static void fetchAudioInfo(final int bgmId, final int episodeId) {
        // The Disposable returned by subscribeWith is dropped, which is why the CheckResult lint
        // warning is suppressed. The request cannot be disposed from here.
        NaverApisKt.getAudioClipApi().getAudio(bgmId, episodeId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new ApiDisposableSingleObserver<AudioInfoResponse>() {
                    @Override
                    protected void onFailure(ApiError error) {
                        notifyError(bgmId, episodeId);
                    }

                    @Override
                    protected void onResponse(AudioInfoResponse response) {
                        startAudioDownload(response, bgmId, episodeId);
                    }
                });
    }

    private static void downloadAudio(AudioInfoResponse response, int channelId, int episodeId) {
        String dir = getChannelDir(channelId);
        final String name = getEpisodeDirName(episodeId);

        // This check runs before any download info is built, so no download is started without a
        // target folder.
        if (StringUtils.isNullOrEmpty(dir)) {
            ToastUtils.showToastResource(R.string.there_is_no_external_storage);
            return;
        }

        // The response's audio id is stored as the download's audio id and not as a separate URL.
        String url = response.getAudioId();

        BgmEpisodeDownloadInfo downloadInfo = new BgmEpisodeDownloadInfo(dir, name);
        downloadInfo.setChannelNo(channelId);
        downloadInfo.setEpisodeNo(episodeId);
        downloadInfo.setAudioId(url);
        DownloadManager2.INSTANCE.startDownload(downloadInfo);
    }
}
