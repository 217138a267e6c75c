// Stand-in: paging-common-ktx's Config() builder for PagedList.Config. The registry serves the
// -ktx artifact only at paging 3.x, while the app uses paging 2.1.2.
@file:JvmName("PagedListConfigKt")

package androidx.paging

/**
 * Builds a PagedList.Config; the defaults follow PagedList.Config.Builder's.
 */
fun Config(
    pageSize: Int,
    prefetchDistance: Int = pageSize,
    enablePlaceholders: Boolean = true,
    initialLoadSizeHint: Int = pageSize * 3,
    maxSize: Int = PagedList.Config.MAX_SIZE_UNBOUNDED
): PagedList.Config = PagedList.Config.Builder()
    .setPageSize(pageSize)
    .setPrefetchDistance(prefetchDistance)
    .setEnablePlaceholders(enablePlaceholders)
    .setInitialLoadSizeHint(initialLoadSizeHint)
    .setMaxSize(maxSize)
    .build()
