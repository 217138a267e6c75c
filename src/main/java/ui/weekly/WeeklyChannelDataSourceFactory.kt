/*
 * Supplies the paged list with weekly channel data sources, each built from the same scope, day,
 * sort key, LiveData and listener. Paging asks for a new source when it needs one, for example
 * after invalidation, and each new source starts with a fresh footer flag.
 */
package ui.weekly

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.naver.naveraudio.ads.ViewHolderModel
import com.naver.naveraudio.ads.components.WeeklyItemModel
import kotlinx.coroutines.CoroutineScope
import schedule.WeekDay

/**
 *  PageList용 DataSourceFactory(API와 UI를 이어준다)
 */
class WeeklyChannelDataSourceFactory(private val coroutineScope: CoroutineScope,
        private val weekDay: WeekDay,
        private val sortKey: String,
        private val channelClickLiveData: MutableLiveData<WeeklyItemModel>,
        private val subscribeLiveData: MutableLiveData<SubscribeData>,
        private val listener: WeeklyChannelListener)
    : DataSource.Factory<Int, ViewHolderModel>() {

    /**
     * Holds the most recently created source. It is set with postValue because create may be
     * called off the main thread.
     */
    private val dataSourceLiveData = MutableLiveData<WeeklyChannelDataSource>()

    override fun create(): DataSource<Int, ViewHolderModel> {
        val dataSource = WeeklyChannelDataSource(coroutineScope,
                weekDay,
                sortKey,
                channelClickLiveData,
                subscribeLiveData,
                listener)
        dataSourceLiveData.postValue(dataSource)
        return dataSource
    }
}
