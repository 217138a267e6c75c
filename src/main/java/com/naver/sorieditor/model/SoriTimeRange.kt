/*
 * A half-open time range in seconds that can be serialized, parceled and combined with another
 * range. makeSet returns the union, intersection, difference and symmetric difference together. It
 * uses the private intersection helper to choose between the equal, disjoint-or-touching and
 * overlapping cases. Parceling writes start then end, and CREATOR reads them back in that order.
 */
package com.naver.sorieditor.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import kotlin.math.max
import kotlin.math.min

import kotlinx.serialization.Serializable

@Keep
@Serializable
public data class SoriTimeRange(
    override val start: Double,
    override val end: Double
): RangeBounds<Double>, Parcelable {

    public override val duration: Double
        get() = end - start

    // Half-open range: the end bound itself is not contained.
    public override operator fun contains(value: Number): Boolean {
        val doubleValue = value.toDouble()
        return start <= doubleValue && doubleValue < end
    }

    // Note: 실질적으로 겹치지 않고 인접한 폼이다.
    private fun intersection(other: RangeBounds<Double>): SoriTimeRange? = when {
        // Touching ranges count as disjoint: for example, [0,2) and [2,5) give null, while [0,3)
        // and [2,5) give [2,3).
        end <= other.start || other.end <= start -> null
        else -> SoriTimeRange(
            start = max(start, other.start),
            end = min(end, other.end)
        )
    }

    /** @suppress */
    public override fun describeContents(): Int = 0

    /** @suppress */
    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order must match createFromParcel, which reads start before end.
        parcel.writeDouble(start)
        parcel.writeDouble(end)
    }

    public companion object {
        @JvmField
        public val CREATOR = object : Parcelable.Creator<SoriTimeRange> {
            override fun createFromParcel(parcel: Parcel): SoriTimeRange =
                SoriTimeRange(parcel.readDouble(), parcel.readDouble())

            override fun newArray(size: Int): Array<SoriTimeRange?> =
                arrayOfNulls(size)
        }
    }

    /**
     * Difference here means this range minus other.
     */
    public override fun makeSet(other: RangeBounds<Double>): SoriRangeSet<Double> =
        when {
            // This uses data-class equality, so only a SoriTimeRange with the same bounds matches;
            // other RangeBounds types fall through to the later branches.
            this == other -> SoriRangeSet(
                union = listOf(this),
                intersection = this,
                difference = emptyList(),
                symmetricDifference = emptyList()
            )
            intersection(other) == null -> {
                // Disjoint or touching: the union keeps both ranges ordered by start, and the
                // difference is all of this range.
                val list = if (start <= other.start) listOf(this, other) else listOf(other, this)
                SoriRangeSet(
                    union = list,
                    intersection = null,
                    difference = listOf(this),
                    symmetricDifference = list
                )
            }

            else -> {
                // Overlap: the union spans from the smallest start to the largest end; for
                // example, [0,3) and [2,5) give [0,5).
                SoriRangeSet(
                    union = listOf(
                        SoriTimeRange(
                            start = min(start, other.start),
                            end = max(end, other.end),
                        )
                    ),
                    intersection = intersection(other),
                    difference = when {
                        // Shared start: a tail remains only if this range is longer; for example,
                        // [0,5) minus [0,3) is [3,5).
                        start == other.start -> when {
                            end > other.end -> listOf(SoriTimeRange(other.end, end))
                            else -> emptyList()
                        }

                        // Shared end: a head remains only if this range starts first.
                        end == other.end -> when {
                            start < other.start -> listOf(SoriTimeRange(start, other.start))
                            else -> emptyList()
                        }

                        other.start < start && end < other.end -> emptyList()
                        // other starts inside this range: keep the head, plus a tail if other ends
                        // first; for example, [0,10) minus [2,4) is [0,2) and [4,10).
                        start < other.start && other.start < end -> when {
                            other.end < end -> listOf(
                                SoriTimeRange(start, other.start),
                                SoriTimeRange(other.end, end),
                            )

                            else -> listOf(SoriTimeRange(start, other.start))
                        }

                        // other covers this range's start: keep the tail; for example, [2,6) minus
                        // [0,4) is [4,6).
                        other.start < start && other.end < end -> listOf(
                            SoriTimeRange(other.end, end)
                        )

                        else -> listOf(SoriTimeRange(start, other.start))
                    },
                    symmetricDifference = when {
                        // A shared start leaves only the gap between the ends; for example, [0,3)
                        // and [0,5) give [3,5).
                        start == other.start -> listOf(
                            SoriTimeRange(min(end, other.end), max(end, other.end))
                        )

                        // A shared end leaves only the gap between the starts; otherwise both gaps
                        // remain, for example [0,3) and [2,5) give [0,2) and [3,5).
                        end == other.end -> listOf(
                            SoriTimeRange(min(start, other.start), max(start, other.start))
                        )

                        else ->  listOf(
                            SoriTimeRange(
                                min(start, other.start), max(start, other.start)
                            ),
                            SoriTimeRange(
                                min(end, other.end), max(end, other.end)
                            )
                        )

                    },
                )
            }
        }
}
