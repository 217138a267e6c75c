/*
 * Open class that adds nothing to ComparatorBase. ComparatorChain extends it.
 */
package util.comparator

open class SortBase : ComparatorBase() {

}
