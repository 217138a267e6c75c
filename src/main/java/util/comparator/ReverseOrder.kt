/*
 * Passes the arguments to compareTo swapped, so larger values sort first. reversed() returns
 * NaturalOrder.
 */
package util.comparator

internal object ReverseOrder : Comparator<Comparable<Any>> {

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any>> {
        return NaturalOrder
    }
}
