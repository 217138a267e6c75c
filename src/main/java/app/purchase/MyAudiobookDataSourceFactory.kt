/*
 * Creates a fresh MyAudiobookDataSource each time the Paging library asks for one. It publishes
 * each source through sourceLiveData so observers can follow the current source's loadState and
 * totalCount.
 */
package app.purchase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.naver.naveraudio.legacy.vo.MyAudiobookVO
import app.purchase.PurchasedAudiobookTabViewModel.TabType
import app.tab.SortOrder

class MyAudiobookDataSourceFactory(
    private val inventoryType: TabType,
    private val orderType: LiveData<SortOrder>,
    private val retryCount: Int = 0
) :
    DataSource.Factory<Int, MyAudiobookVO>() {

    val sourceLiveData = MutableLiveData<MyAudiobookDataSource>()

    override fun create(): DataSource<Int, MyAudiobookVO> {
        val dataSource = MyAudiobookDataSource(inventoryType, orderType, retryCount)
        // postValue lets create run off the main thread. Observers see the new source only after
        // the main thread handles the post.
        sourceLiveData.postValue(dataSource)
        return dataSource
    }
}
