package app.playback3

/**
 * 모바일 데이터 사용 거부 예외
 */
class MobileDataDeniedException(message: String = "Denied to mobile network usage") : Exception(message)
