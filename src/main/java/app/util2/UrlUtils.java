package app.util2;

import app.util3.StringUtils;

public class UrlUtils {

	/**
	 * 파라미터가 존재하는지 여부
	 *
	 * @param url URL
	 * @return 파라미터 존재 여부
	 */
	public static boolean hasQueryString(String url) {
		// A '?' at index 0 does not count; at least one character must precede it.
		return StringUtils.isNotEmpty(url) && url.indexOf('?') > 0;
	}

	public static boolean isBlankUrl(String url) {
		// Case-insensitive, so "ABOUT:BLANK" also matches.
		return StringUtils.equalsIgnoreCase(url, "about:blank");
	}

	public static boolean isSameUrl(String url, String targetUrl) {
		return StringUtils.equals(url, targetUrl);
	}
}
