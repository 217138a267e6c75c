/*
 * Groups items by relative date text and inserts headers into the same list, each carrying its
 * group's first timestamp.
 */
package library.playhistory

// Inserts a section header item in front of each date group.
val SectionHeaderMapper: (reorderedList: MutableList<PlayHistoryChannel>) -> List<PlayHistoryChannel> = lambda@ { reorderedList ->
    var internalIndex = 0

    reorderedList.groupBy {
        it.getRelativeDateText()
    }.forEach { (_, list) ->
        val sectionTitle = PlayHistoryChannel().apply {
            isSelectionMode = true
            recentlyPlayedTimestamp = list.first().recentlyPlayedTimestamp
        }
        reorderedList.add(internalIndex, sectionTitle)
        // Positions assume that items with equal date text are adjacent. Example: groups of 2 and
        // 3 put headers at 0 and then 3.
        internalIndex += list.size + 1
    }

    reorderedList
}
