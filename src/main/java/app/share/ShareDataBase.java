/*
 * Plain holder of one share's title, description, image URL and link URL. Each field is set and
 * read through its own accessor with no checks, and stays null until it is set.
 */
package app.share;

/**
 * The text, image and link that a share of one content carries.
 */
public class ShareDataBase {
	private String title;
	private String description;
	private String imageUrl;
	private String linkUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
