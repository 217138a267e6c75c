/*
 * Compares with each value's own compareTo. reversed() returns the ReverseOrder singleton rather
 * than a wrapper.
 */
package util.comparator

internal object NaturalOrder : Comparator<Comparable<Any>> {

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
    override fun reversed(): Comparator<Comparable<Any>> {
        return ReverseOrder
    }
}
