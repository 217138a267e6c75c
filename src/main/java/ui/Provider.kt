/*
 * Gives implementers a delegate property that returns the Koin instance from ModuleRegistryHolder
 * each time it is read.
 */
package ui

import org.koin.core.Koin
import app.registry.ModuleRegistryHolder

interface Provider {
    val delegate: Koin
        get() = ModuleRegistryHolder.get()
}
