package menu

/**
 * One row of a menu dialog: the label shown, and the value handed to the listener when it is
 * picked.
 */
data class MenuItem(val value: Int, val label: String)
