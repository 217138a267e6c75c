// Stand-in: the Widevine DRM SDK, which no package registry serves. Its licence server cannot be
// had, so this stand-in's licence server always refuses: no licence is ever downloaded, and no
// DRM session can be made.
package com.pallycon.widevinelibrary;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.drm.DrmSessionManager;

import java.util.UUID;

public class PallyconWVMSDK {
    static final String REFUSED = "licence server refused the request";

    public interface DownloadLicenseResultCallback {
        void onDownloadLicenseComplete();
    }

    private PallyconEventListener listener;
    private String cookie;

    PallyconWVMSDK() {
    }

    public void init(Context context, Handler handler, String siteId, String siteKey) throws UnAuthorizedDeviceException {
    }

    public void setPallyconEventListener(PallyconEventListener listener) {
        this.listener = listener;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public DrmSessionManager createDrmSessionManagerByProxy(UUID schemeUuid, String licenseUrl, Uri contentUri, String contentId, boolean multiSession) throws PallyconDrmException {
        throw new PallyconDrmException(REFUSED);
    }

    public void downloadLicenseByProxy(UUID schemeUuid, String contentId, Uri contentUri, String licenseUrl, DownloadLicenseResultCallback callback) throws PallyconDrmException, PallyconServerResponseException {
        throw new PallyconServerResponseException(REFUSED);
    }

    /**
     * No licence is ever stored, so there is none to remove.
     */
    public void removeLicenseByProxy(UUID schemeUuid, String contentId, Uri contentUri, String licenseUrl) throws PallyconDrmException, NetworkConnectedException {
        if (listener != null) {
            listener.onDrmKeysRemoved();
        }
    }

    public void removeAllLicenseInDataBase() throws PallyconDrmException {
        if (listener != null) {
            listener.onDrmKeysRemoved();
        }
    }
}
