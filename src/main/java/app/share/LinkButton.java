/*
 * Pairs a title with a share link and serializes both into one JSON object, nesting the link's own
 * JSON.
 */
package app.share;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkButton {

	private final String title;

	private final ShareLink link;

	public LinkButton(String title, ShareLink shareLink) {
		this.title = title;
		this.link = shareLink;
	}

	public JSONObject toJson() throws JSONException {

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("title", title);
		// A null link throws NullPointerException here.
		jsonObject.put("link", link.toJson());

		return jsonObject;
	}
}
