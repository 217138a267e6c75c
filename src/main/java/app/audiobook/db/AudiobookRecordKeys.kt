/*
 * Holds the two field name strings used to query audiobook chapter records.
 */
package app.audiobook.db

import app.database.RealmTaskRunner

class AudiobookRecordKeys : RealmTaskRunner() {
    companion object {
        val AUDIOBOOK_ID = "audiobookId"

        val CHAPTER_NO = "chapterNo"
    }
}
