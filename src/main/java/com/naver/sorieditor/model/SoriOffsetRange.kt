/*
 * Compares two half-open frame ranges and builds their union, intersection and differences into a
 * SoriRangeSet.
 */
package com.naver.sorieditor.model

import kotlin.math.max
import kotlin.math.min

/**
 * A half-open range of PCM frames, [start, end).
 */
data class SoriOffsetRange(
    override val start: Long,
    override val end: Long
) : RangeBounds<Long> {

    override val duration: Long
        get() = end - start

    override operator fun contains(value: Number): Boolean {
        val longValue = value.toLong()
        // The end is excluded: for [10, 20), 10 is inside and 20 is not.
        return start <= longValue && longValue < end
    }

    override fun makeSet(other: RangeBounds<Long>): SoriRangeSet<Long> {
        // Ranges that only touch, like [0, 10) and [10, 20), count as disjoint, with no
        // intersection and this whole range as the difference.
        if (end <= other.start || other.end <= start) {
            val list = if (start <= other.start) listOf(this, other) else listOf(other, this)
            return SoriRangeSet(list, null, listOf(this), list)
        }
        val intersection = SoriOffsetRange(max(start, other.start), min(end, other.end))
        // For example, [0, 10) against [5, 15) gives intersection [5, 10), difference [0, 5),
        // symmetric difference [0, 5) and [10, 15), and union [0, 15); empty pieces are filtered
        // out.
        val difference = listOf(SoriOffsetRange(start, intersection.start), SoriOffsetRange(intersection.end, end))
            .filter { it.duration > 0 }
        val symmetricDifference = listOf(
            SoriOffsetRange(min(start, other.start), intersection.start),
            SoriOffsetRange(intersection.end, max(end, other.end))
        ).filter { it.duration > 0 }
        return SoriRangeSet(
            listOf(SoriOffsetRange(min(start, other.start), max(end, other.end))),
            intersection,
            difference,
            symmetricDifference
        )
    }
}
