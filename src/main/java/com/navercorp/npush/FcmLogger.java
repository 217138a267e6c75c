/*
 * Static logging helper under the tag NPUSH_FCM, gated by the public DEBUG_MODE flag except for m,
 * which always logs. The short-named e, i, w and d methods also append each formatted line,
 * prefixed with a level marker, to a daily file on external storage; verbose, error, warn, debug
 * and v write to Logcat only. formatLog prefixes every gated message with wall-clock time and the
 * thread id. File writes are queued as Runnables onto a single pre-started worker thread, so they
 * run in order away from the caller's thread.
 */
package com.navercorp.npush;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FcmLogger {
    private static final String TAG = "NPUSH_FCM";
    private static final int THREAD_POOL_SIZE = 1;

    private static BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    /**
     * One core and one maximum thread with an unbounded queue; the 30-second keep-alive does not
     * apply to core threads unless core timeout is enabled.
     */
    private static ThreadPoolExecutor excutor = new ThreadPoolExecutor(THREAD_POOL_SIZE, THREAD_POOL_SIZE, 30, TimeUnit.SECONDS, queue);

    static {
        // The worker must already be running, because writeLogToFile offers tasks straight to the
        // queue instead of calling execute, which is what would start a thread.
        excutor.prestartAllCoreThreads();
    }

    /**
     * Public and mutable; setting it to true enables all gated output.
     */
    public static boolean DEBUG_MODE = false;

    static boolean isDebugMode() {
        return DEBUG_MODE;
    }

    /**
     * Renders the full stack trace through getStringFromThrowable, then logs it as one error
     * message.
     */
    public static void e(Throwable th) {
        e(getStringFromThrowable(th));

    }

    public static String getStringFromThrowable(Throwable th) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        th.printStackTrace(pw);
        return sw.toString();
    }

    public static void e(String msg) {
        if (isDebugMode()) {
            String formattedMsg = formatLog(msg);
            Log.e(TAG, formattedMsg);
            writeLogToFile("[E]" + formattedMsg);
        }
    }

    public static void e(String msg, Throwable cause) {
        String message = msg + "\n" + getStringFromThrowable(cause);
        e(message);
    }

    /**
     * Unlike e(String, Throwable), this goes to Logcat only and never to the file.
     */
    public static void error(String msg, Throwable cause) {
        String message = msg + "\n" + getStringFromThrowable(cause);
        error(message);
    }

    public static void i(String msg) {
        if (isDebugMode()) {
            String formattedMsg = formatLog(msg);
            Log.i(TAG, formattedMsg);
            writeLogToFile("[I]" + formattedMsg);
        }
    }

    public static void w(String msg) {
        if (isDebugMode()) {
            String formattedMsg = formatLog(msg);
            Log.w(TAG, formattedMsg);
            writeLogToFile("[W]" + formattedMsg);
        }
    }

    public static void d(String tagged, String msg) {
        if (isDebugMode()) {
            String formattedMsg = formatLog(msg);
            Log.d(tagged, formattedMsg);
            writeLogToFile("[D]" + formattedMsg);
        }
    }

    /**
     * The only method not gated by DEBUG_MODE; it logs under the caller's tag with no timestamp
     * formatting.
     */
    public static void m(String tagged, String msg) {
        Log.i(tagged, msg);
    }

    public static void v(String msg) {
        if (isDebugMode()) {
            String formattedMsg = formatLog(msg);
            Log.v(TAG, formattedMsg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }


    public static void verbose(String msg) {
        if (DEBUG_MODE) {
            String formattedMsg = formatLog(msg);
            Log.v(TAG, formattedMsg);
        }
    }

    public static void error(String msg) {
        if (DEBUG_MODE) {
            String formattedMsg = formatLog(msg);
            Log.e(TAG, formattedMsg);
        }
    }

    public static void warn(String msg) {
        if (DEBUG_MODE) {
            String formattedMsg = formatLog(msg);
            Log.w(TAG, formattedMsg);
        }
    }

    public static void debug(String msg) {
        if (DEBUG_MODE) {
            String formattedMsg = formatLog(msg);
            Log.d(TAG, formattedMsg);
        }
    }


    public static String formatLog(String msg) {

        // Example: the message hi logged at 14:03:07.125 on thread 12 becomes 14:03:07.125 [12]
        // hi. A new formatter is made on each call, because SimpleDateFormat is not thread-safe to
        // share.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
        StringBuilder sb = new StringBuilder();
        sb.append(sdf.format(new Date()));
        sb.append(" [");
        sb.append(Thread.currentThread().getId());
        sb.append("] ");
        sb.append(msg);
        return sb.toString();
    }

    static void writeLogToFile(final String logln) {
        // The whole write is skipped unless external storage is mounted; this check runs on the
        // caller's thread, and the file work runs on the worker.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            queue.offer(new Runnable() {
                @Override
                public void run() {
                    File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "NPUSH");
                    // mkdirs is tried whenever the folder is not writable, including when it does
                    // not exist; if it is still not a directory, the line is dropped.
                    if (!root.canWrite()) {
                        root.mkdirs();
                    }
                    if (!root.isDirectory()) {
                        return;
                    }
                    File dir = new File(root.getAbsolutePath(), "FCM");
                    if (!dir.canWrite()) {
                        dir.mkdirs();
                    }

                    if (dir.canWrite()) {
                        SimpleDateFormat sdf = new SimpleDateFormat("_yyyy_MM_dd");
                        // The file is named MODEL_yyyy_MM_dd.txt and opened in append mode, so
                        // there is one file per device model per day.
                        File out = new File(dir, Build.MODEL + sdf.format(new Date()) + ".txt");
                        FileOutputStream o = null;
                        try {
                            o = new FileOutputStream(out, true);
                            o.write((logln + "\n").getBytes());
                        } catch (IOException e) {
                            // Write and close failures are only logged; the line is lost.
                            Log.e(TAG, "Could not write filen", e);
                        } finally {
                            if (o != null) {
                                try {
                                    o.close();
                                } catch (IOException e) {
                                    Log.e(TAG, "Could not write filen", e);
                                }
                            }
                        }
                    }

                }
            });
        }
    }
}
