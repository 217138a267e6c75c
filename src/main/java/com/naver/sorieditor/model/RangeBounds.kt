/*
 * Numeric range bounds with a duration, a membership test, and a set combination with another
 * range that yields a SoriRangeSet.
 */
package com.naver.sorieditor.model

interface RangeBounds<N : Number> {
    val start: N
    val end: N
    val duration: N

    operator fun contains(value: Number): Boolean

    fun makeSet(other: RangeBounds<N>): SoriRangeSet<N>
}
