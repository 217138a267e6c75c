// Stand-in: a Kakao link template answer that names its template (the SDK is not on any registry here).
package template;

import org.json.JSONObject;

import response.KakaoResponse;

public class IdTemplateResult extends TemplateResult {

    public IdTemplateResult(KakaoResponse response) {
        super(response);
    }

    public String getTemplateId() {
        return body.has("template_id") ? body.optString("template_id") : null;
    }

    public JSONObject getTemplateArgs() {
        return body.optJSONObject("template_args");
    }
}
