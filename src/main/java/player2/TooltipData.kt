/*
 * Resource ids for one tooltip page: the raw animation, the title string and the message string.
 */
package player2

data class TooltipData constructor(
	val rawRes: Int,
	val titleRes: Int,
	val messageRes: Int
)
