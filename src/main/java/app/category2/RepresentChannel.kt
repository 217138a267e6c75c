/*
 * A category's representative channel: number, name and image URL from the matching JSON keys.
 */
package app.category2

import com.fasterxml.jackson.annotation.JsonProperty

data class RepresentChannel(
    @JsonProperty("channelNo") val channelNo: Int,
    @JsonProperty("channelName") val channelName: String,
    @JsonProperty("imageUrl") val imageUrl: String
)
