/*
 * Turns each log call into one JSON entry and sends it through the remote source. The entry holds
 * the project id and version, the level, the message and the account id. debug, info and log
 * differ only in the level string, and log sends at INFO just as info does. error adds the
 * exception's message and stack trace to the entry.
 */
package neloimpl

import com.navercorp.nid.nelo.NeloException
import com.navercorp.nid.nelo.NeloProject
import neloadapter.NeloLoginInfoAdapter
import nelosource.NeloRemoteSource
import org.json.JSONObject
import repository.NeloRepository

/**
 * Builds the SDK's log entries (project, version, level, message, account) and sends them.
 */
class NeloRepositoryImpl(
    private val loginInfoAdapter: NeloLoginInfoAdapter,
    private val neloRemoteSource: NeloRemoteSource,
) : NeloRepository {

    /**
     * A new JSONObject is built on each call, and put returns that same object so the chain fills
     * it; idNo is read at send time, so it follows the current login.
     */
    private fun entry(level: String, message: String): JSONObject {
        val project = NeloProject.NAVER_LOGIN
        return JSONObject()
            .put("projectName", project.id)
            .put("projectVersion", project.toModuleVersion())
            .put("logLevel", level)
            .put("body", message)
            .put("idNo", loginInfoAdapter.idNo())
    }

    override suspend fun debug(message: String) = neloRemoteSource.send(entry("DEBUG", message))

    override suspend fun info(message: String) = neloRemoteSource.send(entry("INFO", message))

    override suspend fun log(message: String) = neloRemoteSource.send(entry("INFO", message))

    /**
     * The two extra members go onto the entry from entry(), so an error entry carries all the
     * common members as well.
     */
    override suspend fun error(message: String, exception: NeloException) =
        neloRemoteSource.send(
            entry("ERROR", message)
                .put("exception", exception.exceptionMessage)
                .put("stackTrace", exception.stackTrace),
        )
}
