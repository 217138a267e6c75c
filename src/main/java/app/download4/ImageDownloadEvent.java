/*
 * Carries the URL of one image download; the URL is exposed only through toString, as
 * ImageDownloadEvent{downloadUrl='...'}.
 */
package app.download4;

public class ImageDownloadEvent {
    private String downloadUrl;

    public ImageDownloadEvent(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String toString() {
        return "ImageDownloadEvent{" +
                "downloadUrl='" + downloadUrl + '\'' +
                '}';
    }
}
