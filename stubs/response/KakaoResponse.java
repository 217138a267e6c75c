// Stand-in: a Kakao API response read as JSON (the SDK is not on any registry here).
package response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class KakaoResponse {

    public static class ResponseException extends Exception {
        public ResponseException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private final JSONObject body;
    private final Map<String, String> headers;

    public KakaoResponse(String body, Map<String, String> headers) throws ResponseException {
        try {
            this.body = new JSONObject(body);
        } catch (JSONException e) {
            throw new ResponseException("not a JSON response: " + body, e);
        }
        this.headers = headers;
    }

    public JSONObject getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
