package app.enums

/**
 * Returns a new read-only list of enum entries, using the provided [entries] array as a backing storage.
 *
 * The array is used directly rather than copied, so it shall never be exposed anywhere else.
 */
fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList(entries)
