/*
 * Provides Uri helpers that edit query parameters and test for an http(s) scheme.
 */
package app.ext

import android.net.Uri
import java.util.Locale

fun Uri.withQueryParameter(key: String, value: String): Uri =
    buildUpon().appendQueryParameter(key, value).build()

val Uri.isHttpUrl: Boolean
    get() {
        // The scheme is lowercased, so HTTPS also matches; a missing scheme gives false.
        val lowerScheme = scheme?.lowercase(Locale.getDefault())
        return lowerScheme == "http" || lowerScheme == "https"
    }

fun Uri.removeQueryParameter(key: String): Uri {
    val params = queryParameterNames
    // The query is rebuilt from unique names, each with its first value, so removing b from
    // a=1&a=2&b=3 gives a=1.
    val uriBuilder = buildUpon().clearQuery()
    for (p in params) {
        if (p == key) {
            continue
        }
        uriBuilder.appendQueryParameter(p, getQueryParameter(p))
    }

    return uriBuilder.build()
}

fun Uri.replaceQueryParameter(key: String, value: String): Uri {
    val params = queryParameterNames
    val uriBuilder = buildUpon().clearQuery()
    for (p in params) {
        // A key that is absent from the query is not added.
        uriBuilder.appendQueryParameter(p, if (p == key) value else getQueryParameter(p))
    }

    return uriBuilder.build()
}
