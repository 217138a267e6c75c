/*
 * Carries the paging figures for a comment list as plain JSON-mapped integers, each defaulting to
 * zero. No value is derived here: page, row and neighbour-page numbers are stored as given, so
 * whoever builds an instance must keep them consistent with each other.
 */
package app.chat

import com.fasterxml.jackson.annotation.JsonProperty

data class ChatPageModel(
    @JsonProperty("page")
    val page: Int = 0,
    @JsonProperty("pageSize")
    val pageSize: Int = 0,
    @JsonProperty("indexSize")
    val indexSize: Int = 0,
    @JsonProperty("startRow")
    val startRow: Int = 0,
    @JsonProperty("endRow")
    val endRow: Int = 0,
    @JsonProperty("totalRows")
    val totalRows: Int = 0,
    @JsonProperty("startIndex")
    val startIndex: Int = 0,
    @JsonProperty("totalPages")
    val totalPages: Int = 0,
    @JsonProperty("firstPage")
    val firstPage: Int = 0,
    @JsonProperty("prevPage")
    val prevPage: Int = 0,
    @JsonProperty("nextPage")
    val nextPage: Int = 0,
    @JsonProperty("lastPage")
    val lastPage: Int = 0
)
