/*
 * Shows a crash report as an AlertDialog hosted in its own Activity, built from the BrokenInfo
 * parcelable passed in the launching intent under BROKEN_INFO. The activity is its own button
 * listener. OK hands the report to LogStore and flushes it, while Cancel skips that. Both buttons
 * then save the last crash time and finish the activity. If building the dialog throws, the time
 * is saved and the activity finishes without showing a dialog.
 */
package com.naver.nelo.sdk.android.crash

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import logging.logError
import logging.logInfo
import app.logger.AppLogger
import app.network2.LogStore
import util.dpToPx
import util.isLargeScreen
import util.saveLastCrashTime
import util.tag
import java.util.Date

/**
 * Crash report dialog.
 */
class CrashReportDialog : Activity(), DialogInterface.OnClickListener {

    /**
     * Null until the end of onCreate, where it is created and shown; it stays null if onCreate
     * throws earlier.
     */
    private var dialog: AlertDialog? = null

    /**
     * Read from the intent in onCreate before any view is built. It stays null when the extra is
     * absent: the dialog then has no title or icon, and OK sends nothing.
     */
    private var brokenInfo: BrokenInfo? = null

    /**
     * Create a view for dialog content.
     *
     * @return dialog content view
     */
    private fun createContentView(): View {
        // Outer vertical layout with 10dp padding on every side; the ScrollView below takes its
        // remaining height through weight 1.
        val outer = LinearLayout(this)
        outer.orientation = LinearLayout.VERTICAL
        outer.setPadding(
            dpToPx(this, 10f),
            dpToPx(this, 10f),
            dpToPx(this, 10f),
            dpToPx(this, 10f)
        )
        outer.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        outer.isFocusable = true
        outer.isFocusableInTouchMode = true
        val scroll = ScrollView(this)
        val scrollParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, 1f
        )
        outer.addView(scroll, scrollParams)
        val inner = LinearLayout(this)
        inner.orientation = LinearLayout.VERTICAL
        scroll.addView(inner)
        // Holds the description and is left empty when brokenInfo is null, so this view must be
        // built only after onCreate has read the extra.
        val messageText = TextView(this)
        if (brokenInfo != null) {
            messageText.text = brokenInfo!!.description
        }
        inner.addView(messageText)
        return outer
    }

    /**
     * Remove notification.
     */
    private fun cancelNotification() {
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(666)
    }


    /**
     * Initialize the SDK with the application context.
     */
    private fun initSdk() {
        AppLogger.instance.init(this.applicationContext)
    }

    /**
     * Pass the crash log to the log store.
     */
    @Throws(InterruptedException::class)
    private fun sendCrashLog() {
        if (brokenInfo != null) {
            // Only brokenInfo.type is queued; nothing is queued or flushed when brokenInfo is
            // null.
            val crashLog = brokenInfo!!.type
            LogStore.add(crashLog)
            LogStore.flush()
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Only OK sends. Any exception from sending, including InterruptedException, is logged
            // and swallowed, so the crash time is still saved and the activity still finishes.
            try {
                sendCrashLog()
            } catch (e: Exception) {
                logError(tag(), "CrashReportDialog onClick error")
            }
        }

        saveLastCrashTime(AppLogger.instance.context, Date().getTime())
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            logInfo(tag(), "creating CrashReportDialog")
            // Runs first so AppLogger is initialised from the application context; onClick later
            // reads AppLogger.instance.context.
            initSdk()


            val builder = AlertDialog.Builder(this)
            this.brokenInfo = getIntent().getParcelableExtra("BROKEN_INFO")
            if (brokenInfo != null) {
                // The code is passed to setIcon as a resource id, and only when it is positive and
                // the screen is not large.
                if (brokenInfo!!.code > 0 && !isLargeScreen(this)) {
                    builder.setIcon(brokenInfo!!.code)
                }
                builder.setTitle(brokenInfo!!.message)
            }

            // Small screens get the scrollable custom view; large screens get a plain message,
            // which is null when no BrokenInfo was passed.
            if (!isLargeScreen(this)) {
                builder.setView(createContentView())
            } else {
                builder.setMessage(brokenInfo?.description)
            }

            builder.setPositiveButton(android.R.string.ok, this)
            builder.setNegativeButton(android.R.string.cancel, this)

            cancelNotification()
            dialog = builder.create()
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.show()
        } catch (e: Exception) {
            logError(tag(), "creating CrashReportDialog error", e)
            // Uses the activity as the context here, since AppLogger may not have been initialised
            // if initSdk threw.
            saveLastCrashTime(this, Date().getTime())
            finish()
        }
    }

}
