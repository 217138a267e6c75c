package com.navercorp.nid.core.ext

import java.net.URLEncoder

/**
 * Makes a value safe for a User-Agent token: characters outside printable ASCII become "_".
 */
fun refine(value: String): String =
    value.map { if (it in ' '..'~') it else '_' }.joinToString("")

/**
 * The map as a URL query, keys and values URL-encoded.
 */
fun Map<String, String>.toQuery(): String =
    entries.joinToString("&") { (key, value) ->
        URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8")
    }
