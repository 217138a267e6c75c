// Stand-in: a Kakao SDK HTTP response (the SDK is not on any registry here): status and body.
package response;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

public class HttpResponse {
    private final int statusCode;
    private final byte[] body;

    public HttpResponse(int statusCode, byte[] body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }
}
