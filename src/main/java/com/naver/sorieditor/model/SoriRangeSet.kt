/*
 * Holds the pieces from combining two ranges; intersection is nullable while the other results are
 * lists.
 */
package com.naver.sorieditor.model

data class SoriRangeSet<N : Number>(
    val union: List<RangeBounds<N>>,
    val intersection: RangeBounds<N>?,
    val difference: List<RangeBounds<N>>,
    val symmetricDifference: List<RangeBounds<N>>,
)
