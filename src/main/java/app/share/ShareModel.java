/*
 * Common contract for share payloads that can render themselves as JSON.
 */
package app.share;

import org.json.JSONObject;

public interface ShareModel {
	JSONObject toJson();
}
