/*
 * Describes an image share item. Its builder takes the title, image URL and link up front, and the
 * description optionally. toJson flattens these fields, plus the image width and height, into JSON
 * and nests the link's own JSON.
 */
package app.share;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareImageContent {

	private String imageUrl;

	private String title;

	private String description;

	private ShareLink link;

	private Integer imageWidth;

	private Integer imageHeight;

	public static ShareImageContentBuilder builder(String title, String imageUrl, ShareLink link) {
		return new ShareImageContentBuilder(title, imageUrl, link);
	}

	public static class ShareImageContentBuilder {

		private String imageUrl;

		private String title;

		private String description;

		private ShareLink link;

		private Integer imageWidth;

		private Integer imageHeight;

		public ShareImageContentBuilder(String title, String imageUrl, ShareLink link) {
			this.title = title;
			this.imageUrl = imageUrl;
			this.link = link;
		}
		public ShareImageContent build() {
			return new ShareImageContent(this);
		}

		public ShareImageContentBuilder setDescription(String description) {
			this.description = description;
			return this;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// With org.json, putting a null value removes the key, so any title, URL, size or
		// description that is null is left out of the output.
		jsonObject.put("title", title);
		jsonObject.put("image_url", imageUrl);
		jsonObject.put("image_width", imageWidth);
		jsonObject.put("image_height", imageHeight);
		jsonObject.put("description", description);
		// The link is dereferenced without a check, so a null link makes this throw
		// NullPointerException.
		jsonObject.put("link", link.toJson());

		return jsonObject;
	}

	/**
	 * The constructor is private, so instances come only from build(), which copies values field
	 * by field from the builder.
	 */
	private ShareImageContent(ShareImageContentBuilder builder) {
		this.title = builder.title;
		this.imageUrl = builder.imageUrl;
		this.imageWidth = builder.imageWidth;
		this.imageHeight = builder.imageHeight;
		this.description = builder.description;
		this.link = builder.link;
	}
}
