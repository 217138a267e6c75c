/*
 * Optional offset and type; params() leaves either out of its map when null.
 */
package com.naver.naveraudio.network.api.params

data class NetworkParamGroup(var offset: Int? = null, var type: String? = null)
