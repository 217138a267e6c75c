package app.registry

import app.modules.ModuleRegistry

/**
 * The process-wide module registry that providers without their own registry use. It is created
 * on first use.
 */
object ModuleRegistryHolder {
    private val registry: ModuleRegistry by lazy { ModuleRegistry() }

    fun get(): ModuleRegistry = registry
}
