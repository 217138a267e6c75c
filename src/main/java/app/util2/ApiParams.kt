package app.util2

/**
 * Query or body parameters for the API. Only the values given are put, as decimal strings: paging
 * calls pass offset and limit, category calls pass categoryNo.
 */
fun apiParamsOf(offset: Int? = null, limit: Int? = null, categoryNo: Int? = null): Map<String, String> {
    val params = LinkedHashMap<String, String>()
    offset?.let { params["offset"] = it.toString() }
    limit?.let { params["limit"] = it.toString() }
    categoryNo?.let { params["categoryNo"] = it.toString() }
    return params
}
