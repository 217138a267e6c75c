package app.bookmark5

/**
 * The bookmark sheet's five buttons (dialog_bookmark_more): BookmarkViewModel turns each click into
 * a BookmarkEntry event.
 */
interface EventDelegate {
    fun onEditClicked()

    fun onMoveClicked()

    fun onCancelClicked()

    fun onShareClicked()

    fun onDeleteClicked()
}
