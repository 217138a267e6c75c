/*
 * Event carrying a download's type, state, path, and max and progress values, both defaulting to
 * zero.
 */
package app.download4

import app.download3.DownloadState
import app.download3.DownloadType

data class BgmDownloadEvent(
	val type: DownloadType,
	val state: DownloadState,
	val path: String,
	val max: Long = 0,
	val progress: Long = 0,
)
