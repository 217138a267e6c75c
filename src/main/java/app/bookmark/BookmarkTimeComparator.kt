/*
 * Orders clips by ascending bookmark time, sorting the clips within each episode group.
 */
package app.bookmark

class BookmarkTimeComparator : Comparator<BookmarkClipModel> {
    override fun compare(a: BookmarkClipModel, b: BookmarkClipModel): Int {
        return compareValues(a.bookmark.bookmarkTime,
                b.bookmark.bookmarkTime)
    }
}
