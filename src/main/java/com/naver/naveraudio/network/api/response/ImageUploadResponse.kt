/*
 * Maps one XML "item" element describing an uploaded image onto a data class through Simple XML
 * field annotations; it holds no logic.
 */
package com.naver.naveraudio.network.api.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Only colorSpace and imageType are optional, so an item missing any other element fails to parse.
 * Every parameter has a default, which gives the class a no-argument constructor.
 */
@Root(name = "item")
data class ImageUploadResponse(
    @field:Element(name = "index")
    var index: Int = 0,
    @field:Element(name = "url")
    var url: String? = null,
    @field:Element(name = "path")
    var path: String? = null,
    @field:Element(name = "fileName")
    var fileName: String? = null,
    @field:Element(name = "width")
    var width: Int = 0,
    @field:Element(name = "height")
    var height: Int = 0,
    @field:Element(name = "colorSpace", required = false)
    var colorSpace: String? = null,
    @field:Element(name = "fileSize")
    var fileSize: Long = 0L,
    @field:Element(name = "thumbnail")
    var thumbnail: String? = null,
    @field:Element(name = "imageType", required = false)
    var imageType: String? = null
)
