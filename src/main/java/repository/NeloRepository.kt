package repository

import com.navercorp.nid.nelo.NeloException

/**
 * Where the login SDK's remote logs go, one call per level.
 */
interface NeloRepository {
    suspend fun debug(message: String)

    suspend fun info(message: String)

    suspend fun log(message: String)

    suspend fun error(message: String, exception: NeloException)
}
