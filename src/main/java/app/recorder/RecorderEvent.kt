/*
 * Closed set of singleton events the recorder view model publishes for BGM download results,
 * recording start and finish, and cancel.
 */
package app.recorder

sealed class RecorderEvent {
	object BgmDownloaded : RecorderEvent()
	object BgmDownloadFailed : RecorderEvent()
	object StartRecording : RecorderEvent()
	object RecordComplete : RecorderEvent()
	object Cancel : RecorderEvent()
}
