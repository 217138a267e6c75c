package nelosource

import app.remote.StoreApi
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Sends one log entry to the log collector as JSON.
 */
class NeloRemoteSource(private val api: StoreApi) {
    suspend fun send(entry: JSONObject) {
        api.postStore(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), entry.toString()))
    }
}
