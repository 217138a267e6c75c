package player2

/**
 * Resource IDs for one tooltip's raw resource, title and message.
 */
data class TooltipData(
    val rawRes: Int,
    val titleRes: Int,
    val messageRes: Int
)
