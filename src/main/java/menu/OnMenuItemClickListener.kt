package menu

/**
 * Told which menu row was picked: its item's value and its position.
 */
fun interface OnMenuItemClickListener {
    fun onMenuItemClick(value: Int, position: Int)
}
