package nid.login.json

import com.google.gson.Gson

/**
 * Reads the login server's JSON answers into their transfer objects.
 */
class JsonMapper {
    private val gson = Gson()

    fun <T> fromJson(json: String?, type: Class<T>): T = gson.fromJson(json, type)
}
