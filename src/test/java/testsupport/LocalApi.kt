package testsupport

import com.sun.net.httpserver.HttpServer
import network.client.BaseRetrofitClient
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.IdentityHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A local HTTP server that stands for one of the app's API servers. [serve] points an API client
 * of the app (a BaseRetrofitClient object) at it, keeping the client's own OkHttp client, call
 * adapters and converters; only the base URL changes. [answer] gets each request's path and query
 * and returns the JSON body, or null for a 404; [status] gives the HTTP status sent with a body.
 */
class LocalApi(
    private val status: (path: String) -> Int = { 200 },
    private val answer: (path: String, query: String) -> String?
) : AutoCloseable {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** This server's root URL, for clients that take a URL rather than a BaseRetrofitClient. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    /** Path and query of every request, in order. */
    val requests: MutableList<String> = CopyOnWriteArrayList()

    init {
        server.createContext("/") { exchange ->
            val uri = exchange.requestURI
            requests += uri.toString()
            val body = answer(uri.path, uri.rawQuery ?: "")?.toByteArray()
            if (body == null) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
                exchange.sendResponseHeaders(status(uri.path), body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            exchange.close()
        }
        server.start()
    }

    /** Sends the client's calls to this server under [basePath] (e.g. "audioclip/"). */
    fun serve(client: BaseRetrofitClient, basePath: String) {
        val local = client.retrofit.newBuilder()
            .baseUrl("http://127.0.0.1:${server.address.port}/$basePath")
            .build()
        setLazyValue(lazyIn(BaseRetrofitClient::class.java.getDeclaredField("retrofit\$delegate"), client), local)
        // API interfaces the client already made from its former Retrofit, and the app's holders of them.
        val replaced = IdentityHashMap<Any, Any>()
        for (holder in listOf(client.javaClass, Class.forName("app.network.NaverApisKt"))) {
            for (field in holder.declaredFields) {
                val lazy = lazyIn(field, client) ?: continue
                if (!lazy.isInitialized()) continue
                val api = lazy.value ?: continue
                val swapped = replaced[api]
                    ?: if (holder == client.javaClass && Proxy.isProxyClass(api.javaClass)) {
                        local.create(api.javaClass.interfaces.single()).also { replaced[api] = it }
                    } else null
                if (swapped != null) setLazyValue(lazy, swapped)
            }
        }
    }

    override fun close() = server.stop(0)

    private fun lazyIn(field: java.lang.reflect.Field, owner: Any): Lazy<*>? {
        if (!Lazy::class.java.isAssignableFrom(field.type)) return null
        field.isAccessible = true
        return field.get(if (Modifier.isStatic(field.modifiers)) null else owner) as Lazy<*>?
    }

    private fun setLazyValue(lazy: Lazy<*>?, value: Any) {
        lazy ?: return
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, value)
    }
}
