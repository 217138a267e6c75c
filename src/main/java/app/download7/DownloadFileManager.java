/*
 * Builds file and folder paths under the app's external files directory and runs file work on
 * them. The paths cover channel episode audio, audiobook audio, and images saved for chapters and
 * episodes. Path getters return null when that directory path is null or empty, and image files
 * are named by the URL's hashCode plus an extension. Deleting an episode queues removal of its
 * audio file, runs a reset callback, deletes its play record and then queues removal of its image.
 * The public remove methods track a ChannelEpisode event afterwards. Downloads are enqueued and
 * cancelled through DownloadManager2, and stale .tmp files are swept from the audio folder.
 */
package app.download7;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;
import com.naver.naveraudio.network.download.DownloadManager2;
import com.naver.naveraudio.network.download.info.EpisodeDownloadInfo;

import app.download3.DownloadState;
import app.download3.DownloadType;
import app.event3.ChannelEpisode;
import app.live.ModelProviderManager;
import app.playrecord.PlayRecordController;
import app.tracking.Tracker;
import app.util3.FileUtils;
import app.util2.PathUtils;

import data.model.EpisodeKey;

import playback.log.Logger2;

import kotlin.Unit;

import app.util3.StringUtils;

import kotlin.jvm.functions.Function0;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class DownloadFileManager {

    public static boolean hasChapterFile(
            @NonNull String url, String audiobookId, int chapterNo) {
        // The path is the chapter folder plus the hashed image name. It is true only when both
        // parts are derivable and the file is present.
        String filePath = getChapterFilePath(url, audiobookId, chapterNo);
        if (StringUtils.isNullOrEmpty(filePath)) {
            return false;
        } else {
            return new File(filePath).exists();
        }
    }

    public static boolean fileExists(String filePath) {
        // Null or empty input gives false without touching the file system.
        if (StringUtils.isNullOrEmpty(filePath)) {
            return false;
        } else {
            return new File(filePath).exists();
        }
    }

    private static boolean isEmptyDir(@NonNull final File file) {
        // listFiles returns null for a non-directory or on an I/O error. So this is true only for
        // a readable directory with zero entries.
        final File[] files = file.listFiles();
        return file.isDirectory() && files != null && files.length == 0;
    }

    public static boolean hasEpisodeContent(
            @NonNull String url, int bgmId, int episodeId) {
        // The file looked up is an image saved for the episode, under
        // content/channel_N/episode_M/, not the episode audio.
        final String filePath = getEpisodeContentFilePath(url, bgmId, episodeId);
        if (StringUtils.isNullOrEmpty(filePath)) {
            return false;
        } else {
            return new File(filePath).exists();
        }
    }

    @Nullable
    public static String getEpisodeFile(@Nullable final LocalEpisodeVO episodeVo) {
        if (episodeVo == null) {
            return null;
        }

        // Example: channel 3, episode 10 gives "<external>/audio/channel_3/episode_10.m4a".
        // getChannelAudioDir also creates the "audio" folder as a side effect.
        String dirPath = getChannelAudioDir(episodeVo.getChannelNo());
        if (StringUtils.isNullOrEmpty(dirPath)) {
            return null;
        }
        return dirPath + "/episode_" + episodeVo.getEpisodeNo() + ".m4a";
    }

    @Nullable
    public static String getChannelEpisodeFile(int channelId, int episodeId) {
        final String channelAudioDir = getChannelAudioDir(channelId);
        if (StringUtils.isNullOrEmpty(channelAudioDir)) {
            return null;
        }
        // This builds the same path as getEpisodeFile, but from plain ids.
        return channelAudioDir + "/episode_" + episodeId + ".m4a";
    }

    /**
     * It returns Unit so it can serve as the body of a Function0<Unit> lambda. It zeroes progress,
     * sets state NONE and stamps the current time.
     */
    private static Unit resetDownloadState(LocalEpisodeVO episodeVO) {
        episodeVO.setDownloadFileProgress(0L);
        episodeVO.setDownloadState(DownloadState.NONE);
        episodeVO.setDownloadTimestamp(System.currentTimeMillis());
        return Unit.INSTANCE;
    }

    // 에피소드 삭제
    private static void removeEpisode(final LocalEpisodeVO vo) {
        final String episodeFile = getEpisodeFile(vo);
        // A null vo or missing storage gives no path, so nothing is deleted, reset or removed from
        // the records.
        if (StringUtils.isNullOrEmpty(episodeFile)) {
            return;
        }

        deleteEpisode(episodeFile, vo.getChannelNo(), vo.getEpisodeNo(), vo.getImageUrl(), () -> resetDownloadState(vo));
    }

    private static void deleteEpisode(@NonNull final String episodeFile, final int channelNo, final int episodeNo,
                                      final String imageUrl, final Function0<Unit> onDelete) {
        // An empty path aborts everything, including the callback and the record and image
        // deletion.
        if (episodeFile.isEmpty()) {
            return;
        }

        // The file deletion is only queued, so onDelete runs without waiting for the file to
        // actually disappear.
        FileUtils.deleteFileAsync(episodeFile);

        if (onDelete != null) {
            onDelete.invoke();
        }

        // The stored play record for this channel and episode is removed through the
        // PlayRecordController obtained from ModelProviderManager.
        getService().deleteEpisodeTask(new EpisodeKey(channelNo, episodeNo))
                .execute();

        deleteImageFile(channelNo, episodeNo, imageUrl);
    }

    /**
     * The image path is the episode content folder plus the same hashed name used when it was
     * saved.
     */
    private static void deleteImageFile(final int channelNo, final int episodeNo, String imageUrl) {
        // 이미지 파일을 지우고
        FileUtils.deleteFileAsync(getEpisodeDirPath(channelNo, episodeNo) + getHashedFileName(imageUrl));
    }

    public static void removeLocalEpisode(final LocalEpisodeVO vo) {
        removeEpisode(vo);
        // The event is tracked even when removeEpisode returned early for lack of a path.
        Tracker.INSTANCE.track(new ChannelEpisode(vo.getChannelNo(), vo.getEpisodeNo()));
    }

    public static void removeEpisodeWithCallback(String episodeFile, final int channelId, final int episodeId,
                                                 final String imageUrl, final Function0<Unit> onDelete) {
        deleteEpisode(episodeFile, channelId, episodeId, imageUrl, onDelete);
        Tracker.INSTANCE.track(new ChannelEpisode(channelId, episodeId));
    }

    public static void removeEpisodes(List<LocalEpisodeVO> vos) {
        // Each episode is removed in list order. A single ChannelEpisode(-1, -1) event then stands
        // for the whole batch.
        for (LocalEpisodeVO vo : vos) {
            removeEpisode(vo);
        }
        Tracker.INSTANCE.track(new ChannelEpisode(-1, -1));
    }

    public static void enqueueEpisodeDownload(final int channelNo, final int episodeNo, final String bgmName,
                                              final String episodeName, final String audioId, final long fileSize, final String thumbUrl) {
        String channelAudioPath = getChannelAudioDir(channelNo);
        // The folder and the "episode_N.m4a" name match getChannelEpisodeFile, so that lookup
        // finds the finished download.
        final String episodeFile = "episode_" + episodeNo + ".m4a";
        final EpisodeDownloadInfo downloadInfo = new EpisodeDownloadInfo(channelAudioPath, episodeFile, DownloadType.EPISODE);
        downloadInfo.setChannelNo(channelNo);
        downloadInfo.setEpisodeNo(episodeNo);
        downloadInfo.setTotalFileSize(fileSize);
        downloadInfo.setChannelName(bgmName);
        downloadInfo.setEpisodeTitle(episodeName);
        downloadInfo.setThumbnailUrl(thumbUrl);
        downloadInfo.setAudioId(audioId);
        DownloadManager2.INSTANCE.startDownload(downloadInfo);
    }

    public static int calcProgressPercent(long downloaded, long total) {
        // Example: 50 of 200 gives 25, and 200 of 200 gives 100 capped to 99. With total 0, a
        // positive downloaded value gives Infinity, which casts to Integer.MAX_VALUE and caps to
        // 99. A downloaded value of 0 gives NaN, which casts to 0.
        return Math.min((int) (downloaded * 100.0d / (double) total), 99);
    }

    public static void cancelEpisodeDownload(final int channelNo, final int episodeNo) {
        final DownloadType downloadType = DownloadType.EPISODE;
        // The info object is built only to derive the download key from the channel and episode
        // numbers. Cancellation matches on type plus key.
        var downloadInfo = new EpisodeDownloadInfo(downloadType);
        downloadInfo.setChannelNo(channelNo);
        downloadInfo.setEpisodeNo(episodeNo);
        DownloadManager2.INSTANCE.cancelDownload(downloadType, downloadInfo.getKey());
    }

    public static File getCaptureFile() {
        final File file = new File(getCaptureFilePath());
        // Only the parent folders are created, never the file itself. A null parent or other
        // exception is logged and the File is still returned.
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
            } catch(Exception e) {
                Logger2.d(Log.getStackTraceString(e));
            }
        }
        return file;
    }

    public static void cleanAudioDirectory() {
        final String downloadDir = FileUtils.getExternalFilesDirPath();
        if (StringUtils.isNullOrEmpty(downloadDir)) {
            return;
        }

        // The sweep covers the channel episode and audiobook audio folders that live under this
        // same "audio" root.
        final String audioDir = downloadDir + "/audio/";
        final File file = new File(audioDir);
        // listFiles is null when the folder is missing or unreadable, so there is nothing to
        // sweep.
        if (file.listFiles() != null) {
            deleteTempFiles(file);
        }
    }

    private static void deleteTempFiles(@NonNull File file) {
        for (File mFile : file.listFiles()) {
            if (mFile.isDirectory()) {
                // Subfolders are swept first, so a subfolder emptied by the sweep is removed
                // before its parent is checked.
                deleteTempFiles(mFile); // Calls same method again.
            } else {
                // The extension is lowercased, so ".TMP" files match too. Files with other
                // extensions are never touched.
                String ext = PathUtils.getExtension(mFile.getName()).toLowerCase(Locale.getDefault());
                if (StringUtils.isEqual(ext, "tmp")) {
                    // Only .tmp files older than the threshold are removed, with the unit defined
                    // by FileUtils.deleteIfOlderThan.
                    FileUtils.deleteIfOlderThan(1, mFile);
                }
            }
        }

        // 남아있는 파일이 없을경우 디렉토리삭제
        if (isEmptyDir(file)) {
            // Any folder left with no entries is removed, including the top-level audio folder
            // itself.
            FileUtils.deleteRecursively(file);
        }
    }

    public static String getChapterFileUri(
            @NonNull String url, String audiobookId, int chapterNo) {
        // The chapter folder ends in "/", so the hashed name is appended directly.
        return "file://" + getChapterDirPath(audiobookId, chapterNo)
                + getHashedFileName(url);
    }

    @Nullable
    public static String getCameraTempDir() {
        String downloadDir = FileUtils.getExternalFilesDirPath();
        if (StringUtils.isNullOrEmpty(downloadDir)) {
            return null;
        }

        // There is no trailing slash, so getCaptureFilePath adds "/capture.jpg" itself.
        return downloadDir + "/.naveraudio/temp/camera";

    }

    private static String getCaptureFilePath() {
        return getCameraTempDir() + "/capture.jpg";
    }

    @Nullable
    private static String getAudiobookContentDir(String contentId) {
        String downloadDir = FileUtils.getExternalFilesDirPath();
        if (StringUtils.isNullOrEmpty(downloadDir)) {
            return null;
        }

        return downloadDir + "/content/audiobook_" + contentId;
    }

    @Nullable
    private static String getChapterDir(String contentId, int chapterNo) {
        String downloadDir = FileUtils.getExternalFilesDirPath();
        if (StringUtils.isNullOrEmpty(downloadDir)) {
            return null;
        }
        // Example: contentId "a1", chapter 2 gives "<external>/content/audiobook_a1/chapter_2/".
        return downloadDir + "/content/audiobook_" + contentId + "/chapter_" + chapterNo + "/";
    }

    @Nullable
    private static String getEpisodeContentDir(final int channelNo, final int episodeNo) {
        String downloadDir = FileUtils.getExternalFilesDirPath();
        if (StringUtils.isNullOrEmpty(downloadDir)) {
            return null;
        }
        // Example: channel 3, episode 10 gives "<external>/content/channel_3/episode_10/".
        return downloadDir + "/content/channel_" + channelNo + "/episode_" + episodeNo + "/";
    }

    @Nullable
    private static String getChapterFilePath(
            @NonNull String url, String contentId, int chapterNo) {
        final String dirPath = getChapterDir(contentId, chapterNo);
        if (StringUtils.isNullOrEmpty(dirPath)
                || StringUtils.isNullOrEmpty(url)) {
            return null;
        }
        // The naming matches getHashedFileName, so paths built here agree with getChapterFileUri.
        final String fileName = url.hashCode() + getImageExtension(url);
        return dirPath + fileName;
    }

    @Nullable
    private static String getEpisodeContentFilePath(@NonNull final String url, final int channelNo, final int episodeNo) {
        final String dirPath = getEpisodeContentDir(channelNo, episodeNo);
        if (StringUtils.isNullOrEmpty(dirPath) || StringUtils.isNullOrEmpty(url)) {
            return null;
        }
        final String fileName = url.hashCode() + getImageExtension(url);
        return dirPath + fileName;
    }

    @Nullable
    private static String getChannelAudioDir(final int channelNo) {
        final String downloadDir = FileUtils.getExternalFilesDirPath();
        if (StringUtils.isNullOrEmpty(downloadDir)) {
            return null;
        }

        // mkdir creates only the "audio" folder and its result is ignored. The returned channel
        // path has no trailing slash, so callers add "/".
        new File(downloadDir + "/audio").mkdir();
        return downloadDir + "/audio/channel_" + channelNo;
    }

    private static PlayRecordController getService() {
        // The controller is looked up anew on each call rather than kept in a field.
        return ModelProviderManager.INSTANCE.getModel(PlayRecordController.class);
    }

    @NonNull
    public static String getHashedFileName(@NonNull final String url) {
        // Example: a URL ending ".PNG" gives hashCode + ".png". The hash can be negative, so the
        // name may start with "-".
        return url.hashCode() + getImageExtension(url);
    }

    @Nullable
    public static String getAudiobookDirPath(String audiobookId) {
        return getAudiobookContentDir(audiobookId);
    }

    @Nullable
    public static String getChapterDirPath(String audiobookId, int chapterNo) {
        return getChapterDir(audiobookId, chapterNo);
    }

    @Nullable
    public static String getEpisodeDirPath(final int channelNo, final int episodeNo) {
        return getEpisodeContentDir(channelNo, episodeNo);
    }

    private static String getImageExtension(String url) {
        // The match ignores case. Any URL not ending in .jpg, .png or .gif falls back to ".jpg",
        // and an empty one gives "".
        if (TextUtils.isEmpty(url)) {
            return "";
        } else if (url.toLowerCase(Locale.getDefault()).endsWith(".jpg")) {
            return ".jpg";
        } else if (url.toLowerCase(Locale.getDefault()).endsWith(".png")) {
            return ".png";
        } else if (url.toLowerCase(Locale.getDefault()).endsWith(".gif")) {
            return ".gif";
        } else {
            return ".jpg";
        }
    }

    public static String getEpisodeFileUri(@NonNull String url, final int channelNo, final int episodeNo) {
        return "file://" + getEpisodeDirPath(channelNo, episodeNo)
                + getHashedFileName(url);
    }

    @NonNull
    public static String getAudiobookFilePath(@NonNull String contentId, @NonNull String episodeId) {
        // createAudiobookDir ends with "/", and the file name built here is the same one
        // getAudiobookFileName returns.
        return createAudiobookDir(contentId) + "audiobook_" + contentId + "_" + episodeId + ".m4a";
    }

    @NonNull
    public static String getAudiobookFileName(@NonNull String contentId, @NonNull String episodeId) {
        return "audiobook_" + contentId + "_" + episodeId + ".m4a";
    }

    @Nullable
    public static String createAudiobookDir(@NonNull String contentId) {
        String downloadDir = FileUtils.getExternalFilesDirPath();
        if (StringUtils.isNullOrEmpty(downloadDir)) {
            return null;
        }

        // mkdir creates one level only, so "audio" must be made before the audiobook folder inside
        // it.
        File dir = new File(downloadDir + "/audio");
        dir.mkdir();

        String audiobookDir = dir.getAbsolutePath() + "/audiobook_" + contentId;

        File dirForAudiobook = new File(audiobookDir);
        dirForAudiobook.mkdir();

        // The absolute path plus "/" lets callers append file names directly.
        return dirForAudiobook.getAbsolutePath() + "/";
    }
}
