package player

/**
 * The player sheet's expansion as requested by the main screen.
 */
enum class PlayerExpandState {
    NONE
}
