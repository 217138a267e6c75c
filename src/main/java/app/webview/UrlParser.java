/*
 * Wraps one URL string and its parsed android.net.Uri to answer questions for the WebView clients:
 * query parameters with defaults, the path segment after a named one, and scheme, host and path
 * tests. Scheme and http tests look at the raw string prefix, while host tests look at the parsed
 * host. The URL must be non-null, since the constructor calls methods on it.
 */
package app.webview;

import android.net.Uri;

import java.util.List;

import playback.log.Logger2;
import numbers.NumberParser;
import app.util3.StringUtils;

public class UrlParser {

    private final String baseUrl;
    private final Uri uri;
    private final String url;

    public UrlParser(final String url) {
        this.url = url;
        this.uri = Uri.parse(url);
        this.baseUrl = (url.contains("?") ? url.substring(0, url.indexOf(63)) : url);
    }

    private String getParameterOrDefault(final String name, final String defaultValue) {
        // An empty name or an absent parameter gives the default; a present but empty value such
        // as ?a= comes back as an empty string.
        if (this.isParameterMissing(name)) {
            return defaultValue;
        }
        return this.uri.getQueryParameter(name);
    }

    private boolean isParameterMissing(final String name) {
        return StringUtils.isEmpty(name) || this.uri.getQueryParameter(name) == null;
    }

    public boolean getBooleanParam(final String name, final boolean defaultValue) {
        final String parameterOrDefault = this.getParameterOrDefault(name, null);
        // Missing or empty values give the default. Boolean.parseBoolean maps any other text
        // except "true", in any case, to false.
        if (StringUtils.isNotEmpty(parameterOrDefault)) {
            try {
                // Example: TRUE gives true, yes gives false.
                return Boolean.parseBoolean(parameterOrDefault);
            }
            catch (Exception ex) {
                Logger2.debug("error on getBooleanParameter" + ex.getMessage());
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public Double getDoubleParam(final String name, final Double defaultValue) {
        // Passes the raw value, or null when it is missing, to NumberParser along with the
        // caller's default.
        return NumberParser.parseDoubleOrDefault(this.getParameterOrDefault(name, null), defaultValue);
    }

    public String getParam(final String name) {
        return this.getParameterOrDefault(name, null);
    }

    // returns the path segment that follows the given one
    public String getPathSegmentAfter(final String segmentName) {
        if (segmentName != null && this.uri != null) {
            final List<String> pathSegments = this.uri.getPathSegments();
            int i = 0;
            // Example: for /channels/12/clips/34, channels gives 12 and clips gives 34; the first
            // match wins, and a name in the last position gives null.
            for (final String segment : pathSegments) {
                if (segmentName.equals(segment) && pathSegments.size() > i + 1) {
                    return pathSegments.get(i + 1);
                }
                ++i;
            }
            return null;
        }
        return null;
    }

    public Uri getUri() {
        return this.uri;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isAudioClipHost() {
        return this.uri != null && StringUtils.matches(this.uri.getHost(), "listen.example");
    }

    public boolean isNaverAudioScheme() {
        // Checks the start of the raw string, not the parsed scheme.
        return StringUtils.startsWith(this.url, "naveraudio://");
    }

    public boolean isNaverAudioAppScheme() {
        return StringUtils.startsWith(this.url, "naveraudioapp://");
    }

    public boolean isAudioBookHost() {
        return this.uri != null && StringUtils.hostMatches(this.uri.getHost(), "audiobook");
    }
    public boolean isCloseWebviewHost() {
        return this.uri != null && StringUtils.hostMatches(this.uri.getHost(), "closeWebview");
    }

    public boolean isCommentPath() {
        // Tests the whole URL string, with and without a trailing slash, rather than only the
        // path.
        return this.uri != null && (StringUtils.containsSegment(this.url, "comment") || StringUtils.containsSegment(this.url, "comment/"));
    }

    public boolean isHttpUrl() {
        // Only http and https prefixes count; other schemes go to the app-scheme checks.
        return StringUtils.startsWith(this.url, "http://") || StringUtils.startsWith(this.url, "https://");
    }

    public boolean isNidLoginUrl() {
        // Matches against the full URI string, query included, rather than only the host.
        return this.uri != null && StringUtils.matches(this.uri.toString(), "account.example/signin");
    }

    public boolean isPhotoUploadHost() {
        return this.uri != null && StringUtils.hostMatches(this.uri.getHost(), "photoUpload");
    }

}
