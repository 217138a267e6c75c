/*
 * Unchecked exception type that adds nothing to RuntimeException except its own type, and offers
 * the same four constructor forms.
 */
package com.naver.sorirecorder

import androidx.annotation.Keep

@Keep
class StartRecordingException : RuntimeException {
    constructor()
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
}
