package loop

/**
 * Told where an A-B loop handle was set: pointerId 1 is the start (A) handle, 2 the end (B).
 */
fun interface LoopListener {
    fun onItemSet(pointerId: Int, position: Long)
}
