/*
 * Streams a file as an OkHttp request body and reports upload progress. writeTo reads the file in
 * 2048-byte chunks and writes each chunk to the sink. It calls onProgress whenever the
 * whole-number percent changes, and onComplete at end of file. contentType is chosen from the
 * UploadFileType, and contentLength is the file's length on disk.
 */
package app.upload2;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okio.BufferedSink;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import playback.log.Logger2;

public class ProgressRequestBody extends RequestBody {
    private final File file;
    private final UploadCallbacks callbacks;
    private UploadFileType mediaType;

    @Override
    public MediaType contentType() {
        // IMAGE and AUDIO use wildcard subtypes, and FILE is sent as multipart/form-data.
        switch (mediaType) {
            case IMAGE:
                return MediaType.parse("image/*");
            case AUDIO:
                return MediaType.parse("audio/*");
            case FILE:
                return MediaType.parse("multipart/form-data");
            default:
                return MediaType.parse("text/plain");
        }
    }

    @Override
    public long contentLength() throws IOException {
        return file.length();
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        long fileLength = file.length();
        byte[] buffer = new byte[2048];
        try (FileInputStream in = new FileInputStream(file)) {
            long uploaded = 0;
            int lastPercent = -1;

            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    // File upload completed successfully (reached end of file)
                    if (callbacks != null) {
                        Logger2.info("ProgressRequestBody: File upload completed, calling onUploadComplete callback");
                        callbacks.onComplete();
                    } else {
                        Logger2.warn("ProgressRequestBody: UploadCallbacks listener is null, cannot notify completion");
                    }
                    break;
                }

                // The percent counts only the bytes written before this chunk, so the first report
                // is 0. For example, with a 10000-byte file, after two chunks uploaded is 4096,
                // giving (int) 40.96 = 40.
                int currentPercent = (int) ((float) uploaded / (float) fileLength * 100.0F);
                if (currentPercent != lastPercent){
                    lastPercent = currentPercent;
                    // Report progress whenever the whole-number percentage changes
                    if (callbacks != null) {
                        // Progress is reported only for a positive file length.
                        if (fileLength > 0.0F) {
                            // Calculate upload percentage
                            int percent = (int) ((float) uploaded / (float) fileLength * 100.0F);
                            callbacks.onProgress(percent);
                        } else {
                            // Log if the file length is not positive
                            Logger2.debug("fileLength가 0보다 작습니다.");
                        }
                    }
                }

                uploaded += read;
                sink.write(buffer, 0, read);
            }

        }

    }

    public ProgressRequestBody(File file, UploadFileType mediaType, UploadCallbacks callbacks) {
        this.file = file;
        this.callbacks = callbacks;
        this.mediaType = mediaType;
    }


    public interface UploadCallbacks {
        void onProgress(int percent);

        void onComplete();
    }

    public enum UploadFileType{
        IMAGE, AUDIO, FILE;
    }

}
