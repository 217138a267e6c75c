/*
 * Immutable description of one download, assembled through the nested builder. Callers give the
 * type and URL to the builder constructor, add optional times and DRM data through chained
 * setters, then call build(). The private constructor then copies each builder field through the
 * builder's static package-level readers. Later changes to the builder do not reach a request
 * already built, and only type, URL, cid and license URL have public getters.
 */
package app.download2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DownloadRequest {


    /**
     * Mode code passed unchecked from the builder; see DownloadTokenFetcher for the values it
     * uses.
     */
    private final int type;
    private final String url;
    /**
     * Millisecond timestamps copied from the builder; -1 when the matching setter was never
     * called.
     */
    private final long startTime;
    private final long expireTime;
    private final String headerName;
    private final String headerValue;
    private final String cid;
    private final String licenseUrl;
    private final long sizeLimit;

    /**
     * Null unless setDrmInfo was called on the builder with a non-null cid.
     */
    @Nullable
    public String getCid() {
        return cid;
    }

    @Nullable
    public String getLicenseUrl() {
        return licenseUrl;
    }

    public int getType() {
        return type;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    /**
     * Reads through the builder's static accessors rather than its fields; runs once per build()
     * call, so each request is a separate snapshot.
     */
    private DownloadRequest(@NonNull DownloadRequestBuilder builder) {
        this.type = DownloadRequestBuilder.getType(builder);
        this.url = DownloadRequestBuilder.getUrl(builder);
        this.startTime = DownloadRequestBuilder.getStartTime(builder);
        this.expireTime = DownloadRequestBuilder.getExpireTime(builder);
        this.headerName = DownloadRequestBuilder.getHeaderName(builder);
        this.headerValue = DownloadRequestBuilder.getHeaderValue(builder);
        this.cid = DownloadRequestBuilder.getCid(builder);
        this.licenseUrl = DownloadRequestBuilder.getLicenseUrl(builder);
        this.sizeLimit = DownloadRequestBuilder.getSizeLimit(builder);

    }

    /**
     * Mutable, with no synchronization; setters return this for chaining. Time and size fields
     * start at -1 so an unset value is told apart from zero.
     */
    public static class DownloadRequestBuilder {

        private int type;
        private String url;
        private long startTime = -1L;
        private long expireTime = -1L;
        private String headerName;
        private String headerValue;
        private long sizeLimit = -1L;
        private String cid;
        private String licenseUrl;

        public DownloadRequestBuilder(int type, @NonNull String url) {
            this.type = type;
            this.url = url;
        }

        /**
         * May be called more than once; each call yields a new request from the builder's current
         * values.
         */
        public DownloadRequest build() {
            return new DownloadRequest(this);
        }

        public DownloadRequestBuilder setExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public DownloadRequestBuilder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        /**
         * Sets both DRM fields together; either may be null.
         */
        public DownloadRequestBuilder setDrmInfo(String cid, String licenseUrl){
            this.cid = cid;
            this.licenseUrl = licenseUrl;
            return this;
        }

        /**
         * Package-private readers, used in the shown code by DownloadRequest's constructor.
         */
        static String getHeaderValue(DownloadRequestBuilder builder) {
            return builder.headerValue;
        }

        static String getHeaderName(DownloadRequestBuilder builder) {
            return builder.headerName;
        }

        static String getCid(DownloadRequestBuilder builder) {
            return builder.cid;
        }

        static long getSizeLimit(DownloadRequestBuilder builder) {
            return builder.sizeLimit;
        }

        static long getExpireTime(DownloadRequestBuilder builder) {
            return builder.expireTime;
        }

        static String getLicenseUrl(DownloadRequestBuilder builder) {
            return builder.licenseUrl;
        }

        static long getStartTime(DownloadRequestBuilder builder) {
            return builder.startTime;
        }

        static int getType(DownloadRequestBuilder builder) {
            return builder.type;
        }

        static String getUrl(DownloadRequestBuilder builder) {
            return builder.url;
        }

    }


}
