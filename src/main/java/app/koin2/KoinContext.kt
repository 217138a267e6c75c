package app.koin2

import app.modules.KoinApplication

/**
 * KoinApplication Context
 */
interface KoinContext {

    /**
     * Notify a KoinApplication has been registered
     */
    fun onStarted(koinApplication: KoinApplication)
}
