package app.error

/**
 * 에러 상태를 타입별로 정의
 */
enum class ErrorType {
    NONE, // 에러 없음
    GENERAL, // 일반적인 에러
    NETWORK, // 네트워크 관련 에러
    /**
     * Kept apart from NETWORK and GENERAL so the 401 status stands alone.
     */
    UNAUTHORIZED, // 401 오류
}
