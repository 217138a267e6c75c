/*
 * Kinds of segment edit, parsed back from their names.
 */
package app.editor

enum class SegmentAction {
    UNSET,
    INSERT_SEGMENT,
    REMOVE_SEGMENT,
    SPLIT_SEGMENT,
    MOVE_SEGMENT,
    ADJUST_SEGMENT_RANGE;

    companion object {
        /**
         * Exact, case-sensitive match; unknown names fall back to UNSET.
         */
        fun fromName(name: String): SegmentAction {
            return values().find { it.name == name } ?: UNSET
        }
    }
}
