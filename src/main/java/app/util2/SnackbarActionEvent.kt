package app.util2

/**
 * Asks for a snack bar whose action button runs [action].
 */
class SnackbarActionEvent(val action: () -> Unit)
