package com.naver.naveraudio.ui.library.purchased.series

/**
 * One sort option of the purchased audiobook series list: the id the list is ordered by and the
 * label shown for it.
 */
data class SortType(val id: Int, val show: String)
