/*
 * Hosts the audio publish screen. It reads channel, episode, target and edit-mode extras, builds
 * the view model from them, binds the layout and then reacts to the view model. UI requests arrive
 * as PublishAction events and are dispatched on the main thread to the thumbnail, date, snack bar,
 * keyboard or finishing code. The chosen image URL flows back through imageUrlLiveData to the
 * thumbnail view, and gallery picks return through onActivityResult, where they are turned into a
 * file path and handed to uploadImage.
 */
package com.naver.naveraudio.audioeditor.publish

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.naver.naveraudio.R
import com.naver.naveraudio.audioeditor.publish.PublishAction.CloseAction
import com.naver.naveraudio.audioeditor.publish.PublishAction.HideKeyboardAction
import com.naver.naveraudio.audioeditor.publish.PublishAction.PickDateAction
import com.naver.naveraudio.audioeditor.publish.PublishAction.PickThumbnailAction
import com.naver.naveraudio.audioeditor.publish.PublishAction.PublishedAction
import com.naver.naveraudio.audioeditor.publish.PublishAction.ShowMessageAction
import com.naver.naveraudio.publish.ClipPublishInfo
import com.naver.naveraudio.scheme.ChannelScheme
import com.naver.naveraudio.ui.main.MainActivity
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView
import app.databinding.PublishBinding
import app.di.start
import io.reactivex.disposables.CompositeDisposable
import app.ext.addDisposable
import app.image.ImageSizeSpec
import playback.log.Logger2
import app.menudialog.SnackBarFactory
import app.monitor.NeloLogger
import profilepicker.ProfileImagePicker
import app.publish.ClipDatePickerDialog
import app.publish.IntervalTimePickerDialog
import app.publish.PublishViewModelFactory
import rx.scheduler.MainThreadScheduler
import app.theme.StatusBarStyler
import app.theme.StatusBarUtils
import app.theme.ThemePresets
import app.audio.ui.DataBindingHelper
import app.util2.DensityUtils
import app.util2.ToastUtils
import java.text.SimpleDateFormat
import java.util.Calendar

class PublishAudioActivity : AppCompatActivity() {
    init { start() }
    private val disposables = CompositeDisposable()
    internal val viewModel by lazy {
        ViewModelProvider(
            this,
            PublishViewModelFactory(channelNo, episodeNo, publishTarget, editModeFlag)
        )
            .get(PublishAudioViewModel::class.java)
    }
    /**
     * The first access sets the content view, and that happens in onCreate.
     */
    private val binding: PublishBinding by lazy {
        DataBindingHelper.setContentView(this, R.layout.publish) as PublishBinding
    }

    private val channelNo by lazy { intent.getIntExtra(PARAM_STRING_CHANNEL_NO, 0) }
    /**
     * launch() puts neither this extra nor the edit-mode one, so an activity started through it
     * gets -1 here and false for editModeFlag.
     */
    private val episodeNo by lazy { intent.getIntExtra(PARAM_INT_EPISODE_NO, -1) }
    private val editModeFlag by lazy { intent.getBooleanExtra(PARAM_BOOLEAN_EDIT_MODE, false) }
    private val publishTarget by lazy {
        intent.getParcelableExtra<ClipPublishInfo.Target>(
            PARAM_SERIALIZABLE_PUBLISH_TARGET
        )
    }

    private fun pickThumbnail(showPreset: Boolean) {
        if (showPreset) {
            NeloLogger.logDebug(
                "REQUEST_CODE_PICK_IN_PRESET",
                "pick thumbnail in preset"
            )
            // The picker fragment goes into the on-screen container. Its callback sets the URL,
            // which the observer in observeState loads, and sets the key, which is empty when the
            // image has no name. commitAllowingStateLoss lets the add go through even after state
            // is saved.
            supportFragmentManager.beginTransaction()
                .add(R.id.ll_container_picker, ProfileImagePicker.newInstance { image ->
                    viewModel.imageUrlLiveData.value = image.imageUrl
                    viewModel.imageKey = image.name.orEmpty()
                })
                .commitAllowingStateLoss()
        } else {
            NeloLogger.logDebug(
                "REQUEST_CODE_PICK_IMAGE",
                "pick thumbnail in gallery"
            )
            // The result comes back to onActivityResult, which handles only request code 100.
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100)
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun showDatePicker() {
        // One Calendar is passed to both dialogs. The time dialog opens only after a date is set,
        // and its listener still sees the chosen year, month and day.
        val calendar = Calendar.getInstance()
        ClipDatePickerDialog(
            this,
            com.naver.naveraudio.R.style.PublishDateTimeDialogTheme1,
            calendar,
            DatePickerDialog.OnDateSetListener { _, year, month, day ->
                IntervalTimePickerDialog(
                    this@PublishAudioActivity,
                    com.naver.naveraudio.R.style.PublishDateTimeDialogTheme1,
                    calendar,
                    10,
                    TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                        val reservedTime = String.format(
                            "%02d-%02d-%02d %02d:%02d",
                            year, month + 1, day, hour, minute
                        )
                        // The text goes to guideLiveData for display. The same text is parsed back
                        // in the default time zone into epoch milliseconds for
                        // scheduledTimeLiveData, and if parsing yields null, only the guide text
                        // changes.
                        viewModel.guideLiveData.value = reservedTime
                        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        val time = formatter.parse(reservedTime) ?: return@OnTimeSetListener
                        viewModel.scheduledTimeLiveData.value = time.time
                    }).show()
            }).show()
    }

    private fun showSnackBar(message: String) {
        // getSnackBarHolder prefers the binding's bottomGuardline, then the panelSnackBarFrame id,
        // then bottomGuardline again. The cast below needs the chosen view to be a ViewGroup.
        val holder = getSnackBarHolder() ?: binding.bottomGuardline
        SnackBarFactory.create(
            this,
            holder as ViewGroup,
            SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder()
                .setTitle(message)
                .build()
        ).show()
    }

    private fun <T : View> resolveView(bindingView: T?, @IdRes viewId: Int): T? {
        // Returns the binding's view when it is non-null and otherwise looks the id up in the
        // current content view. The result is null if neither exists.
        return bindingView ?: findViewById(viewId)
    }

    private fun getPathFromUri(contentUri: Uri?): String? {
        if (contentUri == null) return null
        var cursor: Cursor? = null
        var path: String? = null
        try {
            // Asks the resolver for the DATA column of the picked item and reads it from the first
            // row.
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = contentResolver.query(contentUri, proj, null, null, null)
            var column_index = -1
            if (cursor != null) {
                column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            }
            if (cursor != null) {
                cursor.moveToFirst()
            }
            if (cursor != null) {
                path = cursor.getString(column_index)
            }
        } catch (e: Throwable) {
            Logger2.d("error:$e")
        }
        // The cursor is closed after the try, so it is released whether or not the read succeeded.
        cursor?.close()
        return path
    }

    private fun getThumbnailView(): AudiSimpleDraweeView? {
        return resolveView(binding.profileImage, R.id.iv_selected_thumbnail_image)
    }

    private fun getSnackBarHolder(): View? {
        return resolveView(binding.bottomGuardline, R.id.panelSnackBarFrame)
    }

    private fun hideKeyboard(activity: Activity) {
        val inputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocus = activity.currentFocus
        // When nothing has focus, a new unattached View is used in its place.
        val currentFocusView = currentFocus ?: View(activity)
        inputMethodManager.hideSoftInputFromWindow(
            currentFocusView.windowToken,
            InputMethodManager.RESULT_UNCHANGED_SHOWN
        )
    }

    @SuppressLint("AutoDispose")
    private fun observeState() {
        // Events are handled on the main thread because every branch touches views or the
        // activity. The subscription is kept in disposables, which onDestroy disposes.
        viewModel.eventSubject
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe { action ->
                when (action) {
                    is PickThumbnailAction -> pickThumbnail(action.showPreset)
                    is ShowMessageAction -> showSnackBar(action.message)
                    PickDateAction -> showDatePicker()
                    HideKeyboardAction -> hideKeyboard(this)
                    is PublishedAction -> {
                        // The OK result is set for the caller before finishing. Outside edit mode,
                        // the main screen is then opened on this channel.
                        this.setResult(Activity.RESULT_OK)
                        this.finish()
                        if (!editModeFlag) {
                            MainActivity.startWithAppScheme(this, ChannelScheme(channelNo = channelNo))
                        }
                    }
                    CloseAction -> this.finish()
                }
            }.let { disposables.addDisposable(it) }
        // The observer is tied to this activity's lifecycle. A value starting with http in any
        // case loads as a remote image at the A_300 size. Anything else is parsed as a Uri and
        // loaded at 140 by 140 dp, and load errors are logged rather than crashing the screen.
        viewModel.imageUrlLiveData.observe(this) {
            runCatching {
                val ivSelectedImage = getThumbnailView()
                if (ivSelectedImage != null) {
                    if (it.startsWith("http", true)) {
                        ivSelectedImage.load(it, ImageSizeSpec.A_300.queryValue)
                    } else {
                        val uri = Uri.parse(it)
                        ivSelectedImage.loadUri(
                            uri,
                            DensityUtils.dpToPx(140),
                            DensityUtils.dpToPx(140)
                        )
                    }
                } else {
                    Logger2.d("PublishAudioActivity: ivSelectedImage not found")
                }
            }.onFailure { error ->
                Logger2.e(error, "PublishAudioActivity: Failed to load image: $it")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the gallery request from pickThumbnail is handled here, and a cancelled pick does
        // nothing.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            NeloLogger.logDebug(
                "REQUEST_CODE_PICK_IMAGE",
                "request pick image permission success"
            )
            val path = getPathFromUri(data?.data)
            if (path != null) {
                viewModel.uploadImage(path)
            } else {
                ToastUtils.showToastResource(R.string.audio_editor_upload_failed)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarStyler.applyTheme(this, ThemePresets.blackIconTranslucentTheme)
        // This first access to binding inflates and sets the layout, so it comes before setModel
        // and observeState, which use the views.
        StatusBarUtils.addPaddingTop(binding.root)
        binding.setModel(viewModel)
        observeState()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        private const val PARAM_STRING_CHANNEL_NO = "channelNo"
        private const val PARAM_INT_EPISODE_NO = "episodeNo"
        private const val PARAM_BOOLEAN_EDIT_MODE = "isEditMode"
        private const val PARAM_SERIALIZABLE_PUBLISH_TARGET = "publishTarget"

        fun launch(
            activity: Activity,
            channelNo: Int,
            target: ClipPublishInfo.Target
        ) {
            // The activity is started for a result under request code 200. The caller gets
            // RESULT_OK with that code when publishing succeeds.
            activity.startActivityForResult(Intent(activity, PublishAudioActivity::class.java).apply {
                putExtra(PARAM_STRING_CHANNEL_NO, channelNo)
                putExtra(PARAM_SERIALIZABLE_PUBLISH_TARGET, target)
            }, 200)
        }
    }
}
