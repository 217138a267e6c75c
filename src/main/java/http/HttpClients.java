/*
 * Creates HttpClient instances, whose constructor is package-private.
 */
package http;

public final class HttpClients {
    private HttpClients() {
    }

    public static HttpClient create(HttpClientConfig config) {
        return new HttpClient(config);
    }
}
