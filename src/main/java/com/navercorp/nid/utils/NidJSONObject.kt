package com.navercorp.nid.utils

import org.json.JSONObject

/**
 * A JSON object whose missing or null fields read as null.
 */
class NidJSONObject(json: String) : JSONObject(json) {
    fun getStringOrNull(name: String): String? = if (isNull(name)) null else optString(name)
}
