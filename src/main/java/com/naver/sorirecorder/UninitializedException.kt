package com.naver.sorirecorder

/** Thrown when the recorder's AudioRecord could not be initialized (e.g. no record permission). */
class UninitializedException(message: String?) : RuntimeException(message)
