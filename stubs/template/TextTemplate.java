// Stand-in: a Kakao link template kind that the app never builds (the SDK is not on any registry here).
package template;

import http.KaHeader;

public class TextTemplate extends LinkTemplate {
    private final String templateObject;

    public TextTemplate(KaHeader kaHeader, String templateObject) {
        super(kaHeader);
        this.templateObject = templateObject;
    }

    @Override
    protected String getTemplateObject() {
        return templateObject;
    }
}
