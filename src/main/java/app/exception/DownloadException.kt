package app.exception

/**
 * 다운로드 과정 중 발생하는 예외에 대한 클래스
 */
class DownloadException(message: String) : Exception(message)
