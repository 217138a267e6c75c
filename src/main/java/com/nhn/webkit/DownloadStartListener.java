/*
 * Callback that receives a download's URL, user agent, disposition, MIME type and length.
 */
package com.nhn.webkit;

public interface DownloadStartListener {
	
	void onDownloadStart(String url, String userAgent,
            String contentDisposition, String mimetype, long contentLength);
}
