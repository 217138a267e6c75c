/*
 * Creates a new NotificationDataSource for each paging request and publishes it through
 * sourceLiveData, so observers can reach the current source.
 */
package notification

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

class NotificationDataSourceFactory : DataSource.Factory<String, ListItem>() {
    val sourceLiveData = MutableLiveData<NotificationDataSource>()
    override fun create(): DataSource<String, ListItem> {
        val source = NotificationDataSource()
        sourceLiveData.postValue(source)
        return source
    }
}
