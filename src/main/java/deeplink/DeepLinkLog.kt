package deeplink

import java.net.URLEncoder

/**
 * The link as one value of a click log: URL-encoded, so its own '&' and '=' don't split the log's
 * fields. A missing link is logged as an empty value.
 */
fun String?.toLogRepresentation(): String = URLEncoder.encode(this ?: "", "UTF-8")
