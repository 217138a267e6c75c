// Stand-in: the app's API server, which can't be had here. A plain local server on this machine that
// answers each request with the JSON file its path names in the data folder stubs/apiserver/data
// (/audioclip/channels/11 -> audioclip/channels/11.json), and with 404 where there is none. It listens
// where the app's settings point: https on localhost:8443 (api_hosts.xml, api_audioclip, notice_server;
// key stubs/apiserver/localhost.p12) and http on localhost:8080 (the playback servers' addresses in
// stubs/). The data holds the first page of each list: a later page (offset above 0, or the items
// before or after a given one, itself left out) comes back with its lists empty. A request's body (a POST's
// form, an upload) is taken whole before the answer. The app's start (README) runs it.
package network

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class ApiServerStandIn(private val folder: File) : AutoCloseable {

    /** Each request's scheme, port, path and query, with the status it got, in order. */
    val requests: MutableList<String> = CopyOnWriteArrayList()

    private val servers = listOf(
        HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), HTTPS_PORT), 0).apply {
            httpsConfigurator = HttpsConfigurator(sslContext())
        },
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), HTTP_PORT), 0)
    )

    init {
        for (server in servers) {
            server.createContext("/") { answer(it) }
            server.start()
        }
    }

    private fun answer(exchange: HttpExchange) {
        exchange.requestBody.use { it.readBytes() }
        val uri = exchange.requestURI
        val file = File(folder, "data" + uri.path.trimEnd('/') + ".json")
        val query = "&" + (uri.rawQuery ?: "")
        val later = Regex("&offset=[1-9]").containsMatchIn(query) ||
            Regex("&(before|after)=").containsMatchIn(query) && "&inclusive=true" !in query
        val body = file.takeIf { it.isFile && !uri.path.contains("..") }?.readText()
            ?.let { if (later) firstPageEmptied(it) else it }?.toByteArray()
        requests += "${if (exchange is com.sun.net.httpserver.HttpsExchange) "https" else "http"}:" +
            "${exchange.localAddress.port} $uri -> ${if (body == null) 404 else 200}"
        if (body == null) {
            exchange.sendResponseHeaders(404, -1)
        } else {
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        exchange.close()
    }

    private fun firstPageEmptied(json: String): String {
        if (json.trimStart().startsWith("[")) return "[]"
        val page = JSONObject(json)
        for (key in page.keys().asSequence().toList()) {
            if (page.get(key) is JSONArray) page.put(key, JSONArray())
        }
        return page.toString()
    }

    private fun sslContext(): SSLContext {
        val keys = KeyStore.getInstance("PKCS12")
        File(folder, KEY_FILE).inputStream().use { keys.load(it, KEY_PASSWORD.toCharArray()) }
        val managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        managers.init(keys, KEY_PASSWORD.toCharArray())
        return SSLContext.getInstance("TLS").apply { init(managers.keyManagers, null, null) }
    }

    override fun close() = servers.forEach { it.stop(0) }

    companion object {
        const val HTTPS_PORT = 8443
        const val HTTP_PORT = 8080
        /** The server's key and certificate (for localhost), which a client on this machine trusts. */
        const val KEY_FILE = "localhost.p12"
        const val KEY_PASSWORD = "localhost"
    }
}
