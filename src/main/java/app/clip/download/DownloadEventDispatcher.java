/*
 * Routes download state updates to a listener chosen by download type, and runs each one on a
 * background thread. dispatchAsync reads the state from the info at once, then queues dispatch on
 * one static single-thread executor that every dispatcher instance shares, so updates run one at a
 * time in submission order. handleState picks the listener through getHandler and calls the
 * callback that matches the state. ERROR and NOT_ENOUGH_STORAGE also log a warning and show a
 * failure toast before that callback.
 */
package app.clip.download;

import androidx.annotation.NonNull;

import com.naver.naveraudio.R;

import app.download3.DownloadState;
import app.download3.DownloadType;
import app.download5.DownloadInfo2;
import app.monitor.NeloLogger;
import app.util2.ToastUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadEventDispatcher {

    /**
     * Static, so every dispatcher instance queues onto the same single worker thread, while the
     * listener fields below are created once per instance.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final DownloadStateListener episodeHandler = new EldeLiaStateHandler();
    private final DownloadStateListener drmAudiobookHandler = new DrmAudiobookDownloadObserver();
    private final DownloadStateListener nonDrmAudiobookHandler = new AudiobookDownloadNotifier();
    private final DownloadStateListener imageHandler = new DefaultDownloadListener();
    private final DownloadStateListener bgmEpisodeHandler = new DownloadNotifier();
    /**
     * EDITOR_BGM and EDITOR_EFFECT each get a separate CompletedDownloadListener instance,
     * constructed with its own type.
     */
    private final DownloadStateListener editorBgmHandler = new CompletedDownloadListener(DownloadType.EDITOR_BGM);
    private final DownloadStateListener editorEffectHandler = new CompletedDownloadListener(DownloadType.EDITOR_EFFECT);

    @NonNull
    private DownloadStateListener getHandler(DownloadType type) {
        if (type == DownloadType.EPISODE) {
            return episodeHandler;
        }

        if (type == DownloadType.DRM_AUDIOBOOK) {
            return drmAudiobookHandler;
        }

        if (type == DownloadType.NON_DRM_AUDIOBOOK) {
            return nonDrmAudiobookHandler;
        }

        if (type == DownloadType.IMAGE) {
            return imageHandler;
        }

        if (type == DownloadType.BGM_EPISODE) {
            return bgmEpisodeHandler;
        }

        if(type == DownloadType.EDITOR_BGM) {
            return editorBgmHandler;
        }

        if(type == DownloadType.EDITOR_EFFECT) {
            return editorEffectHandler;
        }

        // Any type not matched above, including null, falls back to the episode listener.
        return episodeHandler;
    }

    private void dispatch(DownloadInfo2 info, DownloadState downloadState) {
        handleState(info, downloadState);
    }

    private void handleState(DownloadInfo2 info, DownloadState state) {
        DownloadStateListener handler = getHandler(info.getDownloadType());
        // A state not listed in this chain, such as null, reaches no callback and produces no log
        // or toast.
        if (state == DownloadState.WAITING) {
            handler.onWaiting(info);
        } else if (state == DownloadState.DOWNLOAD_READY) {
            handler.onDownloadReady(info);
        } else if (state == DownloadState.DOWNLOADING) {
            handler.onDownloading(info);
        } else if (state == DownloadState.COMPLETED) {
            handler.onCompleted(info);
        } else if (state == DownloadState.CANCELED) {
            handler.onCanceled(info);
        } else if (state == DownloadState.ERROR) {
            // Logs the info's string form and shows a download_failed toast before the listener
            // runs, all on the executor thread.
            NeloLogger.INSTANCE.logWarning("Download-Error", info.toString());
            ToastUtils.showToastResource(R.string.download_failed);
            handler.onError(info);
        } else if (state == DownloadState.NOT_ENOUGH_STORAGE) {
            NeloLogger.INSTANCE.logWarning("Download-NotEnoughStorage", info.toString());
            ToastUtils.showToastResource(R.string.download_failed);
            handler.onNotEnoughStorage(info);
        }
    }

    public void dispatchAsync(DownloadInfo2 info) {
        // Read here on the caller's thread, so the callback chosen matches the state at the time
        // of this call even if the info's state changes before the queued task runs.
        DownloadState downloadState = info.getDownloadState();
        executor.execute(() -> dispatch(info, downloadState));
    }
}
