package com.naver.naveraudio.network.api.params

/**
 * Runs block on a fresh group; offset goes into the map as a string only when non-null.
 */
fun params(block: NetworkParamGroup.() -> Unit): Map<String, String> {
    return NetworkParamGroup().apply { block() }.let { group ->
        val map = hashMapOf<String, String>()
        group.offset?.let { map["offset"] = it.toString() }
        map
    }
}

fun test() {
    params {
        offset = 10
        type = "type"
    }
}
