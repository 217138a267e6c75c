package playlist2

import androidx.paging.PageKeyedDataSource

/**
 * 주어진 목록 전체를 첫 페이지로 한 번에 전달하는 DataSource
 */

class ListDataSource<T>(
    private val items: List<T>
) : PageKeyedDataSource<Int, T>() {

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, T>
    ) {
        /* Do Nothing */
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, T>
    ) {
        /* Do Nothing */
    }

    /**
     * 첫 페이지를 로딩할 경우 호출한다.
     */
    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, T>
    ) {
        // Both keys are non-null, so Paging may still call loadBefore and loadAfter. Those never
        // answer, so the list stays exactly as given.
        callback.onResult(items, 0, items.size)
    }
}
