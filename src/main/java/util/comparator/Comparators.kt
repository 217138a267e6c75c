/*
 * Static entry points, through @JvmStatic, that each forward their arguments unchanged to the
 * matching ComparatorBase function.
 */
package util.comparator

object Comparators : ComparatorChain() {
    @JvmStatic
    fun <T> compareBy(vararg selectors: (T) -> Comparable<*>?): Comparator<T> =
        ComparatorBase.compareBy(*selectors)

    @JvmStatic
    fun <T : Comparable<T>> naturalOrder(): Comparator<T> = ComparatorBase.naturalOrder()

    @JvmStatic
    fun <T : Comparable<T>> reverseOrder(): Comparator<T> = ComparatorBase.reverseOrder()

    /**
     * ComparatorBase.compareValues decides how null a or b is handled.
     */
    @JvmStatic
    fun <T : Comparable<T>?> compareValues(a: T?, b: T?): Int = ComparatorBase.compareValues(a, b)

}
