/*
 * Carries an API outcome: either success with value set, or a call to reportError. onError and
 * onSuccess run their block only for the matching outcome and return the holder for chaining. On a
 * failed holder, reportError must come before onError.
 */
package app.util2

import com.naver.naveraudio.legacy.enums.HttpCode

class ResultHolder<R> {
    var success: Boolean = false
    var value: R? = null
    lateinit var error: HttpCode.Error

    fun reportError(apiError: HttpCode.Error) {
        this.error = apiError
    }

    fun onError(block: (HttpCode.Error) -> Unit): ResultHolder<R> {
        if (!success) {
            block(error)
        }
        return this
    }

    fun onSuccess(block: (R) -> Unit): ResultHolder<R> {
        if (success) {
            block(value!!)
        }
        return this
    }
}
