/*
 * Uploads one local image file as a multipart request through the photo infra API and returns an
 * Observable for the caller to subscribe to. Settings come from the constructor; the one-argument
 * form leaves autoRotate false and maxFileSizeMb at 0.0. A missing or empty path shows a toast and
 * yields null instead of an Observable.
 */
package app.webview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.R;
import com.naver.naveraudio.network.api.params.RequestBodyParams;
import com.naver.naveraudio.network.api.response.ImageUploadResponse;

import app.network.NaverApisKt;

import okhttp3.MultipartBody;
import app.upload2.ProgressRequestBody;
import app.util2.ToastUtils;
import app.util3.StringUtils;

import io.reactivex.Observable;

import java.io.File;

public class ImageUploadService {

    /**
     * Sent as the autorotate form field only when true.
     */
    private boolean autoRotate;
    /**
     * Callers read it through getMaxFileSizeMb; this class does not enforce it.
     */
    private double maxFileSizeMb;
    private final String sessionKey;

    public ImageUploadService(final String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public ImageUploadService(final String sessionKey, final boolean autoRotate, final double maxFileSizeMb) {
        this.sessionKey = sessionKey;
        this.autoRotate = autoRotate;
        this.maxFileSizeMb = maxFileSizeMb;
    }

    @NonNull
    private MultipartBody.Part buildImagePart(final File file) {
        // Uses the field name image, the file's own name as filename, and a progress body with no
        // listener.
        return MultipartBody.Part.createFormData(UploadParams.IMAGE_PART_NAME, file.getName(), new ProgressRequestBody(file, ProgressRequestBody.UploadFileType.IMAGE, null));
    }

    public double getMaxFileSizeMb() {
        return this.maxFileSizeMb;
    }

    @Nullable
    public Observable<ImageUploadResponse> uploadImage2(final String path) {
        // Both failure cases show the same toast and return null, so callers must null-check the
        // result.
        if (StringUtils.isEmpty(path))
        {
            ToastUtils.showToastResource(R.string.there_is_not_file);
            return null;
        }
        final File file = new File(path);
        if (!file.exists()) {
            ToastUtils.showToastResource(R.string.there_is_not_file);
            return null;
        }
        final RequestBodyParams params = RequestBodyParams.create();
        if (this.autoRotate) {
            params.put(UploadParams.AUTO_ROTATE_PARAM, this.autoRotate);
        }
        // The session key goes as its own argument, separate from the form params.
        return NaverApisKt.getNaverPhotoInfraApi().uploadImage(this.sessionKey, buildImagePart(file), params);
    }

    /**
     * Names shared with PhotoUploader, which reads the session key, autorotate flag and size limit
     * from the upload URL's query.
     */
    public static class UploadParams {
        public static String AUTO_ROTATE_PARAM;
        public static String IMAGE_PART_NAME;
        public static String MAX_FILE_SIZE_PARAM = "nMaxImageFileSize";
        public static String SESSION_KEY_PARAM = "sessionKey";;

        static {
            AUTO_ROTATE_PARAM = "autorotate";
            IMAGE_PART_NAME = "image";
        }

    }
}
