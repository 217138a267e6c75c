/*
 * Builds bookmark API base URLs from a service code, one on the production host and one on the dev
 * host.
 */
package app.bookmark4

object BookmarkUrls {
    @JvmStatic
    fun bookmarkBaseUrl(serviceCode: String): String {
        return "https://api.bookmark.example/${serviceCode}/api2/bookmark/"
    }

    @JvmStatic
    fun devBookmarkBaseUrl(serviceCode: String): String =
            "https://dev.api.bookmark.example/${serviceCode}/api2/bookmark/"
}
