/*
 * Wraps one OkHttp client built with the connect and read timeouts from its config. get builds a
 * request for the URL, adds each header with its value turned into a string, and runs the call on
 * the calling thread. It returns only the status code and closes the response before returning.
 */
package http;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends GET requests with the given headers and returns the HTTP status code.
 */
public class HttpClient {
    private final OkHttpClient client;

    /**
     * Package-private, so code outside this package gets instances through HttpClients.create.
     */
    HttpClient(HttpClientConfig config) {
        client = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }

    public int get(String url, Map<String, Object> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, Object> header : headers.entrySet()) {
                // header replaces any earlier value of the same name, and a null value is sent as
                // the text "null".
                builder.header(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            return response.code();
        }
    }
}
