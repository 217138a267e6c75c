/*
 * Takes the recording's path, channel and episode numbers, title and description through setters
 * called before setupViews, then fills the views with them, with the file's size in MB and with
 * its duration from the media metadata. Tapping the profile image loads the profile list through
 * PublishImagePickViewModel, and picking a cell stores it as selectedProfile. Registering builds a
 * ClipPublishInfo from the typed text, the stored numbers and that profile. It enqueues a
 * PublishWorker request with WorkManager and follows its WorkInfo: progress while running,
 * finishing on success, and a reset button with a message on failure or cancel.
 */
package com.naver.naveraudio.recorder;

import android.media.MediaMetadataRetriever;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.naver.naveraudio.R;
import com.naver.naveraudio.data.session.RecordSessionManager;
import com.naver.naveraudio.legacy.vo.RecordProfileTypeVO;
import com.naver.naveraudio.publish.ClipPublishInfo;
import com.naver.naveraudio.publish.PublishWorker;

import java.io.File;
import java.util.List;
import java.util.Locale;

import app.audio.ui.EdgeToEdgeActivity;
import app.publish2.PublishImagePickViewModel;
import app.ui.base.BasePresenter;
import app.util3.StringUtils;
import playback.log.Logger2;

/**
 * Holds what the recorder or the editor handed to the record-info screen, fills the views with
 * it, lets the user pick a profile image, and publishes the recording with the typed title and
 * description through PublishWorker, showing the upload's progress on the register button.
 */
class RecordInfoController extends BasePresenter<RecordInfoViews> implements RecordInfoPresenter {

    /**
     * Path of the recorded audio: the only file put into the publish target, and the source of the
     * size and duration shown in setupViews.
     */
    private String filePath;

    private String bgmFilePath;

    /**
     * Stays -1 unless setChannelNo is called; passed into ClipPublishInfo unchanged.
     */
    private int channelNo = -1;

    /**
     * Stays -1 unless setEpisodeNo is called; passed into ClipPublishInfo unchanged.
     */
    private int episodeNo = -1;

    private String episodeTitle;

    private String description;

    private int rewardMinTime = -1;

    /**
     * Null until the first list arrives; onProfilesLoaded uses it as the sign that the grid was
     * already filled.
     */
    private List<RecordProfileTypeVO> profiles;

    /**
     * Null until a cell is tapped; registering then sends an empty image URL and a null profile
     * name.
     */
    private RecordProfileTypeVO selectedProfile;

    void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    void setBgmFilePath(String bgmFilePath) {
        this.bgmFilePath = bgmFilePath;
    }

    void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    void setEpisodeNo(int episodeNo) {
        this.episodeNo = episodeNo;
    }

    void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    void setDescription(String description) {
        this.description = description;
    }

    void setRewardMinTime(int rewardMinTime) {
        this.rewardMinTime = rewardMinTime;
    }

    @Override
    public void setupViews() {
        RecordInfoViews views = getView();
        if (views == null) {
            return;
        }
        if (StringUtils.isNotEmpty(episodeTitle)) {
            views.setTitle(episodeTitle);
        }
        if (StringUtils.isNotEmpty(description)) {
            views.setDesc(description);
        }
        // The description hint is shown once per process: the first edit hides it for good.
        if (RecordSessionManager.get().isDescHintShown()) {
            views.hideHint();
        }
        if (StringUtils.isNotEmpty(filePath)) {
            File file = new File(filePath);
            // Bytes to MB with one decimal, e.g. 3,670,016 / 1,048,576 = 3.5 gives "3.5". A
            // missing file has length 0, giving "0.0"; Locale.US keeps the decimal point a dot.
            views.showFileSize(String.format(Locale.US, "%.1f", file.length() / (1024f * 1024f)));
            views.showRecordTime(readDurationMs(file));
        }
    }

    /** The recording's length in ms, 0 when the file can't be read. */
    private static long readDurationMs(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration key holds milliseconds as text. A non-numeric value throws
            // NumberFormatException, which the catch below turns into 0 like a bad data source.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            Logger2.warn("RecordInfoController", "no duration for " + file, e);
            return 0;
        } finally {
            // Release runs on every path, and its own exception is swallowed so it can't replace
            // the value already being returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onProfileImageClick() {
        EdgeToEdgeActivity activity = getActivity();
        RecordInfoViews views = getView();
        if (activity == null || views == null) {
            return;
        }
        if (profiles == null) {
            // The profiles come from the server once; a failure gives an empty grid.
            new ViewModelProvider(activity).get(PublishImagePickViewModel.class).getRecordProfiles()
                    .observe(activity, this::onProfilesLoaded);
        }
        views.hideProfileSelectPanel();
    }

    private void onProfilesLoaded(List<RecordProfileTypeVO> list) {
        RecordInfoViews views = getView();
        // Taps before the first load each add an observer, and LiveData can emit again. Once a
        // list is held, later emissions are dropped so the grid gets its adapter only once.
        if (profiles != null || views == null) {
            return;
        }
        profiles = list;
        views.setProfiles(list, this::onProfileItemClick);
    }

    private void onProfileItemClick(View view, RecordProfileTypeVO profile, int position) {
        selectedProfile = profile;
        RecordInfoViews views = getView();
        if (views != null) {
            views.selectProfile(profile);
            views.enableComplete();
        }
    }

    @Override
    public void onProfileComplete() {
        RecordInfoViews views = getView();
        if (views != null) {
            views.hideProfileSelect(true);
        }
    }

    @Override
    public void onCloseClick() {
        finishActivity();
    }

    @Override
    public void onRegistClick(String title, String description) {
        EdgeToEdgeActivity activity = getActivity();
        RecordInfoViews views = getView();
        if (activity == null || views == null) {
            return;
        }
        // An empty string, not null, when no profile is chosen or the chosen one has no image URL.
        String imageUrl = selectedProfile != null && selectedProfile.getImageUrl() != null ? selectedProfile.getImageUrl() : "";
        ClipPublishInfo info = new ClipPublishInfo(
                new ClipPublishInfo.Target(filePath, null),
                false,
                false,
                "",
                channelNo,
                episodeNo,
                title,
                description,
                imageUrl,
                -1L,
                selectedProfile != null ? selectedProfile.getName() : null);
        WorkRequest request = PublishWorker.Companion.createWorkRequest(info);
        WorkManager workManager = WorkManager.getInstance(activity);
        workManager.enqueue(request);
        // Shows 0% at once, before the first RUNNING update arrives.
        views.showUpload(0);
        // Observed with the activity as lifecycle owner, so updates stop when it is destroyed
        // while the enqueued work goes on in WorkManager.
        workManager.getWorkInfoByIdLiveData(request.getId()).observe(activity, this::onPublishWorkChanged);
    }

    private void onPublishWorkChanged(WorkInfo workInfo) {
        RecordInfoViews views = getView();
        if (workInfo == null || views == null) {
            return;
        }
        switch (workInfo.getState()) {
            case RUNNING:
                // The "progress" int of the worker's progress data, or 0 while the worker hasn't
                // set it.
                views.showUpload(workInfo.getProgress().getInt("progress", 0));
                break;
            case SUCCEEDED:
                finishActivity();
                break;
            case FAILED:
            case CANCELLED:
                views.resetRegistButton();
                showMessageRes(R.string.audio_editor_upload_failed);
                break;
            // ENQUEUED and BLOCKED leave the button at the 0% that onRegistClick showed.
            default:
                break;
        }
    }
}
