package app.event

/**
 * The home tab contents that a ReloadContentEvent can ask to reload.
 */
enum class ClickTab {
    HOME_TAB_CONTENT_CURATION,
    HOME_TAB_CONTENT_RANKING,
    HOME_TAB_CONTENT_AUDIO_BOOK,
    HOME_TAB_CONTENT_SERIAL_CHANNEL,
}
