/*
 * Lambda that returns the given activity's ViewModelStore each time it is invoked.
 */
package com.naver.naveraudio.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreGetter(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
