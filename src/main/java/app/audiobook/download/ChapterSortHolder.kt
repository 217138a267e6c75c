/*
 * A model that creates one AudiobookRecordKeys when constructed and holds it privately.
 */
package app.audiobook.download

import app.audiobook.db.AudiobookRecordKeys
import app.live.BaseModel

internal class ChapterSortHolder : BaseModel() {

    private val chapterSorter = AudiobookRecordKeys()
}
