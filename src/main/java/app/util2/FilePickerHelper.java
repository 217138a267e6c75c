package app.util2;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import playback.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 파일 선택 결과를 처리하는 헬퍼 클래스
 */
public class FilePickerHelper {

    /**
     * Copies the content behind sourceUri into this app's cache and returns a FileProvider URI for
     * the copy, so the result points at this app's file, not the source. Any failure is logged and
     * returns null. The copy is always named with a ".jpg" suffix, whatever the source type.
     */
    public static Uri copyUriToCache(@NonNull Context context, @NonNull Uri sourceUri) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(sourceUri);
            if (inputStream == null) return null;

            // createTempFile adds a unique part after the prefix, so copies in the same millisecond
            // still get different files.
            File cacheFile = File.createTempFile("upload_" + System.currentTimeMillis() + "_", ".jpg", context.getCacheDir());
            OutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(cacheFile);
                byte[] buffer = new byte[8192];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
            } finally {
                // Both streams are closed even when the copy throws part way. The exception then
                // reaches the outer catch and the method returns null.
                if (outputStream != null) outputStream.close();
                inputStream.close();
            }

            // Returns null if the cache directory is not a path configured for the FileProvider.
            return getFileUri(context, cacheFile);
        } catch (Exception e) {
            Logger2.error(e, "Failed to copy URI to cache: %s", sourceUri);
            return null;
        }
    }

    /**
     * 카메라 촬영에 사용할 파일을 생성
     *
     * @param context 컨텍스트
     * @return 생성된 파일
     * @throws IOException 파일 생성 실패 시
     */
    @NonNull
    public static File createCameraFile(@NonNull Context context) throws IOException {
        // 카메라 업로드용 임시 디렉토리 생성
        File cameraUploadDir = new File(context.getCacheDir(), "camera_uploads");
        // Throws only if the directory is missing and cannot be created. An existing directory is
        // reused.
        if (!cameraUploadDir.exists() && !cameraUploadDir.mkdirs()) {
            throw new IOException("Could not create camera upload directory: "
                    + cameraUploadDir.getAbsolutePath());
        }

        // createTempFile adds a unique part after the prefix, so two calls in the same millisecond
        // still get different files. The file is created empty.
        return File.createTempFile(
                "camera_" + System.currentTimeMillis() + "_",
                ".jpg",
                cameraUploadDir
        );
    }

    /**
     * 파일에 대한 FileProvider URI를 생성
     *
     * @param context 컨텍스트
     * @param file    파일
     * @return 생성된 URI, 실패 시 null
     */
    public static Uri getFileUri(@NonNull Context context, @NonNull File file) {
        try {
            // The authority must match a provider declared by the app. The file must lie under one
            // of its configured paths, or getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(
                    context,
                    "com.example.audio.fileprovider",
                    file
            );
        } catch (IllegalArgumentException e) {
            Logger2.error(e, "Failed to get FileProvider URI for file: %s", file.getAbsolutePath());
            return null;
        }
    }

    /**
     * 카메라 촬영 결과에서 URI 배열 생성
     *
     * @param context    컨텍스트
     * @param cameraFile 카메라로 촬영한 파일
     * @return URI 배열, 실패 시 null
     */
    @Nullable
    public static Uri[] getCameraResultUris(@NonNull Context context, @Nullable File cameraFile) {
        // A file created by createCameraFile starts empty, so zero length means nothing was
        // written to it. That case is treated as no result.
        if (cameraFile == null || !cameraFile.exists() || cameraFile.length() == 0) {
            Logger2.w("Camera file is null, doesn't exist, or is empty: %s",
                    cameraFile != null ? cameraFile.getAbsolutePath() : "null");
            return null;
        }

        Uri fileUri = getFileUri(context, cameraFile);
        if (fileUri != null) {
            Logger2.debug("Processing camera result URI: %s", fileUri);
            return new Uri[]{fileUri};
        }

        return null;
    }


    /**
     * 갤러리 선택 결과에서 URI 배열 생성
     *
     * @param context     컨텍스트
     * @param resultCode  결과 코드
     * @param resultIntent 결과 인텐트
     * @return URI 배열, 실패 시 null
     */
    @Nullable
    public static Uri[] getGalleryUris(@NonNull Context context, int resultCode, @Nullable Intent resultIntent) {
        // Cancel or a missing intent yields null, not an empty array.
        if (resultCode != Activity.RESULT_OK || resultIntent == null) {
            return null;
        }

        Uri[] results = null;

        // 단일 파일 선택
        if (resultIntent.getData() != null) {
            results = new Uri[]{resultIntent.getData()};
        }
        // 다중 파일 선택
        else if (resultIntent.getClipData() != null) {
            ClipData clipData = resultIntent.getClipData();
            int count = clipData.getItemCount();
            List<Uri> uriList = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                uriList.add(clipData.getItemAt(i).getUri());
            }
            results = uriList.toArray(new Uri[0]);
        }

        // WebChromeClient를 통한 결과 파싱
        else {
            // Reached only when the intent has neither data nor ClipData.
            results = WebChromeClient.FileChooserParams.parseResult(resultCode, resultIntent);
        }

        // URI 검증 및 캐시에 복사
        if (results != null && results.length > 0) {
            List<Uri> validUris = new ArrayList<>();
            for (Uri uri : results) {
                if (uri != null) {
                    // Content URI를 캐시로 복사
                    if ("content".equals(uri.getScheme())) {
                        Uri cachedUri = copyUriToCache(context, uri);
                        if (cachedUri != null) {
                            validUris.add(cachedUri);
                        }
                    } else if (!isInPrivateStorage(context, uri)) {
                        validUris.add(uri);
                    }
                }
            }

            // If every entry was dropped, the result is null, not an empty array.
            if (!validUris.isEmpty()) {
                return validUris.toArray(new Uri[0]);
            }
        }

        return null;
    }

    private static boolean isInPrivateStorage(@NonNull Context context, @NonNull Uri uri) {
        String scheme = uri.getScheme();
        if ((scheme != null && !"file".equals(scheme)) || uri.getPath() == null) return false;
        try {
            String path = new File(uri.getPath()).getCanonicalPath();
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * 파일 선택 결과를 처리하여 URI 배열 반환
     *
     * @param context      컨텍스트
     * @param resultCode   결과 코드
     * @param resultIntent 결과 인텐트
     * @param cameraFile   카메라로 촬영한 파일 (카메라 촬영 시)
     * @return URI 배열, 파일 선택 실패 시 null
     */
    @Nullable
    public static Uri[] getPickerResults(
            @NonNull Context context,
            int resultCode,
            @Nullable Intent resultIntent,
            @Nullable File cameraFile
    ) {
        // 결과가 취소된 경우
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }

        // 먼저 갤러리/파일 선택 결과 확인
        Uri[] galleryResults = getGalleryUris(context, resultCode, resultIntent);
        // When there are no usable gallery URIs, the result falls through to cameraFile. A camera
        // capture that returns an intent without data still yields the file.
        if (galleryResults != null && galleryResults.length > 0) {
            Logger2.debug("Processed %d gallery URIs", galleryResults.length);
            return galleryResults;
        }
        // 갤러리 결과가 없으면 카메라 결과 확인
        else {
            Logger2.debug("No gallery URIs found, checking camera result");
            return getCameraResultUris(context, cameraFile);
        }
    }
}
