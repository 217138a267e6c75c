/*
 * Open class that adds nothing to SortBase. Comparators extends it.
 */
package util.comparator

open class ComparatorChain : SortBase() {

}
