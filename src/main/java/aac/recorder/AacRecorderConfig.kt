/*
 * Encoding settings, by default 128 kbps, 44.1 kHz mono AAC with a one-hour limit, with amplitude
 * polled every 10 ms.
 */
package aac.recorder

/**
 * [AacRecorder]를 위한 글로벌 설정 객체.
 */
public data class AacRecorderConfig(
    val bitRate: Int = 128_000,
    val sampleRate: Int = 44_100,
    val channelCount: Int = 1,
    val maxDurationMillis: Int = 60 * 60 * 1000,
    val amplitudeUpdateIntervalMillis: Long = 10
) {
    public companion object
}
