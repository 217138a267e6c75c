/*
 * A model that creates one AudiobookDao when constructed and holds it privately.
 */
package app.audiobook.download

import app.audiobook.db.AudiobookDao
import app.live.BaseModel

internal class ChapterCacheHolder : BaseModel() {

    private val chapterCache = AudiobookDao()
}
