package http;

import java.io.IOException;

import request.RequestPart;

/**
 * Per-request order: open, then headers, params and parts, then send and flush, then read status
 * and body, and close last.
 */
public interface HttpConnection {

    /** HTTP URL Connection open */
    void open(String url, String method, String authorization) throws IOException;

    /** HTTP Header setting */
    void addHeader(String key, String value);

    /** set query parameter */
    void addParam(String key, String value);

    /** set Multipart form */
    void addPart(RequestPart body);

    /** HTTP Request Send */
    void send() throws IOException;

    /** HTTP Status Code */
    int getStatusCode();

    /** Response body */
    byte[] getResponseBody() throws IOException;

    /** flush */
    void flush() throws IOException;

    /** flush and close */
    void close();
}
