package loop

/** A start handle moved to movedPos stays before endPos. */
fun limitStartPos(endPos: Long, movedPos: Long): Long = minOf(movedPos, endPos - 1)

/** An end handle moved to movedPos stays after startPos. */
fun limitEndPos(startPos: Long, movedPos: Long): Long = maxOf(movedPos, startPos + 1)
