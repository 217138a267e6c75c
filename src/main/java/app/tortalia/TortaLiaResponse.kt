package app.tortalia

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * tortaLia can be null, so callers must handle both null and empty.
 */
data class TortaLiaResponse(
        @JsonProperty("offset") val offset: Int,
        @JsonProperty("limit") val limit: Int,
        @JsonProperty("totalCount") val totalCount: Int,
        @JsonProperty("tortaLia") val tortaLia: List<LibrarySound>?
)
