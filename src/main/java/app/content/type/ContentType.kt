/*
 * Lists the kinds of content the app tells apart, as plain constants.
 */
package app.content.type

enum class ContentType {
    EPISODE,
    CHANNEL,
    AUDIOBOOK,
    CLIP_BOOKMARK,
    SERIES,
    CURATION,
    LIVE;
}
