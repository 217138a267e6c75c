/*
 * Returns a Provider's own delegate registry, and otherwise the registry from KoinContext.default.
 */
package app.koin

import android.content.ComponentCallbacks
import app.koin2.KoinContext
import app.modules.ModuleRegistry
import ui.Provider

fun ComponentCallbacks.getKoin(): ModuleRegistry = if (this is Provider) this.delegate else KoinContext.default.get()
