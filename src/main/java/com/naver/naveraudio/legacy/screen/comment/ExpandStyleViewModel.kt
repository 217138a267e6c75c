/*
 * Tracks taps on blank areas of the expanded screen: each tap position is posted for observers and
 * logged under a category that depends on the current fragment type.
 */
package com.naver.naveraudio.legacy.screen.comment

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.util2.EventTracker
import app.audio.ui.DisposableViewModel

class ExpandStyleViewModel(application: Application) : DisposableViewModel(application) {
    private val fragmentTypeLiveData: MutableLiveData<ExpandStyleActivity.FragmentType> =
        MutableLiveData<ExpandStyleActivity.FragmentType>()

    val pageTapLiveData: MutableLiveData<Int> = MutableLiveData<Int>()
    val titleLiveData: MutableLiveData<String> = MutableLiveData<String>()

    fun onBlankTapped(position: Int) {
        pageTapLiveData.postValue(position)

        // postValue takes effect later on the main thread, so a type set just before may not be
        // seen yet; a null type logs nothing.
        when (fragmentTypeLiveData.value) {
            ExpandStyleActivity.FragmentType.COMMENT -> EventTracker.trackEventChecked(
                "comment",
                "comment view",
                "blank_tap"
            )

            ExpandStyleActivity.FragmentType.BOOKMARK -> EventTracker.trackEventChecked(
                "player_v3",
                "bookmark_list",
                "blank_tap"
            )

            else -> Unit
        }
    }

    fun setFragmentType(type: ExpandStyleActivity.FragmentType) {
        fragmentTypeLiveData.postValue(type)
    }
}
