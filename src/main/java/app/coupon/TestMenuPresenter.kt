/*
 * Turns taps on the debug list into test actions: sending sample pushes through the API, opening
 * screens, switching the server phase and clearing synced play history. setupViews installs one
 * click listener on the view, and that listener runs a when over DebugEvent. Each push branch
 * first passes through requireLogin, then builds BaseApiParams and hands them to sendPush. The
 * companion's showApiDialog lists three server types; choosing one stores its phase index, clears
 * push prefs, finishes the activity and kills the app processes 700 ms later.
 */
package app.coupon

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.api.ServerTypeStorage
import app.binding2.ItemBinder
import app.interests.LoginType2 as LoginType
import app.login3.LoginManager2 as LoginManager
import app.menudialog.MenuDialog
import menu.MenuItem
import menu.OnMenuItemClickListener
import app.network.RxSchedulerUtils
import app.network.audioClipApi
import app.prefs2.GeneralInfoPrefs
import app.prefs2.PushInfoPrefs
import app.ui.base.BasePresenter
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.ui.launch.LaunchActivity
import com.naver.naveraudio.ui.live.broadcast.LiveBroadcastActivity
import garletra.GarleTraFragment
import playhistory.PlayHistorySync.INSTANCE as PlayHistorySync

class TestMenuPresenter : BasePresenter<TestListFragment?>() {
    /**
     * Returns true when no user is logged in, after asking for an SSO login if an activity is
     * attached, so callers return early; false means the action can go on. Needs the view to be
     * set.
     */
    private fun requireLogin(): Boolean {
        val loginManager = LoginManager
        if (!loginManager.isLoggedIn) {
            activity?.let { loginManager.requestSsoLogin(it, view!!.getOrCreateView()) }
            return true
        }
        return false
    }

    /**
     * Wraps the request with the default schedulers, subscribes with the default handlers and
     * passes the result to removeDisposable; the response is not read here.
     */
    private fun sendPush(params: BaseApiParams) {
        removeDisposable(
            RxSchedulerUtils.subscribeWithDefaults(
                RxSchedulerUtils.applyDefaults(
                    audioClipApi.sendPush(params)
                )
            )
        )
    }

    @SuppressLint("VisibleForTests")
    override fun setupViews() {
        // setupViews needs the view already attached, or this throws.
        view!!.setOnClickAudioItemListener(
            ItemBinder<DebugEvent?> {
                _: View?, event: DebugEvent?, position: Int ->
                if (event == null) return@ItemBinder
                when (event) {
                    DebugEvent.API_PHASE_CHANGE -> showApiDialog(activity)

                    // The push branches differ only in their params: EPISODE and
                    // SUBSCRIBED_CHANNELS also send episodeNo, and LIVE sends liveNo instead of
                    // channelNo.
                    DebugEvent.PUSH_PLAY_EPISODE -> {
                        if (requireLogin()) return@ItemBinder
                        val params = BaseApiParams.create()
                        params.put("channelNo", 30)
                        params.put("userId", LoginManager.loginUserId)
                        params.put("message", "채널명에 신규 에피소드 클립명이 업데이트 되었습니다.")
                        params.put("targetType", "CHANNEL")
                        params.put("title", "테스트 제목 입니다")
                        params.put("imageUrl", "https://images.example/audio/img_channel.png")
                        sendPush(params)
                    }

                    DebugEvent.PUSH_MOVE_SUBSCRIBED_CHANNEL -> {
                        if (requireLogin()) return@ItemBinder
                        val params = BaseApiParams.create()
                        params.put("channelNo", 30)
                        params.put("episodeNo", 1)
                        params.put("userId", LoginManager.loginUserId)
                        params.put("message", "채널명 외 몇개 채널에 신규 에피소드가 업데이트 되었습니다.")
                        params.put("targetType", "SUBSCRIBED_CHANNELS")
                        params.put("title", "테스트 제목 입니다")
                        params.put("imageUrl", "https://images.example/audio/img_channel.png")
                        sendPush(params)
                    }

                    DebugEvent.PUSH_MOVE_EPISODE -> {
                        if (requireLogin()) return@ItemBinder
                        val params = BaseApiParams.create()
                        params.put("channelNo", 30)
                        params.put("episodeNo", 1)
                        params.put("userId", LoginManager.loginUserId)
                        // The message has \r\n breaks, so the push text spans three lines.
                        params.put(
                            "message", "[3-9]\r\n" +
                                    "선생님이라는 직업에 회의감이 들어요 " +
                                    "클립이 업데이트 되었습니다.\r\n" +
                                    "지금 🎧 들어보세요!"
                        )
                        params.put("targetType", "EPISODE")
                        params.put("title", "정신과 의사가 여러분의 고민을 들어드립니다.")
                        params.put("imageUrl", "https://images.example/audio/img_channel.png")
                        sendPush(params)
                    }

                    DebugEvent.PUSH_MOVE_LIVE -> {
                        if (requireLogin()) return@ItemBinder
                        val params = BaseApiParams.create()
                        params.put("liveNo", 222)
                        params.put("userId", LoginManager.loginUserId)
                        params.put("message", "지금 라이브를 시작합니다. '키작은 꼬마이야기 하하의 라이브 쇼'")
                        params.put("targetType", "LIVE")
                        params.put("title", "하하의 NIGHT LIVE")
                        params.put("imageUrl", "https://beta.images.example/audio/splash.png")
                        sendPush(params)
                    }

                    // The class is looked up by name at run time; if it is absent,
                    // ClassNotFoundException is caught and printed and nothing opens.
                    DebugEvent.SHOW_RECORDER -> try {
                        val clazz = Class.forName("com.naver.naveraudio.recorder.activity.AgreementActivity")
                        val intent = Intent(activity, clazz)
                        intent.putExtra("com.naver.naveraudio.KEY_CHANNEL_NO", 10)
                        activity?.startActivity(intent)
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    }

                    // Works only when the host is a CouponTestActivity; otherwise nothing happens.
                    DebugEvent.RECEIVE_NEW_COUPON -> (activity as? CouponTestActivity)?.showCouponDialog()

                    DebugEvent.SHOW_TUTORIAL -> {
                        // Resets the stored login type before the restart, then opens
                        // LaunchActivity in a new, cleared task, and finishActivity closes this
                        // screen.
                        GeneralInfoPrefs.getInstance().loginType = LoginType.NOT_SELECTED
                        val intent = Intent(activity, LaunchActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                        activity!!.startActivity(intent)

                        finishActivity()
                    }

                    DebugEvent.SHOW_LIVE -> {
                        // Shadows activity with a non-null CouponTestActivity; any other host
                        // skips this branch.
                        val activity = (activity as? CouponTestActivity) ?: return@ItemBinder
                        val editText = EditText(activity).also {
                            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            it.inputType = InputType.TYPE_CLASS_NUMBER
                            it.hint = "888"
                        }

                        AlertDialog.Builder(activity)
                            .setTitle("liveNo를 입력해주세요.")
                            .setView(editText)
                            .setPositiveButton(R.string.ok) { _, _ ->
                                val liveNo = editText.text.toString().toIntOrNull()
                                // Empty or non-numeric input shows a toast with the raw text, and
                                // the live screen does not open.
                                if (liveNo == null) {
                                    Toast.makeText(activity, "잘못된 liveNo: ${editText.text}", Toast.LENGTH_SHORT).show()
                                    return@setPositiveButton
                                }
                                LiveBroadcastActivity.start(activity, liveNo)
                            }.show()
                    }

                    DebugEvent.SHOW_LIVE_FINISHED -> {
                        val builder = AlertDialog.Builder(activity!!)
                        builder.setTitle("라이브 번호를 입력하세요")
                        val editText = EditText(activity)
                        editText.inputType = InputType.TYPE_CLASS_NUMBER
                        builder.setView(editText)

                        // A local shared by both lambdas; it starts true to match preselected
                        // index 0, and the positive button reads whatever choice was last made,
                        // for example picking item 1 then pressing show passes false.
                        var justFinished = true
                        builder.setSingleChoiceItems(arrayOf<CharSequence>("방송자", "청취자"), 0) { _: DialogInterface?, which: Int ->
                            when (which) {
                                0 -> justFinished = true
                                1 -> justFinished = false
                            }
                        }.setPositiveButton("show") { _: DialogInterface?, _: Int ->
                            val liveNo = editText.text.toString().toIntOrNull() ?: return@setPositiveButton
                            val dialog = GarleTraFragment.newInstance(liveNo, justFinished, null)
                            (activity as? CouponTestActivity)?.let {
                                it.supportFragmentManager
                                    .beginTransaction()
                                    .add(R.id.root, dialog)
                                    .commit()
                            }
                        }

                        builder.create().show()
                    }

                    DebugEvent.CLEAR_SERVER_SYNC_EPISODE -> {
                        val loginManager = LoginManager
                        // Same login check as requireLogin, written inline because this branch has
                        // no early return.
                        if (!loginManager.isLoggedIn) {
                            activity?.let { loginManager.requestSsoLogin(it, view!!.getOrCreateView()) }
                        } else {
                            // Runs only for a logged-in user.
                            PlayHistorySync.deletePlaybackRecord()
                        }
                    }

                    else -> {}
                }
            })
    }

    companion object {
        @JvmStatic
        fun showApiDialog(activity: FragmentActivity?) {
            val dialog = MenuDialog()
            val menu: MutableList<MenuItem> = ArrayList()
            // Items are added in the order DEV, STAGE, REAL, so the stored phase index (0, 1, 2)
            // written by the listener also serves as the selected menu position.
            menu.add(MenuItem(ServerType.DEV.id, ServerType.DEV.getLabel()))
            menu.add(MenuItem(ServerType.STAGE.id, ServerType.STAGE.getLabel()))
            menu.add(MenuItem(ServerType.REAL.id, ServerType.REAL.getLabel()))
            dialog.setSelectedPosition(ServerTypeStorage.getTargetServerType())
            dialog.setMenu(menu, EnvironmentSelectListener(activity))
            // The dialog is built either way but shown only when an activity is present.
            if (activity != null) {
                dialog.show(activity.supportFragmentManager, "api dialog")
            }
        }

        private class EnvironmentSelectListener(private val activity: FragmentActivity?) : OnMenuItemClickListener {
            override fun onMenuItemClick(id: Int, position: Int) {
                // An id that matches no ServerType returns early and changes nothing.
                val serverType = ServerType.fromId(id) ?: return
                // Stored phase index of the chosen server
                val apiPhase = when (serverType) {
                    ServerType.DEV -> 0
                    ServerType.STAGE -> 1
                    ServerType.REAL -> 2
                }

                // Order matters: the phase is saved and push prefs cleared before the kill is
                // queued; the no-argument Handler posts to the current thread's looper, and the
                // activity is finished at once, 700 ms before the processes are killed.
                ServerTypeStorage.setTargetServerType(apiPhase)
                PushInfoPrefs.instance.clear()
                Handler().postDelayed({ MainApplication.killAllAppProcesses() }, 700)
                activity?.finish()
            }
        }
    }
}
