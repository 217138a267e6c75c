/*
 * Holds the pager's URL list, its count as text and the one-based page label as LiveData for the
 * binding. loadArguments sets the list and count only when both the bundle and its urls entry are
 * present.
 */
package app.imageviewer

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ImageViewerViewModel : ViewModel() {
    val urlList = MutableLiveData<List<String>>()
    val countText = MutableLiveData<String>()
    val pageText = MutableLiveData<String>()
    fun loadArguments(args: Bundle?) {
        if (args != null) {
            val list = args.getStringArrayList("urls")
            if (list != null) {
                urlList.value = list
                countText.value = list.size.toString()
            }
        }
    }

    fun onPageChanged(position: Int) {
        pageText.postValue((position + 1).toString())
    }
}
