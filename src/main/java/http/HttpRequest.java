/*
 * Describes one outgoing request as HttpExecutor reads it: URL, method, body, headers, query
 * params and multipart parts.
 */
package http;

import java.util.List;
import java.util.Map;

import request.RequestPart;

public interface HttpRequest {

    String getUrl();

    String getMethod();

    String getBody();

    Map<String, String> getHeaders();

    Map<String, String> getParams();

    List<RequestPart> getParts();
}
