/*
 * Shows a non-cancelable notice dialog whose buttons, colors and exit behavior depend on the
 * announcement type. createInstance stores the callbacks and notice response in fields before the
 * dialog is shown. onViewCreated then fills the title and content, wires the buttons, and sizes
 * the window from the measured text. Only the type name is written to saved state. A recreated
 * dialog therefore has no response, and onCreateView dismisses it. show and showNow do nothing
 * once the manager's state is saved.
 */
package app.notice

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.databinding2.UnsNoticeDialogBinding
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import com.nhn.android.navernotice.uns.AnnouncementType
import com.nhn.android.navernotice.uns.UNSNoticeResponse
import playback.log.Logger2
import kotlin.system.exitProcess

class NoticeDialog : DialogFragment() {
    private var binding: UnsNoticeDialogBinding? = null
    private var onConfirm: (() -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null
    private var noticeType: AnnouncementType? = null
    private var noticeResponse: UNSNoticeResponse? = null
    /**
     * Set in onCreate whenever a saved bundle exists, so onCreateView can tell a recreated
     * instance from one built by createInstance.
     */
    private var restoring = false

    private fun updateDialogSize() {
        val window = dialog?.window ?: return
        val context = MainApplication.instance
        val displayMetrics = Resources.getSystem().displayMetrics

        // 전체 화면 크기를 dp로 변환
        val screenWidthDp = pxToDp(displayMetrics.widthPixels, context!!)
        val screenHeightDp = pxToDp(displayMetrics.heightPixels, context)

        // 다이얼로그 최대 크기 (화면의 90% 너비, 75% 높이)
        val maxWidthPx = dpToPx((screenWidthDp * 0.9).toInt(), context)
        val maxHeightPx = dpToPx((screenHeightDp * 0.75).toInt(), context)

        // 제목 뷰가 레이아웃된 뒤 높이를 측정
        binding?.noticeTitleText?.post {
            // 제목 높이 측정
            val titleHeight = binding?.noticeTitleText?.height ?: 0

            // 제목 외 고정 영역(여백, 버튼 섹션) 높이
            val baseHeight = dpToPx(19, context) + titleHeight + dpToPx(16, context) + dpToPx(80, context)

            // 콘텐츠가 있는 경우 콘텐츠 측정
            val contentText = binding?.noticeContentText?.text?.toString()
            val contentHeight = if (!contentText.isNullOrEmpty()) {
                // Content is measured against the maximum width less 40 dp, using the paint
                // settings from measureTextHeight.
                measureTextHeight(contentText, maxWidthPx - dpToPx(40, context))
            } else {
                dpToPx(60, context) // 기본 높이
            }

            val totalRequiredHeight = baseHeight + contentHeight

            // 최종 적용 - 최대 높이 이내면 내용에 맞추고, 넘으면 최대 높이로 고정
            if (totalRequiredHeight <= maxHeightPx) {
                // 기본 크기로 충분한 경우
                window.setLayout(maxWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                // 콘텐츠에 스크롤이 필요한 경우
                window.setLayout(maxWidthPx, maxHeightPx)
            }
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }
    private fun spToPx(sp: Int, context: Context): Float {
        // scaledDensity includes the user's font scale, so 14 sp grows with larger system text.
        return sp * context.resources.displayMetrics.scaledDensity
    }
    private fun dpToPx(dp: Int, context: Context): Int {
        // Truncates toward zero: 19 dp at density 1.5 gives 28 px, not 29.
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    /**
     * Finishes the activity's task stack when hosted by an Activity; otherwise it ends the process
     * with status 0.
     */
    private fun exitApp() {
        if (context is Activity) {
            (context as Activity).finishAffinity()
        } else {
            exitProcess(0)
        }
    }

    /**
     * Returns false regardless of any setCancelable call made on the fragment.
     */
    override fun isCancelable(): Boolean {
        return false
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            restoring = true

            // A type name that no longer matches an enum constant becomes null, and setupButtons
            // then wires no buttons.
            val typeStr = savedInstanceState.getString(KEY_TYPE)
            typeStr?.let {
                try {
                    noticeType = AnnouncementType.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    // 알 수 없는 타입이면 null
                    noticeType = null
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The response is never saved, so a recreated dialog lacks it unless setNotice runs again
        // first. Dismissing and returning no view avoids showing an empty dialog.
        if (restoring && noticeResponse == null) {
            Logger2.log("UNSNoticeDialog: Cannot restore dialog without noticeResponse, dismissing")
            dismissAllowingStateLoss()
            return null
        }

        binding = UnsNoticeDialogBinding.inflate(inflater, container, false)
        // This is an initial size only; updateDialogSize replaces it after the title has been laid
        // out.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return binding?.root
    }



    override fun onDestroy() {
        super.onDestroy()
        // Notice data lives until the fragment is destroyed, while callbacks and binding are
        // dropped earlier in onDestroyView.
        noticeResponse = null
        noticeType = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Callbacks are cleared with the view, so a new view gets no callbacks unless setCallbacks
        // is called again.
        onDismiss = null
        onConfirm = null
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the type is persisted; the response object is not put in the bundle.
        noticeType?.let { outState.putString(KEY_TYPE, it.name) }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Also marks the Dialog itself non-cancelable, so back presses and outside touches do not
        // close it.
        dialog?.setCancelable(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order matters: updateDialogSize reads the content text that populateText sets, and would
        // otherwise measure an empty view.
        populateText()
        setupButtons()
        updateDialogSize()
    }

    private fun getBinding(): UnsNoticeDialogBinding? {
        return binding
    }

    fun setCallbacks(dismissCallback: (() -> Unit)?, confirmCallback: (() -> Unit)?) {
        this.onDismiss = dismissCallback
        this.onConfirm = confirmCallback
    }

    fun setNotice(type: AnnouncementType, noticeResponse: UNSNoticeResponse) {
        this.noticeType = type
        this.noticeResponse = noticeResponse
    }

    private fun populateText() {
        if (noticeResponse == null) return

        // Both texts come from the response set through setNotice or createInstance.
        getBinding()?.noticeTitleText?.text = noticeResponse?.title
        getBinding()?.noticeContentText?.text = noticeResponse?.appPopupContent
    }

    private fun measureTextHeight(text: String, textViewWidthPx: Int): Int {
        // Returns 0 when the fragment has no context, leaving only the fixed heights.
        val context = getContext() ?: return 0

        val textPaint = TextPaint().apply {
            isAntiAlias = true
            textSize = spToPx(14, context)
            try {
                // Loading the font asset can throw; measurement then falls back to the default
                // typeface.
                typeface = Typeface.createFromAsset(context.assets, "font/ns_regular.ttf")
            } catch (e: Exception) {
                typeface = Typeface.DEFAULT
            }
        }

        val staticLayoutBuilder = StaticLayout.Builder.obtain(
            text, 0, text.length, textPaint, textViewWidthPx
        ).apply {
            setAlignment(Layout.Alignment.ALIGN_NORMAL)
            // Uses a 1.2 line-spacing multiplier with font padding included, and 16 dp is added to
            // the result.
            setLineSpacing(0f, 1.2f)
            setIncludePad(true)
        }

        val staticLayout = staticLayoutBuilder.build()
        return staticLayout.height + dpToPx(16, context) // 패딩 추가

    }

    // px를 dp로 변환
    private fun pxToDp(px: Int, context: Context): Int {
        // Truncating division: 1080 px at density 2.75 gives 392 dp.
        return (px / context.resources.displayMetrics.density).toInt()
    }

    private fun setupButtons() {
        // Skips wiring when the fragment is detached, removing or has no context.
        if (context == null || isDetached || isRemoving) return
        val context = getContext()

        when (noticeType) {
            // Emergency notice: the confirm button invokes onConfirm and exits the app without
            // dismissing first.
            AnnouncementType.EMERGENCY_NOTICE -> {
                getBinding()?.cancelText?.visibility = View.GONE
                getBinding()?.confirmText?.text = context?.getString(R.string.notice_confirm)
                getBinding()?.confirmText?.setTextColor(context?.resources!!.getColor(R.color.notice_confirm_color, context?.theme))
                getBinding()?.confirmText?.setOnClickListener {
                    onConfirm?.invoke()
                    exitApp()
                }
            }
            AnnouncementType.COMMON_NOTICE -> {
                getBinding()?.cancelText?.visibility = View.GONE
                getBinding()?.confirmText?.text = context?.getString(R.string.notice_confirm)
                getBinding()?.confirmText?.setTextColor(context?.resources!!.getColor(R.color.notice_confirm_color, context?.theme))
                getBinding()?.confirmText?.setOnClickListener {
                    // Common notice: the dialog closes before onConfirm runs, and the app keeps
                    // running.
                    dismiss()
                    onConfirm?.invoke()
                }
            }
            // Emergency update: both buttons leave the app, whether the user confirms or cancels.
            AnnouncementType.EMERGENCY_UPDATE -> {
                getBinding()?.cancelText?.visibility = View.VISIBLE
                getBinding()?.confirmText?.text = context?.getString(R.string.notice_update)
                getBinding()?.confirmText?.setTextColor(context?.resources!!.getColor(R.color.deep_sky_blue_two_60, context?.theme))
                getBinding()?.confirmText?.setOnClickListener {
                    dismiss()
                    onConfirm?.invoke()
                    exitApp()
                }
                getBinding()?.cancelText?.setOnClickListener {
                    onDismiss?.invoke()
                    exitApp()
                }
            }
            // Common update: both buttons only close the dialog, then run the matching callback.
            AnnouncementType.COMMON_UPDATE -> {
                getBinding()?.cancelText?.visibility = View.VISIBLE
                getBinding()?.confirmText?.text = context?.getString(R.string.notice_update)
                getBinding()?.confirmText?.setTextColor(context?.resources!!.getColor(R.color.deep_sky_blue_two_60, context?.theme))
                getBinding()?.confirmText?.setOnClickListener {
                    dismiss()
                    onConfirm?.invoke()
                }
                getBinding()?.cancelText?.setOnClickListener {
                    dismiss()
                    onDismiss?.invoke()
                }
            }
            // An unknown type leaves both buttons without click listeners.
            null -> {}
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Committing a show transaction after the state is saved would throw, so the call is
        // logged and skipped instead.
        if (manager.isStateSaved) {
            Logger2.log("Cannot show UNSNoticeDialog after onSaveInstanceState. tag: $tag")
            return
        }
        super.show(manager, tag)
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        if (manager.isStateSaved) {
            Logger2.log("Cannot show UNSNoticeDialog after onSaveInstanceState. tag: $tag")
            return
        }
        super.showNow(manager, tag)
    }

    companion object {
        fun createInstance(
            noticeType: AnnouncementType,
            noticeResponse: UNSNoticeResponse,
            dismissCallback: (() -> Unit)?,
            confirmCallback: (() -> Unit)?
        ): NoticeDialog {
            // Callbacks and notice are set as plain fields, not fragment arguments, which is why
            // they are lost on recreation.
            return NoticeDialog().apply {
                setCallbacks(dismissCallback, confirmCallback)
                setNotice(noticeType, noticeResponse)
            }
        }

        /**
         * Bundle key for the saved announcement type name.
         */
        private const val KEY_TYPE = "key_type"
    }
}
