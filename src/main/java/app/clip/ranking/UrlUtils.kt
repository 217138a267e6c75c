/*
 * Appends an integer parameter after '&' unless it is -1.
 */
package app.clip.ranking

internal fun String.appendQueryParam(key: String, value: Int): String {
    if (value == -1) return this
    return "$this&$key=$value"
}
