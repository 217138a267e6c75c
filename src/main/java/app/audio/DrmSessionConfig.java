/*
 * Pairs a DrmSessionManager with an optional ErrorListener; code holding the config reads the
 * manager from it and sends DRM exceptions through reportError.
 */
package app.audio;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;

/**
 * DRM 세션 구성을 위한 정보를 보관한다.
 */
public class DrmSessionConfig {

    public interface ErrorListener {
        void onError(Exception e);
    }
    private final DrmSessionManager drmSessionManager;
    private final ErrorListener errorListener;

    public DrmSessionConfig(@NonNull DrmSessionManager drmSessionManager, @Nullable ErrorListener errorListener) {
        this.drmSessionManager = drmSessionManager;
        this.errorListener = errorListener;
    }
    public DrmSessionManager getDrmSessionManager() {
        return drmSessionManager;
    }

    /**
     * Forwards to the listener when one was given; with a null listener the exception is dropped,
     * not rethrown.
     */
    public void reportError(Exception e) {
        if (this.errorListener != null) {
            this.errorListener.onError(e);
        }
    }
}
