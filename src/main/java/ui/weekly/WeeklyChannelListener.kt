/*
 * Callbacks for load start, the server total, an empty range and failures.
 */
package ui.weekly

interface WeeklyChannelListener {
    fun onTotalCount(totalCount:Int)
    fun onLoadStarted()
    fun onEmptyResult()
    fun onError(throwable: Throwable)
}
