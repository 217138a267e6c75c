package util

import com.naver.naveraudio.scheme.AudioClipScheme

/**
 * Asks the main screen to show its alert bar; a tap on the bar routes [scheme].
 */
class AlertBarEvent(val scheme: AudioClipScheme)
