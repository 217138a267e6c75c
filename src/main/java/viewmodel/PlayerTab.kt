package viewmodel

/**
 * The tab the player opens on.
 */
enum class PlayerTab {
    CHAPTER
}
