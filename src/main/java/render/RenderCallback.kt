/*
 * Receives the outcome of a render: the output path on success, or the cause on failure.
 */
package render

interface RenderCallback {
    fun onSuccess(path : String)
    fun onFailure(t: Throwable)
}
