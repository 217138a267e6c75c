package app.exception

/**
 * Storage 에 접근하는 과정에서 발생하는 예외에 대한 클래스
 */
class StorageException(message: String) : Exception(message)
