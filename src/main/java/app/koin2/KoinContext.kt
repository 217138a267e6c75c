package app.koin2

import org.koin.core.KoinApplication

/**
 * KoinApplication Context
 */
interface KoinContext {

    /**
     * Notify a KoinApplication has been registered
     */
    fun onStarted(koinApplication: KoinApplication)
}
