/*
 * Sends one GET request when run and reports only failures. It hands the URL and headers to
 * HttpClient.get on whatever thread runs the task, and it never throws to that thread.
 */
package http;

import android.util.Log;

import java.util.Map;

/**
 * One GET request, run on an executor; a failure is logged under the tag and dropped.
 */
public class HttpRequestTask implements Runnable {
    private final String url;
    private final Map<String, Object> headers;
    private final HttpClient httpClient;
    private final String tag;

    public HttpRequestTask(String url, Map<String, Object> headers, HttpClient httpClient, String tag) {
        this.url = url;
        this.headers = headers;
        this.httpClient = httpClient;
        this.tag = tag;
    }

    @Override
    public void run() {
        try {
            int code = httpClient.get(url, headers);
            // Only a 2xx status counts as success; a 304 or a 404, for example, is logged as a
            // failure. Nothing is retried.
            if (code < 200 || code >= 300) {
                Log.w(tag, "request failed: " + code + " " + url);
            }
        } catch (Exception e) {
            Log.w(tag, "request failed: " + url, e);
        }
    }
}
