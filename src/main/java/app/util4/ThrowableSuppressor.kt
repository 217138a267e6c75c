/*
 * Attaches one throwable to another as suppressed, by reflectively calling Throwable's
 * addSuppressed. It does nothing when that method is not found. Subclasses may override both this
 * and createStrategy.
 */
package app.util4

import un.b_2
import un.c

open class ThrowableSuppressor {
    open fun createStrategy(): c = b_2()

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    // Throwable's suppression methods, looked up by reflection; null when not present
    private object SuppressedMethods {
        /**
         * The lookup runs once, when SuppressedMethods is first touched. Matching on a single
         * Throwable parameter selects the one-argument overload.
         */
        val addSuppressedMethod = Throwable::class.java.methods.find { method ->
            method.name == "addSuppressed" &&
                    method.parameterTypes.singleOrNull() == Throwable::class.java
        }

        @Suppress("unused")
        val getSuppressedMethod = Throwable::class.java.methods.find { method ->
            method.name == "getSuppressed"
        }
    }
}
