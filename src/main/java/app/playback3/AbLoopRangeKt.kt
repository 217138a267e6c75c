/*
 * Tests each loop bound against the -1 unset marker only.
 */
package app.playback3

fun AbLoopRange.isValidStartPos(): Boolean = startPos != -1L

fun AbLoopRange.isValidEndPos(): Boolean = endPos != -1L
