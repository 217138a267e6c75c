package app.log

/**
 * Debug log of the editor's audio graph.
 */
object Log {

    private const val TAG = "SoriEditor"

    fun d(error: Throwable, message: String) {
        android.util.Log.d(TAG, message, error)
    }
}
