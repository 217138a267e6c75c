package util

/**
 * An item (such as a bottom tab) that carries the action it runs when chosen.
 */
interface ActionItem {
    fun action(): () -> Unit
}
