/*
 * Builds a feed share payload. A builder collects one image content and any number of link
 * buttons. toJson then writes the type tag, the nested content and a buttons array into one JSON
 * object.
 */
package app.share;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedContent implements ShareModel {

	@Override
	public JSONObject toJson() {
		try {
			JSONObject jsonObject = new JSONObject();

			// The type tag is written even when both content and buttons are absent.
			jsonObject.put("object_type", getType());
			if (content != null) {
				jsonObject.put("content", content.toJson());
			}
			// When the list comes from the builder, a feed with no buttons still writes an empty
			// buttons array.
			if (buttons != null) {
				JSONArray buttonsArray = new JSONArray();
				for (LinkButton button : buttons) {
					buttonsArray.put(button.toJson());
				}
				jsonObject.put("buttons", buttonsArray);
			}

			return jsonObject;
		} catch (JSONException e) {
			// Any JSONException from the nested toJson calls ends here, so callers get null
			// instead of an exception.
			return null;
		}
	}

	public String getType() {
		return "feed";
	}

	private final ShareImageContent content;

	private final List<LinkButton> buttons;

	public static FeedContentBuilder builder(ShareImageContent shareImageContent) {
		return new FeedContentBuilder(shareImageContent);
	}

	public static class FeedContentBuilder {
		ShareImageContent content;
		List<LinkButton> buttons;

		public FeedContentBuilder(ShareImageContent shareImageContent) {
			this.content = shareImageContent;
			this.buttons = new ArrayList<>();
		}

		public FeedContentBuilder addButton(LinkButton button) {
			if (button != null) {
				buttons.add(button);
			}
			return this;
		}

		public FeedContent build() {
			return new FeedContent(this);
		}
	}

	FeedContent(FeedContentBuilder builder) {
		this.content = builder.content;
		// The builder's list is shared, not copied, so buttons added to the builder after build
		// also appear in this feed.
		this.buttons = builder.buttons;
	}
}
