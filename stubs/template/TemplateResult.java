// Stand-in: the Kakao link template API's answer (the SDK is not on any registry here): the message
// payload ("template_msg"), the template and extras of the JSON body.
package template;

import org.json.JSONObject;

import response.KakaoResponse;

public class TemplateResult {
    protected final JSONObject body;

    public TemplateResult(KakaoResponse response) {
        this.body = response.getBody();
    }

    public JSONObject getPayload() {
        JSONObject payload = body.optJSONObject("template_msg");
        return payload != null ? payload : new JSONObject();
    }

    public JSONObject getTemplate() {
        return body.optJSONObject("template");
    }

    public JSONObject getExtras() {
        return body.optJSONObject("extras");
    }
}
