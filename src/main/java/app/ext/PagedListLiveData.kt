package app.ext

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

/** The paged list of this factory's data, as LiveData, starting at [initialLoadKey]. */
fun <Key : Any, Value : Any> DataSource.Factory<Key, Value>.toLiveData(
    config: PagedList.Config,
    initialLoadKey: Key? = null
): LiveData<PagedList<Value>> =
    LivePagedListBuilder(this, config).setInitialLoadKey(initialLoadKey).build()
