/*
 * Tracks which modules were loaded into a ModuleHost, so reset can clear each one's loaded flag
 * and then close the host and clear its instance cache. registerModules records modules before
 * loading them, and the set drops duplicates.
 */
package app.modules

import module.Module
import koin.internal.InstanceCache
import koin.internal.ModuleHost
import store.DefaultModuleStore
import store.ModuleStore

class ModuleRegistry {

    val host = ModuleHost(this)

    private val observer = InstanceCache(this)

    var store: ModuleStore = DefaultModuleStore()
        private set

    private val modules = HashSet<Module>()

    fun reset() {
        for (module in modules) module.setLoaded(false)
        modules.clear()

        host.close()
        observer.clear()
    }

    fun flush() {
        host.getRoot().flush()
    }

    fun registerModules(modules: List<Module>, flushAfter: Boolean = false) {
        this.modules += modules

        host.loadModules(modules)

        if (flushAfter) {
            flush()
        }
    }
}
