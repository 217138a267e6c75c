/*
 * Immutable record pairing a list of actions with optional data, a modification timestamp and an
 * optional tag.
 */
package history

data class SoriHistory<T, D>(val actions: List<T>, val data: D?, val modifiedTimestamp: Long, val tag: String? = null)
