/*
 * Outcomes that ResultViewModel pushes to observers; each one carries the audio file path it
 * refers to.
 */
package app.recorder

sealed class ResultEvent {
    class Record(val filePath: String) : ResultEvent()
    class Publish(val channelNo: Int, val filePath: String) : ResultEvent()
    class Save(val oldPath: String) : ResultEvent()
}
