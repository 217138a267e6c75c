// Stand-in: the Kakao link feed template (the SDK is not on any registry here): the shared content's
// feed JSON.
package template;

import org.json.JSONObject;

import app.share.ShareModel;
import http.KaHeader;

public class FeedTemplate extends LinkTemplate {
    private final ShareModel shareModel;

    public FeedTemplate(KaHeader kaHeader, ShareModel shareModel) {
        super(kaHeader);
        this.shareModel = shareModel;
    }

    @Override
    protected String getTemplateObject() {
        JSONObject json = shareModel.toJson();
        return json == null ? "{}" : json.toString();
    }
}
