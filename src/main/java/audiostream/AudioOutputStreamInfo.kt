package audiostream

import com.naver.sorieditor.model.AudioFormat2
import com.naver.sorieditor.model.SoriPcmInfo

/**
 * What an AudioOutputStream writes: the file, its sample rate, channels and encoding.
 */
interface AudioOutputStreamInfo {
    fun path(): String?
    fun sampleRate(): Int
    fun channel(): SoriPcmInfo.Channel
    fun format(): AudioFormat2
}
