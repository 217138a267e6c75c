package stream

import android.net.Uri
import audiostream.AudioOutputStreamInfo
import com.naver.sorieditor.model.AudioFormat2
import com.naver.sorieditor.model.SoriPcmInfo
import java.io.File

/**
 * A render's output: the file [fileName] in [outputDir], with the format's extension when it has
 * one (e.g. "20240101-120000000.m4a" for AAC).
 */
data class OutputStreamConfig(
    val outputDir: Uri,
    val fileName: String,
    val sampleRate: Int,
    val channel: SoriPcmInfo.Channel,
    val audioFormat: AudioFormat2
) : AudioOutputStreamInfo {

    override fun path(): String {
        val name = audioFormat.extension?.let { "$fileName.$it" } ?: fileName
        return File(outputDir.path.orEmpty(), name).path
    }

    override fun sampleRate(): Int = sampleRate

    override fun channel(): SoriPcmInfo.Channel = channel

    override fun format(): AudioFormat2 = audioFormat
}
