package com.naver.naveraudio.network.api.params

/**
 * Runs block on a fresh group; offset and type go into the map as strings only when non-null.
 */
fun params(block: NetworkParamGroup.() -> Unit): Map<String, String> {
    return NetworkParamGroup().apply { block() }.let { group ->
        val map = hashMapOf<String, String>()
        group.offset?.let { map["offset"] = it.toString() }
        group.type?.let { map["type"] = it.toString() }
        map
    }
}

fun test() {
    params {
        offset = 10
        type = "type"
    }
}
