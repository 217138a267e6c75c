/*
 * Trims whitespace, then removes one surrounding pair of double quotes, if both are present.
 */
package app.eldelia

val UrlTrimmer = { url: String ->
    url.trim().removeSurrounding("\"")
}
