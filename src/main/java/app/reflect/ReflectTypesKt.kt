/*
 * Returns the raw class of a reflected type by delegating to Types.getRawType.
 */
package app.reflect

import java.lang.reflect.Type

fun Type.rawType(): Class<*> {
    return Types.getRawType(this)
}
