/*
 * Holds the editable state of a live-broadcast settings form as LiveData fields, seeded from an
 * optional existing LiveSettings, and turns that state back into a LiveSettings. The date dialog
 * chains into a time dialog, whose result updates the private reservedStartTime and the displayed
 * timeText. settingsValid recomputes through isSettingsValid whenever a form field changes. getBgs
 * loads background URLs into bgList and bgAdapter, and adapter clicks write the chosen URL back
 * into bgImageUrl, which buildSettings later reads.
 */
package live.viewmodel

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.view.View
import android.widget.DatePicker
import android.widget.TimePicker
import android.widget.Toast
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.live2.LiveConfigProvider
import app.monitor.NeloLogger
import app.util2.DateUtils2
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.data.model.live.LiveSettings
import kotlinx.coroutines.launch
import live.settings.ChannelThumbnailAdapter
import org.joda.time.DateTime

/**
 * A non-null settings marks an edit of existing settings. It makes isUpdate true and becomes the
 * baseline that isSettingsValid compares against, while channelNo is copied into every built
 * LiveSettings.
 */
class LiveSettingViewModel(private val channelNo: Int, val settings: LiveSettings? = null) : ViewModel() {

    val title = MutableLiveData(settings?.title)
    val notice = MutableLiveData(settings?.notice)
    val description = MutableLiveData(settings?.description)
    val bgImageUrl = MutableLiveData(settings?.bgImageUrl)
    val bgList = MutableLiveData<List<String>>()
    val bgAdapter = ChannelThumbnailAdapter()
    /**
     * Defaults to true when there are no settings or when their flag is null.
     */
    val notificationEnabled = MutableLiveData(settings?.enableNotification ?: true)
    val cast = MutableLiveData(settings?.cast)
    val timeText = MutableLiveData(formatReservedTime(settings))
    val liveNo = MutableLiveData<Int>()

    val settingsValid = MediatorLiveData<Boolean>()

    /**
     * The accepted reservation time, kept outside LiveData, so changing it alone does not trigger
     * settingsValid; only the timeText update that onTimeSet makes alongside it does.
     */
    private var reservedStartTime: DateTime = settings?.reservedStartTime ?: DateTime.now()

    val isUpdate: Boolean get() = settings != null

    /**
     * Each source checks every field against the original, so validity reflects all fields
     * together.
     */
    init {
        // Valid when title and background are filled in and any value differs from the original settings
        listOf(title, notice, description, bgImageUrl, notificationEnabled, cast, timeText).forEach { source ->
            settingsValid.addSource(source) {
                val isValid = isSettingsValid()
                // Assigning only on change stops observers from receiving repeated identical
                // values when several fields are edited.
                if (settingsValid.value != isValid) {
                    settingsValid.value = isValid
                }
            }
        }
        // Initial value until settingsValid gets an active observer; each source then delivers its
        // current value and the recomputed result replaces this one.
        settingsValid.value = false
    }

    /**
     * Joda months run 1 to 12 and the picker's months run 0 to 11, so March (3) opens as 2.
     * minDate blocks earlier days only, so an earlier time today can still be chosen and is
     * rejected in onTimeSet.
     */
    fun showDatePicker(v: View) {
        val now = DateTime.now()
        val dialog = DatePickerDialog(
            v.context,
            DatePickerDialog.OnDateSetListener { picker, year, month, day -> showTimePickerDialog(now, v, picker, year, month, day) },
            now.year,
            now.monthOfYear - 1,
            now.dayOfMonth
        )
        dialog.datePicker.minDate = now.millis
        dialog.show()
    }

    /**
     * Opens in 24-hour mode at the current hour and minute, passing the chosen date on to
     * onTimeSet.
     */
    private fun showTimePickerDialog(now: DateTime, v: View, picker: DatePicker, year: Int, month: Int, day: Int) {
        val timePicker = TimePickerDialog(
            picker.context,
            TimePickerDialog.OnTimeSetListener { picker, hour, minute -> onTimeSet(year, month, day, v, picker, hour, minute) },
            now.hourOfDay,
            now.minuteOfHour,
            true
        )
        timePicker.show()
    }

    private fun onTimeSet(year: Int, month: Int, day: Int, v: View, picker: TimePicker, hour: Int, minute: Int) {
        // Adds 1 to turn the picker's 0-based month back into a Joda month, so 2 becomes March;
        // seconds are zero.
        val selectedDate = DateTime(year, month + 1, day, hour, minute)

        // A past time shows a toast and keeps displaying the previous time. reservedStartTime keeps its
        // previous value, so buildSettings does not use the rejected time.
        timeText.value = if (DateTime.now().millis > selectedDate.millis) {
            Toast.makeText(v.context, R.string.message_live_setting_infomation, Toast.LENGTH_SHORT).show()
            DateUtils2.formatDate(ResourceUtils.getString(R.string.format_live_setting_date), reservedStartTime.millis)
        } else {
            reservedStartTime = selectedDate
            DateUtils2.formatDate(ResourceUtils.getString(R.string.format_live_setting_date), reservedStartTime.millis)
        }
    }

    private fun isSettingsValid(): Boolean {
        // timeText starts as formatReservedTime(settings), so an untouched time never counts as a
        // change.
        return !title.value.isNullOrBlank() && !bgImageUrl.value.isNullOrBlank() &&
                (settings == null || settings.title != title.value || settings.notice != notice.value ||
                        settings.description != description.value || settings.bgImageUrl != bgImageUrl.value ||
                        settings.enableNotification != notificationEnabled.value || settings.cast != cast.value ||
                        formatReservedTime(settings) != timeText.value)
    }

    /**
     * Falls back to the current time when there are no settings or no reserved time, matching the
     * initial reservedStartTime.
     */
    private fun formatReservedTime(settings: LiveSettings?): String {
        return DateUtils2.formatDate(ResourceUtils.getString(R.string.format_live_setting_date), settings?.reservedStartTime?.millis ?: DateTime.now().millis)
    }

    fun buildSettings(): LiveSettings? {
        // A stored liveNo of -1 is sent as null.
        val liveNo = settings?.liveNo.takeIf { it != -1 }
        val title = title.value
        val bgImageUrl = bgImageUrl.value

        // Repeats the title and background checks from isSettingsValid; on failure it logs the
        // field values and returns null instead of building.
        if (title.isNullOrBlank() || bgImageUrl.isNullOrBlank()) {
            val isUpdate = this.isUpdate
            NeloLogger.logWarning("LIVE_BROADCAST_LOG", "Live settings done button is enabled even though LiveSettings are not valid.\n" +
                    "isUpdate: $isUpdate" +
                    ", liveNo: ${liveNo ?: "null"}" +
                    ", title: ${title ?: "null"}" +
                    ", bgImageUrl: ${bgImageUrl ?: "null"}")
            return null
        }

        return LiveSettings(
            liveNo = liveNo,
            channelNo = channelNo,
            title = title,
            bgImageUrl = bgImageUrl,
            enableNotification = notificationEnabled.value ?: true,
            description = description.value,
            notice = notice.value,
            cast = cast.value,
            reservedStartTime = reservedStartTime
        )
    }

    /**
     * The click listener is attached right away, while the config load runs in viewModelScope and
     * is cancelled when the ViewModel is cleared.
     */
    fun getBgs() {
        viewModelScope.launch {
            val bgList = LiveConfigProvider.getConfig().bgImages ?: emptyList()
            this@LiveSettingViewModel.bgList.postValue(bgList)

            with(bgAdapter) {
                getUrls().addAll(bgList)
                // The adapter selects the current background, or position 0 when that URL is not
                // in the list.
                val bgSelectedPosition = bgList.indexOf(this@LiveSettingViewModel.bgImageUrl.value)
                setSelectedPosition(if (bgSelectedPosition == -1) 0 else bgSelectedPosition)
                // With no background chosen yet, the first URL is posted, or null when the list is
                // empty.
                if (this@LiveSettingViewModel.bgImageUrl.value.isNullOrEmpty()) {
                    this@LiveSettingViewModel.bgImageUrl.postValue(bgList.firstOrNull())
                }
                notifyDataSetChanged()
            }
        }

        bgAdapter.setItemClickListener {
            this@LiveSettingViewModel.bgImageUrl.postValue(it)
        }
    }

    /**
     * channelNo comes from the given settings when present; otherwise the constructor value is
     * used, which defaults to -1.
     */
    class Factory(
        private val channelNo: Int = -1,
        private val settings: LiveSettings? = null
    ) : ViewModelProvider.NewInstanceFactory() {
        
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only LiveSettingViewModel or its supertypes can be created; any other class throws.
            if (modelClass.isAssignableFrom(LiveSettingViewModel::class.java)) {
                return LiveSettingViewModel(settings?.channelNo ?: channelNo, settings) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }

    companion object
}
