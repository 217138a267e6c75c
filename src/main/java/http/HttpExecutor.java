/*
 * Sends an HttpRequest over a DefaultHttpConnection. The connection is opened, then headers, query
 * params and multipart parts are copied onto it, and it is sent and flushed. The status code and
 * body are then wrapped in an HttpResponse.
 */
package http;

import java.io.IOException;
import java.util.Map;

import playback.log.Logger2;
import request.RequestPart;
import response.HttpResponse;

public class HttpExecutor {

    /**
     * The same connection object serves every execute call on this executor.
     */
    private final HttpConnection connection = new DefaultHttpConnection();

    public HttpResponse execute(HttpRequest request) throws IOException {
        Logger2.log(request.getUrl());
        try {
            connection.open(request.getUrl(), request.getMethod(), request.getBody());
            Map<String, String> headers = request.getHeaders();
            Logger2.log(headers.toString());
            for (String key : headers.keySet()) {
                // A header named Expect, in any letter case, aborts the request before anything is
                // sent; the finally block still closes the connection.
                if (key.equalsIgnoreCase("Expect")) {
                    throw new IllegalStateException("Expect: 100-Continue not supported");
                }
                connection.addHeader(key, headers.get(key));
            }

            Map<String, String> params = request.getParams();
            for (String key : params.keySet()) {
                connection.addParam(key, params.get(key));
            }

            for (RequestPart part : request.getParts()) {
                connection.addPart(part);
            }

            connection.send();
            connection.flush();
            int httpStatus = connection.getStatusCode();
            Logger2.logFormat("++ httpStatus : [%s]", httpStatus);

            // The response body is read here, before the connection is closed in the finally
            // block.
            return new HttpResponse(httpStatus, connection.getResponseBody());
        } finally {
            connection.close();
        }
    }
}
