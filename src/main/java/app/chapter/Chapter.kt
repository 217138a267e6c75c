/*
 * Chapter text, with a chapter number and a start time in seconds that only this class can read.
 */
package app.chapter

class Chapter(
    private val chapterNo:Int = 0,
    private val startTimeSec:Float = -1f,
    val text: String
)
