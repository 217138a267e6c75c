package app.registry

import org.koin.core.Koin
import org.koin.core.context.GlobalContext

/**
 * The process-wide registry that providers without their own registry use: the running Koin, which
 * the app starts (startup/ServiceInitializer, through app.di.start). Asked for before that start,
 * it throws.
 */
object ModuleRegistryHolder {
    fun get(): Koin = GlobalContext.get()
}
