/*
 * Holds the payload, template and extras JSON of a fetched template result, set once by the
 * package-private constructor after a link is sent.
 */
package kakao.link;

import org.json.JSONObject;

/**
 * 카카오링크 템플릿의 결과를 포함합니다.
 */
public class TemplateBundle {
    private final JSONObject payload;
    private final JSONObject template;
    private final JSONObject extras;

    TemplateBundle(JSONObject payload, JSONObject template, JSONObject extras) {
        this.payload = payload;
        this.template = template;
        this.extras = extras;
    }
}
