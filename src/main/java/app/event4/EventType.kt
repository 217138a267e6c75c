/*
 * Kinds of analytics event, each carrying a lowercase eventName string.
 */
package app.event4

enum class EventType(val eventName: String) {
    VIEW("view"), DOWNLOAD("download"), SHARE("share");
}
