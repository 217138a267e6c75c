/*
 * Immutable request description: base URL, connect timeout in milliseconds, query parameters,
 * headers and an optional HMAC encoder. HttpRequestBuilder collects these, and build hands them to
 * the private constructor. buildUrl assembles the final URL each time it is called: first it
 * appends the encoded query, then it passes the whole string to the encoder for signing.
 */
package net.jalvovia;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hmacsigning.HmacEncoder;
import hmacsigning.SigningException;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import playback.log.Logger2;

public final class HttpRequest {

    private static final String TAG = HttpRequest.class.getSimpleName();

    @NonNull
    private final URL url;

    @NonNull
    private final int timeout;

    @Nullable
    private Map<String, String> queryParams;

    @Nullable
    private Map<String, List<String>> headers;

    @Nullable
    private String body;

    @Nullable
    private  HmacEncoder hmacEncoder;

    /**
     * Form-encodes each key and value as UTF-8 and joins the pairs with "&" in HashMap iteration
     * order, not insertion order. For example, {q="a b", n="1"} may become "q=a+b&n=1" or
     * "n=1&q=a+b". A null or empty map yields "".
     */
    @NonNull
    private String buildQuery()  throws UnsupportedEncodingException{
        if(queryParams == null) {
            Logger2.info(TAG, "getQuery() : null");
            return "";
        }

        Set qs = queryParams.entrySet();
        if(qs.size() == 0) {
            return "";
        }

        StringBuffer buffer =  new StringBuffer();
        Iterator iterator = qs.iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            buffer.append(URLEncoder.encode(entry.getKey().toString(), "UTF-8")).append("=");
            buffer.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
            if(iterator.hasNext()) {
                buffer.append("&");
            }
        }

        Logger2.info(TAG, "getQuery : " + buffer.toString());
        return buffer.toString();
    }

    @Nullable
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public int getTimeout() {
        return timeout;
    }

    @NonNull
    public URL buildUrl() throws UnsupportedEncodingException, MalformedURLException, SigningException {
        String urlWithQuery = url.toString();
        if(queryParams != null && !queryParams.isEmpty()) {
            urlWithQuery += "?" + buildQuery();
            Logger2.info(TAG, "getUrlWithQuery(String) : " + urlWithQuery);
        }
        // HMAC Encoder setting && use
        if(hmacEncoder != null) {
            // The encoder's returned string becomes the URL, so it must still be a valid URL, or
            // the constructor below throws MalformedURLException.
            urlWithQuery = hmacEncoder.sign(urlWithQuery);
            Logger2.info(TAG, "getUrlWithQuery(String) HMAC apply : " + urlWithQuery);
        }

        return new URL(urlWithQuery);
    }

    private HttpRequest(
        URL url,
        int timeout,
        @Nullable Map<String, String> queryParams,
        @Nullable Map<String, List<String>> headers,
        @Nullable String body,
        @Nullable HmacEncoder hmacEncoder
    ) {
        this.url = url;
        this.timeout = timeout;
        this.queryParams = queryParams;
        this.headers = headers;
        this.body = body;
        this.hmacEncoder = hmacEncoder;
    }

    /**
     * The URL and timeout are fixed when the builder is created; headers, query parameters and the
     * encoder accumulate through the add and set calls before build.
     */
    public static class HttpRequestBuilder {
        @NonNull
        private final URL url;

        @NonNull
        private final int timeout;

        @Nullable
        private Map<String, String> queryParams;

        @Nullable
        private Map<String, List<String>> headers;

        @Nullable
        private String body;

        @Nullable
        private HmacEncoder hmacEncoder;

        public HttpRequestBuilder(String url) throws MalformedURLException {
            // The default timeout is 10000, which HttpClient passes to setConnectTimeout as
            // milliseconds, that is, 10 seconds.
            this(url, 10000);
        }

        public HttpRequestBuilder(String url, int timeout) throws MalformedURLException {
            // The string is parsed here, so a malformed URL fails in the builder's constructor
            // rather than at request time.
            this.url = new URL(url);
            this.timeout = timeout;
        }

        public HttpRequestBuilder addHeader(@NonNull String key, @NonNull String value) {
            if(null == headers) headers = new HashMap<>();

            // Adding a key twice appends to its list, so both values are sent as separate header
            // entries. Keys are compared case-sensitively, so "Accept" and "accept" are kept
            // apart.
            List<String> existingHeader = headers.get(key);
            if(null != existingHeader) existingHeader.add(value);
            else {
                List<String> header = new ArrayList<>();
                header.add(value);
                headers.put(key, header);
            }

            return this;
        }

        public HttpRequestBuilder addQueryParam(@NonNull String key, @NonNull String value) {
            if(null == queryParams) queryParams = new HashMap<>();
            // put replaces an earlier value, so each key carries only the last value given.
            queryParams.put(key, value);
            return this;
        }

        public HttpRequestBuilder setHmacEncoder(@NonNull HmacEncoder hmacEncoder) {
            this.hmacEncoder = hmacEncoder;
            return this;
        }

        public HttpRequest build() {
            // The maps are passed as they are, not copied, so later add calls on this builder also
            // change a request already built from it once the map exists.
            return new HttpRequest(url, timeout, queryParams, headers, body, hmacEncoder);
        }
    }
}
