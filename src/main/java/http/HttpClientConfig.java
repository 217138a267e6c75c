/*
 * Holds the two timeouts an HttpClient is built with; each is 10000 ms unless set. The setters
 * return this, so calls can be chained before the config is passed to HttpClients.create.
 */
package http;

/**
 * Timeouts of an HttpClient, in milliseconds; setters chain.
 */
public class HttpClientConfig {
    private int connectTimeout = 10000;
    private int readTimeout = 10000;

    public HttpClientConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpClientConfig setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
