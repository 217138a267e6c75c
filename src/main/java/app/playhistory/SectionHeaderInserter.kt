package app.playhistory

// Inserts a header item before each group of items that share the same date text
internal object SectionHeaderInserter : (MutableList<MyPlayHistoryClipModel>) -> MutableList<MyPlayHistoryClipModel> {

    /**
     * Headers are inserted into the given list in place, each holding its group's first timestamp.
     * groupBy keeps first-seen key order, so items with the same date text must already be
     * adjacent. Date texts [X, X, Y] give [Hx, X, X, Hy, Y]: headers go at 0, then at 0 + 2 + 1 =
     * 3.
     */
    override fun invoke(reorderedList: MutableList<MyPlayHistoryClipModel>): MutableList<MyPlayHistoryClipModel> {
        val groupByDateText = reorderedList.groupBy { it.recentlyPlayedDateText }
        var offset = 0
        for (e in groupByDateText) {
            val item = MyPlayHistoryClipModel().apply {
                isSelected = true
                recentlyPlayedTimestamp = e.value[0].recentlyPlayedTimestamp
            }
            reorderedList.add(offset, item)
            offset += (e.value.size + 1)
        }
        return reorderedList
    }

}
