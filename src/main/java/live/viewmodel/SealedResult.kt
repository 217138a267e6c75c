/*
 * Sealed result type whose only case is the singleton Empty.
 */
package live.viewmodel

sealed class SealedResult {
    object Empty : SealedResult()
}
