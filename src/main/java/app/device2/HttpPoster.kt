/*
 * Sends a gzip-compressed JSON body by HTTP POST and returns the response body as text.
 * postRequest gets the connection from openHttpConnection, writes the compressed payload, and
 * reads either the normal stream or the error stream into a buffer. It logs the outcome, then
 * throws HttpStatusException for any status other than 200 and wraps I/O failures in
 * IoRequestException. Its finally block closes the streams.
 */
package app.device2

import exception2.HttpStatusException
import exception2.IoRequestException
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.zip.GZIPOutputStream

/**
 * Holds no state, so concurrent calls share nothing but the logger.
 */
internal object HttpPoster {
    @Throws(IoRequestException::class, HttpStatusException::class)
    fun postRequest(requestUrl: String?, params: String?): String {
        var req: InputStream? = null
        var out: OutputStream? = null
        var gzipOut: GZIPOutputStream? = null
        val response = ByteArrayOutputStream()
        try {
            val url: URL
            val conn: HttpURLConnection
            val buffer = ByteArray(1024)
            var responseCode: kotlin.Int
            // A requestUrl that does not parse raises MalformedURLException, which the first catch
            // wraps in IoRequestException.
            url = URL(requestUrl)
            conn = openHttpConnection(url)
            conn.setRequestMethod("POST")
            // Both limits are 5000 ms, one for connecting and one for each read. A timeout
            // surfaces as an IOException and is wrapped below.
            conn.setConnectTimeout(5000)
            conn.setReadTimeout(5000)
            conn.setRequestProperty("User-Agent", System.getProperty("http.agent"))
            conn.setRequestProperty("Accept", "application/json")
            conn.setRequestProperty("Content-Type", "application/json")
            // This header declares the body compressed, which matches the GZIPOutputStream set up
            // below.
            conn.setRequestProperty("Content-Encoding", "gzip")
            // A chunk length of 0 picks the default chunk size. The body is streamed without a
            // Content-Length, so the compressed size need not be known before writing.
            conn.setChunkedStreamingMode(0)
            conn.doInput = true
            conn.doOutput = true
            conn.useCaches = false
            out = conn.outputStream
            // The 4096-byte buffer with syncFlush true makes flush() push the compressed data
            // written so far to the connection.
            gzipOut = GZIPOutputStream(out, 4096, true)
            // A null params still sends a gzip stream, holding no payload bytes.
            if (params != null) {
                gzipOut.write(params.toByteArray(Charsets.UTF_8))
            }
            gzipOut.flush()
            // close() writes the gzip trailer and closes the connection's output stream. Without
            // it the server receives an incomplete gzip stream.
            gzipOut.close()
            // getOutputStream has already opened the connection, so this call is ignored.
            conn.connect()
            responseCode = conn.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // Any code other than 200, including 201 or 204, takes this branch. errorStream
                // may be null, and then the loop below reads nothing and the body is "".
                req = conn.errorStream
            } else {
                req = conn.inputStream
            }
            var n = 0
            while (req != null && req.read(buffer).also { n = it } != -1) {
                response.write(buffer, 0, n)
            }
            // Decodes the bytes with the platform default charset.
            val ret_content = response.toString()
            LogTags.getLogger().logMessage("http_code: " + responseCode + ", ret_content: " + ret_content)
            if (HttpURLConnection.HTTP_OK != responseCode) {
                // Thrown inside the try, so the HttpStatusException catch below logs it and
                // rethrows it unchanged.
                throw HttpStatusException(
                    String.format(
                        "flush failure\nURL '%s'\nresponse '%s'\nresponse code is '%s'",
                        requestUrl,
                        ret_content,
                        responseCode
                    ), responseCode
                )
            }
            return ret_content
        } catch (e: MalformedURLException) {
            LogTags.getLogger().logError("postRequest, MalformedURLException", e)
            throw IoRequestException(e)
        } catch (e: IOException) {
            LogTags.getLogger().logError("postRequest, io exception", e)
            throw IoRequestException(e)
        } catch (e: HttpStatusException) {
            LogTags.getLogger().logError("postRequest, response error", e)
            throw e
        } catch (e: Exception) {
            LogTags.getLogger().logError("postRequest, unknow error", e)
            throw e
        } finally {
            // Close errors are only logged, so they never replace the returned value or the
            // exception in flight.
            try {
                response.close()
                if (req != null) {
                    req.close()
                }
                if (out != null) {
                    out.close()
                }
            } catch (e: IOException) {
                LogTags.getLogger().logError("postRequest, close error", e)
            }
        }
    }

    /**
     * Creates the connection without connecting it. The cast throws ClassCastException when the
     * URL's scheme does not give an HttpURLConnection.
     */
    @Throws(IOException::class)
    internal fun openHttpConnection(url: URL): HttpURLConnection {
        return url.openConnection() as HttpURLConnection
    }
}
