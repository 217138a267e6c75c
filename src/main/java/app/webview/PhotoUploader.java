/*
 * Drives a photo upload requested by a web page. startUpload reads the session key, autorotate
 * flag and size limit from the page's URL and hides the loading indicator. Once the user picks an
 * image, uploadSelectedPhoto resolves the file path, checks that the file exists and is small
 * enough, starts the upload and keeps its Disposable in the caller's bag. Each outcome is reported
 * back by loading a javascript: URL: a generic failure callback, a separate too-large callback, or
 * a script that exposes the photo URL and fires an event.
 */
package app.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.MainApplication;
import com.naver.naveraudio.R;
import com.naver.naveraudio.network.api.response.ApiError;
import com.naver.naveraudio.network.api.response.ImageUploadResponse;

import app.monitor.NeloLogger;
import app.network.ApiDisposableObserver;
import app.network.RxSchedulerUtils;
import app.util3.FileUtils;
import app.util2.ToastUtils;
import playback.log.Logger2;
import app.util3.StringUtils;

import io.reactivex.Observable;

import java.io.File;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;

public class PhotoUploader {

    /**
     * Owned by the caller; disposing it cancels any uploads in progress.
     */
    private final CompositeDisposable uploadDisposables;
    private final PhotoUploadView view;
    /**
     * Null until startUpload runs; the size check and the upload both depend on it.
     */
    private ImageUploadService uploader;

    public PhotoUploader(PhotoUploadView view, final CompositeDisposable disposableBag) {
        this.uploadDisposables = disposableBag;
        this.view = view;
    }

    private void runScript(String script) {
        // loadUrl with the javascript: prefix runs the script in the current page.
        script = "javascript:" + script;
        view.loadUrl(script);
    }

    private boolean isFileTooLarge(final File file) {
        // startUpload must have run first. The size is compared in fractional megabytes, so a
        // 10.9 MB file exceeds a 10.0 limit.
        return file.length() / 1024.0 / 1024.0 > uploader.getMaxFileSizeMb();
    }

    @NonNull
    private ApiDisposableObserver<ImageUploadResponse> createUploadObserver() {
        return new ApiDisposableObserver<ImageUploadResponse>() {
            @Override
            protected void onFailure(final ApiError apiError) {
                // Failure tells the page and shows a toast.
                PhotoUploader.this.runScript("audioclip_photoUpload_response()");
                ToastUtils.showToastResource(R.string.image_upload_failed);
            }

            @Override
            protected void onResponse(final ImageUploadResponse imageUploadResponse) {
                // Passes the returned URL into the getter script built below.
                PhotoUploader.this.runScript(PhotoUrlScript.buildScript(imageUploadResponse.getUrl()));
            }
        };
    }

    private void readUploadParams(final UrlParser urlParser) {
        final String sessionKey = urlParser.getParam(ImageUploadService.UploadParams.SESSION_KEY_PARAM);
        // autorotate defaults to true and the size limit to 10.0 MB when the query lacks them; the
        // session key stays null if absent.
        final boolean autoRotate = urlParser.getBooleanParam(ImageUploadService.UploadParams.AUTO_ROTATE_PARAM, true);
        this.uploader = new ImageUploadService(sessionKey, autoRotate, urlParser.getDoubleParam(ImageUploadService.UploadParams.MAX_FILE_SIZE_PARAM, 10.0));
    }

    @Nullable
    private Disposable prepareUpload(final String path) {
        final File file = new File(path);
        // Checks run in order: missing file, too large, then no Observable; only the size case
        // uses the block callback and skips the toast.
        if (!file.exists()) {
            this.runScript("audioclip_photoUpload_response()");
            ToastUtils.showToastResource(R.string.image_upload_failed);
            return null;
        }
        if (this.isFileTooLarge(file)) {
            this.runScript("audioclip_photoUpload_block_response()");
            return null;
        }
        final Observable<ImageUploadResponse> upload = this.uploader.uploadImage2(path);
        if (upload == null) {
            this.runScript("audioclip_photoUpload_response()");
            ToastUtils.showToastResource(R.string.image_upload_failed);
            return null;
        }
        // Applies the app's default schedulers, then subscribes; the returned observer is the
        // Disposable.
        return RxSchedulerUtils.applyDefaults(upload).subscribeWith(this.createUploadObserver());
    }

    public void reportFailure() {
        this.runScript("audioclip_photoUpload_response()");
    }

    /**
     * The context argument is not used.
     */
    public void closeProgress(final Context context) {
        this.view.hideLoading();
    }

    public void startUpload(final Context context, final UrlParser urlParser) {
        this.readUploadParams(urlParser);
        this.closeProgress(context);
    }

    public void uploadSelectedPhoto(final Intent intent) {
        // The intent data is the picked image's URI; without it nothing is reported to the page.
        final Uri data = intent.getData();
        if (data == null) {
            Logger2.info("[uploadSelectedPhoto] : uri is null");
            return;
        }
        NeloLogger.INSTANCE.logDebug("uploadSelectedPhoto", "need to call AudiFileUtils.getFileRealPath");
        // Resolves the URI to a filesystem path; an empty result also ends here without a page
        // callback.
        final String fileRealPath = FileUtils.getFileRealPath(MainApplication.getInstance(), data);
        NeloLogger.INSTANCE.logDebug("uploadSelectedPhoto", "AudiFileUtils.getFileRealPath selectedPhotoPath=" + fileRealPath);
        if (StringUtils.isEmpty(fileRealPath)) {
            Logger2.info("[uploadSelectedPhoto] : path is null");
            return;
        }
        final Disposable upload = this.prepareUpload(fileRealPath);
        if (upload != null) {
            // Only uploads that actually started are added to the bag.
            this.uploadDisposables.add(upload);
        }
    }

    public static class PhotoUrlScript
    {
        public static String buildScript(final String photoUrl) {
            // escape so the value cannot leave the quoted JavaScript string
            final String escaped = photoUrl == null ? null : photoUrl.replace("\\", "\\\\").replace("'", "\\'");
            // Defines a window getter named photoUrl and fires a bubbling, cancelable photoUrl
            // event so the page can read it. Example: it's.jpg becomes it\'s.jpg inside the
            // quotes; a null URL is concatenated as the text null.
            return "window.__defineGetter__('photoUrl',function(){return '" + escaped + "';});(function(){var evt = document.createEvent('Events');evt.initEvent('photoUrl', true, true);window.dispatchEvent(evt);})();";
        }
    }
}
