/*
 * Pairs an audiobook id with a chapter number; as a plain class, equal values do not make two keys
 * equal.
 */
package audiobook.event

class ChapterKey(val audiobookId: String, val chapterNo: Int)
