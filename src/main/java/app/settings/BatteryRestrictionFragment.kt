/*
 * Shows which power and background restrictions the device applies to the app, and links each row
 * to the matching system settings screen. Clicks are wired in onViewCreated. The row states are
 * read again in every onResume, so returning from a settings screen refreshes them. Any
 * DeviceRestrictSettings query that returns null hides its rows and sub-texts, and each section
 * header is hidden once the rows it checks are gone. Every settings launch shows an error toast if
 * starting the activity throws.
 */
package app.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding2.DeviceRestrictBinding
import app.main.BaseTabFragment
import app.util2.DeviceRestrictSettings
import app.util2.ToastUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.ui.menu.MenuActivity
import com.naver.naveraudio.webview.AudiWebView

/**
 * 설정 - 기기 제한 상태 안내 화면
 */
class BatteryRestrictionFragment : BaseTabFragment() {
    companion object {

        @JvmStatic
        fun newInstance() = BatteryRestrictionFragment()
    }
    override val pageName: String = ""
    /**
     * This is non-null only between onCreateView and onDestroyView.
     */
    private var binding: DeviceRestrictBinding? = null

    /**
     * This throws if it is read outside that window, such as after onDestroyView.
     */
    private val binding0
        get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DeviceRestrictBinding.inflate(inflater, container, false)
        return binding0.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    override fun onResume() {
        super.onResume()

        // Running this on each resume picks up any changes the user made in the system screens
        // opened from this page.
        updateRestrictionStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding0.headerView.attachToScrollView(binding0.scrollView)
        binding0.headerView.btnClose.setOnClickListener(::closeOnClick)
        binding0.batteryOptimize.setOnClickListener(::openBatteryOptimizationSettings)
        binding0.batterySaver.setOnClickListener(::openBatterySaverSettings)
        binding0.backgroundRestrict.setOnClickListener(::openAppDetailsSettings)
        binding0.backgroundData.setOnClickListener(::openBackgroundDataSettings)

        binding0.tvHelp.setOnClickListener(::openHelpPage)
    }

    /**
     * 모바일 기기에 설정된 백그라운드 및 건전지 제한 상태 업데이트
     */
    private fun updateRestrictionStatus() {
        // Returns without changes while the fragment has no activity.
        val ctx = activity ?: return

        val batteryRestrictedState = DeviceRestrictSettings.getPowerSaveStatus(ctx)
        if (batteryRestrictedState != null) {
            // The pair's first value is inverted for the battery saver row, while the second value
            // is used as is for the optimization row.
            binding0.batterySaver.isSelected = !batteryRestrictedState.first
            binding0.batteryOptimize.isSelected = batteryRestrictedState.second
        } else {
            // This class never sets these views back to VISIBLE, so a hidden row stays hidden for
            // the life of this view.
            binding0.batterySaver.visibility = View.GONE
            binding0.batterySaverSub.visibility = View.GONE
            binding0.batteryOptimize.visibility = View.GONE
            binding0.batteryOptimizeSub1.visibility = View.GONE
            binding0.batteryOptimizeSub2.visibility = View.GONE
        }

        //필수 설정
        val bgRestrictedState = DeviceRestrictSettings.isBackgroundRestricted(ctx)
        if (bgRestrictedState != null) {
            binding0.backgroundRestrict.isSelected = !bgRestrictedState
        } else {
            binding0.backgroundRestrict.visibility = View.GONE
            binding0.backgroundRestrictSub.visibility = View.GONE
        }

        //선택 설정
        val bgDataState = DeviceRestrictSettings.isDataSaverRestricted(DeviceRestrictSettings.getDataSaverStatus(ctx))
        if (bgDataState != null) {
            binding0.backgroundData.isSelected = !bgDataState
        } else {
            binding0.backgroundData.visibility = View.GONE
            binding0.backgroundDataSub.visibility = View.GONE
        }

        //배터리 제한 상태 이외에 해당하는 필수, 권장 설정 항목이 없으면 게시되지 않음
        if (binding0.batteryOptimize.visibility == View.GONE && binding0.backgroundRestrict.visibility == View.GONE) {
            binding0.requiredDivider.visibility = View.GONE
            binding0.requiredTitle.visibility = View.GONE
            binding0.requiredSub.visibility = View.GONE
        }

        // The optional section has a single row, so its header follows that row's visibility.
        if (binding0.backgroundData.visibility == View.GONE) {
            binding0.optionalDivider.visibility = View.GONE
            binding0.optionalTitle.visibility = View.GONE
            binding0.optionalSub.visibility = View.GONE
        }
    }

    private fun closeOnClick(v: View) {
        // This does nothing unless the host activity is a MenuActivity.
        val activity = activity as? MenuActivity
        activity?.onBackPressed()
    }

    private fun openBatteryOptimizationSettings(v: View) {
        try {
            val intent = Intent().apply {
                action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
            }
            startActivity(intent)
        } catch (e: Throwable) {
            // Catching Throwable also covers a device with no activity for this action, such as
            // one that throws ActivityNotFoundException.
            ToastUtils.showToastResource(R.string.device_restrict_os_error)
        }
    }

    private fun openBatterySaverSettings(v: View) {
        try {
            val intent = Intent().apply {
                action = Settings.ACTION_BATTERY_SAVER_SETTINGS
            }
            startActivity(intent)
        } catch (e: Throwable) {
            ToastUtils.showToastResource(R.string.device_restrict_os_error)
        }
    }

    private fun openAppDetailsSettings(v: View) {
        try {
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // The package URI points the settings screen at this app's own entry;
                // requireActivity throws if the fragment is detached, and that is caught below.
                data = Uri.fromParts("package", requireActivity().packageName, null as String?)
            }
            startActivity(intent)
        } catch (e: Throwable) {
            ToastUtils.showToastResource(R.string.device_restrict_os_error)
        }
    }

    private fun openBackgroundDataSettings(v: View) {
        try {
            val intent = Intent().apply {
                action = Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS
                data = Uri.fromParts("package", requireActivity().packageName, null as String?)
            }
            startActivity(intent)
        } catch (e: Throwable) {
            ToastUtils.showToastResource(R.string.device_restrict_os_error)
        }
    }

    private fun openHelpPage(v: View) {
        // Opens the help page in AudiWebView only while an activity is attached.
        activity?.also {
            AudiWebView.openUrl(it,"https://m.help.example/support/contents/contentsView.help?contentsNo=12884&lang=ko")
        }
    }
}
