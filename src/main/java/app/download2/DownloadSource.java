/*
 * Immutable result of resolving a download key: the download type, the caller's key, the content
 * id, the playable URL, the DRM license URL and the cookie sent with the request.
 * DownloadTokenFetcher creates it and FileDownloader reads its URL.
 */
package app.download2;

import androidx.annotation.NonNull;

public class DownloadSource {

    /**
     * Same mode code as DownloadRequest.getType().
     */
    private final int type;
    private final String downloadKey;
    private final String cid;
    private final String url;
    private final String licenseUrl;
    private final String cookie;

    public DownloadSource(int type, @NonNull String downloadKey, @NonNull String cid,
                          String url, String licenseUrl, String cookie) {
        this.downloadKey = downloadKey;
        this.type = type;
        this.cid = cid;
        this.url = url;
        this.licenseUrl = licenseUrl;
        this.cookie = cookie;
    }

    public int getType() {
        return type;
    }

    public String getDownloadKey() {
        return downloadKey;
    }

    public String getCid() {
        return cid;
    }

    public String getUrl() {
        return url;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public String getCookie() {
        return cookie;
    }

    /**
     * Lists all six fields, cookie included.
     */
    @Override
    public String toString() {
        return "AudioEldeLiaSource{" +
                "type=" + type +
                ", downloadKey='" + downloadKey + '\'' +
                ", cid='" + cid + '\'' +
                ", url='" + url + '\'' +
                ", licenseUrl='" + licenseUrl + '\'' +
                ", cookie='" + cookie + '\'' +
                '}';
    }

}
