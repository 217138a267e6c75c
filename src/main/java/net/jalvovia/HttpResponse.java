/*
 * Holds the status code, message, headers and body that HttpClient read from a connection. Only
 * the body and the status code can be read back.
 */
package net.jalvovia;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HttpResponse {

    @NonNull
    private Map<String, List<String>> headers;
    @NonNull
    private String message;
    @NonNull
    private int statusCode;
    @NonNull
    private String body;

    public HttpResponse(int code, String message, Map<String, List<String>> headers, String body) {
        this.headers = new HashMap<>();
        this.statusCode = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
    }

    public String getBody() {
        return body;
    }
    public int getStatusCode() {
        return statusCode;
    }
}
