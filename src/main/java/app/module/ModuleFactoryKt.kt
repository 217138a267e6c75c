/*
 * Builds an a_2 from both flags, applies the declaration block to it, and returns it.
 */
package app.module

import aq.a_2

fun createModule(
    createdAtStart: Boolean = false,
    override: Boolean = false,
    moduleDeclaration: a_2.() -> Unit
): a_2 {
    val module = a_2(createdAtStart, override)
    moduleDeclaration(module)
    return module
}
