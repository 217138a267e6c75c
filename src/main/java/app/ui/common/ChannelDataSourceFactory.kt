/*
 * Creates a fresh MyChannelDataSource for each paging generation, all sharing one sort LiveData,
 * and publishes the newest through sourceLiveData so MyChannelsViewModel can invalidate it.
 */
package app.ui.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import app.home.sort.SortOrder
import com.naver.naveraudio.legacy.vo.ChannelVO
import kotlinx.coroutines.Job

class ChannelDataSourceFactory(private val type: LiveData<SortOrder>, private val parent: Job? = null) : DataSource.Factory<Int, ChannelVO>() {
    private val sourceLiveData = MutableLiveData<PositionalDataSource<ChannelVO>>()
    override fun create(): DataSource<Int, ChannelVO> {
        val source = MyChannelDataSource(type, parent)
        // postValue sets the value later on the main thread, so a reader right after create may
        // still see the previous source.
        sourceLiveData.postValue(source)
        return source
    }

    fun getSourceLiveData(): MutableLiveData<PositionalDataSource<ChannelVO>> {
        return sourceLiveData
    }
}
