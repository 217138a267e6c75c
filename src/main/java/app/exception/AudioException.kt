package app.exception

/**
 * 오디오 재생 정보 로딩 및 읽기 과정 중 발생하는 예외에 대한 클래스
 */
class AudioException(message: String) : Exception(message)
