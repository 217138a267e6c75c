package channelend

import app.event3.CountedFlag
import app.network.getAudioClipApi
import app.tracking.Tracker
import kotlinx.coroutines.rx2.await

internal suspend fun ChannelEndViewModel.subscribeNotification() {
    // Anything but an explicit false (including no value yet) only triggers the cooling event
    if (subscribeFlag.value != false) {
        coolingEvent.postValue(Unit)
        return
    }
    // The tracked flag and channel number come from the response, not from this view model's
    // state.
    getAudioClipApi().postSubscribeNotification(channelNo).await().run {
        Tracker.track(
            CountedFlag(
                isNotification,
                this.channelNo,
            )
        )
    }
    reloadEvent.postValue(Unit)
}
