package oh

/**
 * One entry of an undo/redo history: the [data] state reached by [actions], when, and the tag of
 * the merge that produced it (null for a single action).
 */
data class History<T, D>(
    val actions: List<T>,
    val data: D,
    val timestamp: Long,
    val tag: String? = null
)
