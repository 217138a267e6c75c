/*
 * Read from an XML result element by Simple XML; @field: puts each Element annotation on the
 * backing field.
 */
package com.naver.naveraudio.network.api.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "result")
data class PhotoInfraSessionResponse(
    @field:Element(name = "isSuccess")
    var isSuccess: Boolean = false,
    @field:Element(name = "sessionKey")
    var sessionKey: String? = null
)
