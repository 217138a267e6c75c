package com.naver.naveraudio.media

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

/**
 * A component that runs its work in coroutines for as long as it lives: each failure of that work
 * goes to its exception handler.
 */
interface AppLifecycleListener : CoroutineScope {
    fun getExceptionHandler(): CoroutineExceptionHandler
}
