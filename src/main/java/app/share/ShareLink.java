package app.share;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where a shared feed opens: the web page, and the app link that an installed app opens instead.
 */
public class ShareLink {

	private final String webUrl;

	private final String appLinkUrl;

	public ShareLink(String webUrl, String appLinkUrl) {
		this.webUrl = webUrl;
		this.appLinkUrl = appLinkUrl;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("web_url", webUrl);
		jsonObject.put("mobile_web_url", webUrl);
		if (appLinkUrl != null) {
			jsonObject.put("android_execution_params", appLinkUrl);
		}
		return jsonObject;
	}
}
