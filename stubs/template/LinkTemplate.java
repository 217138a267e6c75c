// Stand-in: a Kakao link template request (the SDK is not on any registry here): posted to the
// link template API (no such server here: localhost) with the app's KA header; the template goes as the
// template_object parameter.
package template;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import http.HttpRequest;
import http.KaHeader;
import request.RequestPart;

public abstract class LinkTemplate implements HttpRequest {
    private static final String TEMPLATE_URL = "http://localhost:8080/v2/api/kakaolink/talk/template/default";

    protected final KaHeader kaHeader;

    protected LinkTemplate(KaHeader kaHeader) {
        this.kaHeader = kaHeader;
    }

    /** The template as the API's template_object parameter. */
    protected abstract String getTemplateObject();

    public String getAppKey() {
        return kaHeader.getAppId();
    }

    public String getAppVersion() {
        return kaHeader.getAppSecret();
    }

    public String getTemplateId() {
        return null;
    }

    public String getTemplateArgs() {
        return null;
    }

    public String getExtras() {
        return null;
    }

    @Override
    public String getUrl() {
        return TEMPLATE_URL;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getBody() {
        return "KakaoAK " + kaHeader.getAppId();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("KA", kaHeader.getKa());
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("template_object", getTemplateObject());
        return params;
    }

    @Override
    public List<RequestPart> getParts() {
        return Collections.emptyList();
    }
}
