/*
 * Walks a MediaSource2 tree level by level, yielding the root and then its descendants. Child
 * iterators wait in parentStack and are taken from the front, giving first-in, first-out order.
 */
package app.media2

class MediaSourceIterator(private val root: MediaSource2) : Iterator<MediaSource2> {

    private var visitCount = 0
    private val parentStack = mutableListOf<Iterator<MediaSource2>>()
    private var currentIterator = root.children.iterator()

    override fun hasNext(): Boolean {
        return visitCount == 0 || parentStack.isNotEmpty() || currentIterator.hasNext()
    }

    override fun next(): MediaSource2 {
        val child: MediaSource2

        if (visitCount++ == 0) {
            child = root
        } else
            if (currentIterator.hasNext()) {
                child = currentIterator.next()
                // Only iterators that have elements are queued, so a non-empty parentStack
                // guarantees that next can produce a node.
                child.children.iterator().let { if (it.hasNext()) parentStack.add(it) }
            } else {
                val iterator = parentStack.firstOrNull()
                if (iterator == null) {
                    throw NoSuchElementException("count: $visitCount")
                } else {
                    currentIterator = iterator
                    // Taking the first entry, not the last, keeps the order breadth-first.
                    parentStack.remove(iterator)
                    child = currentIterator.next()
                    child.children.iterator().let { if (it.hasNext()) parentStack.add(it) }
                }
            }

        return child
    }
}
