package playback.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.media.PlaybackConfigHolder;
import app.media.PlaybackConfiguration;

/**
 * Android 의 logcat 출력은 유지하되, app 으로부터 전달받은 LogSink (PlaybackConfigHolder 내에 저장된) 에 동일 로그 내용을 전달하기 위함.
 */
public class Logger2 {

    /**
     * Default tag for the overloads without a tag and for the error, info and warn overloads that
     * take an object.
     */
    private static final String TAG = "g";

    /**
     * Send a {@link android.util.Log#DEBUG} log message.
     * @param message The message you would like logged.
     */
    public static void debug(String message) {
        debug(TAG, message, null);
    }

    /**
     * Send a {@link android.util.Log#DEBUG} log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    public static void debug(String tag, String message) {
        debug(tag, message, null);
    }

    /**
     * Send a {@link android.util.Log#DEBUG} log message and log the exception.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param message The message you would like logged.
     * @param tr An exception to log
     */
    public static void debug(String tag, String message, Throwable tr) {

        // The trace is added before either output, so logcat and the sink get the same text.
        if (tr != null) {
            message = appendStackTrace(message, tr);
        }

        if (isLoggable()) {
            // Only logcat gets the thread id prefix. The sink receives the message without it.
            Log.d(tag, getThreadPrefix() + message);
        }

        // sink priority: 0 = D, 1 = I, 2 = W, 3 = E
        dispatch(0, tag, message);
    }

    /**
     * Send an {@link android.util.Log#ERROR} log message.
     * @param message The message you would like logged.
     */
    public static void error(String message) {
        error(TAG, message, null);
    }

    /**
     * Send an {@link android.util.Log#ERROR} log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    public static void error(String tag, String message) {
        error(tag, message, null);
    }

    /**
     * Send an {@link android.util.Log#ERROR} log message and log the exception.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param message The message you would like logged.
     * @param tr An exception to log
     */
    public static void error(String tag, String message, Throwable tr) {

        if (tr != null) {
            message = appendStackTrace(message, tr);
        }

        if (isLoggable()) {
            Log.e(tag, getThreadPrefix() + message);
        }

        // Priority 3 marks errors for the sink.
        dispatch(3, tag, message);
    }

    /**
     * Logcat gets only the detail message under the default tag. The sink gets the whole object
     * through writeError, not write, so a priority filter applied in write never sees it.
     */
    public static void error(PlaybackError error) {

        if (isLoggable()) {
            Log.e(TAG, getThreadPrefix() + error.getDetailMsg());
        }

        dispatchError(error);
    }

    /**
     * Drops the error without notice when the holder is not initialized, the config is null or no
     * writer is set.
     */
    private static void dispatchError(PlaybackError error) {

        if (!PlaybackConfigHolder.isInitialized()) return;

        PlaybackConfiguration conf = PlaybackConfigHolder.getConfig();
        if (null == conf) {
            return;
        }

        LogSink writer = conf.getDebugLogWriter();

        if (null != writer) {
            writer.writeError(error);
        }
    }

    /**
     * Send an {@link android.util.Log#INFO} log message.
     * @param message The message you would like logged.
     */
    public static void info(String message) {
        info(TAG, message, null);
    }

    /**
     * Send a {@link android.util.Log#INFO} log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    public static void info(String tag, String message) {
        info(tag, message, null);
    }

    /**
     * Send a {@link android.util.Log#INFO} log message and log the exception.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param message The message you would like logged.
     * @param tr An exception to log
     */
    public static void info(String tag, String message, Throwable tr) {

        if (tr != null) {
            message = appendStackTrace(message, tr);
        }

        if (isLoggable()) {
            Log.i(tag, getThreadPrefix() + message);
        }

        dispatch(1, tag, message);
    }

    /**
     * Send an {@link android.util.Log#INFO} log message.
     */
    public static void info(PlaybackInfo info) {

        if (isLoggable()) {
            // Logs the object's toString, so both name and detail appear in logcat.
            Log.i(TAG, getThreadPrefix() + info);
        }

        dispatchInfo(info);
    }

    /**
     * Same drop rules as dispatchError: uninitialized holder, null config or no writer.
     */
    private static void dispatchInfo(PlaybackInfo info) {

        if (!PlaybackConfigHolder.isInitialized()) return;

        PlaybackConfiguration conf = PlaybackConfigHolder.getConfig();
        if (null == conf) {
            return;
        }

        LogSink writer = conf.getDebugLogWriter();

        if (null != writer) {
            writer.writeInfo(info);
        }
    }

    /**
     * Send a {@link android.util.Log#VERBOSE} log message.
     * @param message The message you would like logged.
     */
    public static void verbose(String message) {
        verbose(TAG, message, null);
    }

    /**
     * Send a {@link android.util.Log#VERBOSE} log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    public static void verbose(String tag, String message) {
        verbose(tag, message, null);
    }

    /**
     * Send a {@link android.util.Log#VERBOSE} log message and log the exception.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param message The message you would like logged.
     * @param tr An exception to log
     */
    public static void verbose(String tag, String message, Throwable tr) {

        if (tr != null) {
            message = appendStackTrace(message, tr);
        }

        // Verbose output ends here. Unlike the other levels, it is never passed to the sink.
        if (isLoggable()) {
            Log.v(tag, getThreadPrefix() + message);
        }
    }

    /**
     * Send a {@link android.util.Log#WARN} log message.
     * @param message The message you would like logged.
     */
    public static void warn(String message) {
        warn(TAG, message, null);
    }

    /**
     * Send a {@link android.util.Log#WARN} log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    public static void warn(String tag, String message) {
        warn(tag, message, null);
    }

    /**
     * Send a {@link android.util.Log#WARN} log message and log the exception.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param message The message you would like logged.
     * @param tr An exception to log
     */
    public static void warn(String tag, String message, Throwable tr) {

        if (tr != null) {
            message = appendStackTrace(message, tr);
        }

        if (isLoggable()) {
            Log.w(tag, getThreadPrefix() + message);
        }

        dispatch(2, tag, message);

    }

    /**
     * Send an {@link android.util.Log#WARN} log message.
     */
    public static void warn(PlaybackWarning warning) {

        if (isLoggable()) {
            Log.w(TAG, getThreadPrefix() + warning);
        }

        dispatchWarning(warning);
    }

    /**
     * Same drop rules as dispatchError: uninitialized holder, null config or no writer.
     */
    private static void dispatchWarning(PlaybackWarning warning) {

        if (!PlaybackConfigHolder.isInitialized()) return;

        PlaybackConfiguration conf = PlaybackConfigHolder.getConfig();
        if (null == conf) {
            return;
        }

        LogSink writer = conf.getDebugLogWriter();

        if (null != writer) {
            writer.writeWarning(warning);
        }
    }

    /**
     * Returns false before the holder is initialized and true when the config is null. Otherwise
     * it returns the config's debug mode. Dispatch to the sink does not check this, so sinks still
     * receive messages when debug mode is off.
     */
    private static boolean isLoggable() {

        if (!PlaybackConfigHolder.isInitialized()) return false;

        PlaybackConfiguration conf = PlaybackConfigHolder.getConfig();
        if (null == conf) {
            return true;
        }

        return conf.isDebugMode();
    }

    private static String getThreadPrefix() {

        // Example: thread id 12 gives "[12] ".
        long id = Thread.currentThread().getId();

        return "[" + id + "] ";
    }

    /**
     * Runs the sink's write on the calling thread. It drops the message when the holder is not
     * initialized, the config is null or no writer is set.
     */
    private static void dispatch(final int priority, final String tag, final String message) {

        if (!PlaybackConfigHolder.isInitialized()) return;

        PlaybackConfiguration conf = PlaybackConfigHolder.getConfig();
        if (null == conf) {
            return;
        }
        LogSink writer = conf.getDebugLogWriter();

        if (null != writer) {
            writer.write(priority, tag, message);
        }
    }

    /**
     * The result is the message, a newline, the full printed trace with any causes, and one more
     * newline.
     */
    private static String appendStackTrace(String message, Throwable tr) {

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);

        return message + "\n" + sw.toString() + "\n";
    }

    /**
     * app 으로부터 전달받은 writer 에 남은 버퍼를 flush
     */
    public static void flush() {

        // Only asks the writer to flush. BufferedLogSink does the flush later on its own thread,
        // so the data may not be written when this returns.
        if (!PlaybackConfigHolder.isInitialized()) {
            return;
        }

        PlaybackConfiguration conf = PlaybackConfigHolder.getConfig();
        if (null == conf) {
            return;
        }

        LogSink writer = conf.getDebugLogWriter();

        if (null != writer) {
            writer.flush();
        }

    }

    // The forms below are the ones the app's callers use: a format with arguments, a throwable
    // first, the short names, and a logger bound to a tag (tag(...)). A format with one String
    // argument resolves to the (tag, message) forms of debug, info, warn, error and log; such
    // calls use d, i, w or e, which have no such form.

    /** The logger under the default tag. */
    public static final Tagged instance = new Tagged(TAG);
    public static final Tagged shared = instance;

    public static Tagged tag(String tag) { return new Tagged(tag); }
    public static Tagged tagged(String tag) { return tag(tag); }
    public static Tagged withTag(String tag) { return tag(tag); }
    public static Tagged forTag(String tag) { return tag(tag); }

    public static void debug(String format, Object... args) { instance.debug(format, args); }
    public static void debug(Throwable tr) { instance.debug(tr); }
    public static void debug(Throwable tr, String format, Object... args) { instance.debug(tr, format, args); }
    public static void d(String format, Object... args) { instance.debug(format, args); }
    public static void d(Throwable tr) { instance.debug(tr); }
    public static void d(Throwable tr, String format, Object... args) { instance.debug(tr, format, args); }
    public static void log(String format, Object... args) { instance.debug(format, args); }
    public static void log(String tag, String message) { debug(tag, message); }
    public static void logd(String format, Object... args) { instance.debug(format, args); }
    public static void logDebug(String format, Object... args) { instance.debug(format, args); }
    public static void logFormat(String format, Object... args) { instance.debug(format, args); }
    public static void debugWithTag(String tag, String message) { debug(tag, message); }

    public static void info(String format, Object... args) { instance.info(format, args); }
    public static void info(Throwable tr, String format, Object... args) { instance.info(tr, format, args); }
    public static void i(String format, Object... args) { instance.info(format, args); }
    public static void i(Throwable tr, String format, Object... args) { instance.info(tr, format, args); }
    public static void logI(String format, Object... args) { instance.info(format, args); }
    public static void infoWithTag(String tag, String message) { info(tag, message); }

    public static void warn(String format, Object... args) { instance.warn(format, args); }
    public static void warn(Throwable tr) { instance.warn(tr); }
    public static void warn(Throwable tr, String format, Object... args) { instance.warn(tr, format, args); }
    public static void w(String format, Object... args) { instance.warn(format, args); }
    public static void w(Throwable tr) { instance.warn(tr); }
    public static void w(Throwable tr, String format, Object... args) { instance.warn(tr, format, args); }

    public static void error(String format, Object... args) { instance.error(format, args); }
    public static void error(Throwable tr) { instance.error(tr); }
    public static void error(Throwable tr, String format, Object... args) { instance.error(tr, format, args); }
    public static void e(String format, Object... args) { instance.error(format, args); }
    public static void e(Throwable tr) { instance.error(tr); }
    public static void e(Throwable tr, String format, Object... args) { instance.error(tr, format, args); }
    public static void e(String tag, String message, Throwable tr) { error(tag, message, tr); }
    public static void exception(Throwable tr) { instance.error(tr); }
    public static void exception(Throwable tr, String format, Object... args) { instance.error(tr, format, args); }
    public static void exceptionMessage(Throwable tr, String format, Object... args) { instance.error(tr, format, args); }
    public static void logException(Throwable tr) { instance.error(tr); }
    public static void logException(Throwable tr, String format, Object... args) { instance.error(tr, format, args); }
    public static void logCaught(Throwable tr) { instance.error(tr); }
    public static void logError(String format, Object... args) { instance.error(format, args); }
    public static void logError(Throwable tr) { instance.error(tr); }
    public static void logError(Throwable tr, String format, Object... args) { instance.error(tr, format, args); }
    public static void logError(PlaybackError error) { error(error); }
    public static void logMessage(String format, Object... args) { instance.error(format, args); }
    public static void logInfo(String format, Object... args) { instance.info(format, args); }
    public static void report(Throwable tr, String format, Object... args) { instance.error(tr, format, args); }
    public static void report(PlaybackError error) { error(error); }
    public static void report(PlaybackWarning warning) { warn(warning); }

    /** Without arguments the format is the message as it stands, so a lone '%' does no harm. */
    static String format(String format, Object... args) {
        if (format == null) return "null";
        if (args == null || args.length == 0) return format;
        try {
            return String.format(format, args);
        } catch (java.util.IllegalFormatException e) {
            return format + " " + java.util.Arrays.toString(args);
        }
    }

    /** Logs under one tag, through the static methods above. */
    public static final class Tagged {

        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void verbose(String format, Object... args) { Logger2.verbose(tag, format(format, args)); }
        public void v(String format, Object... args) { verbose(format, args); }

        public void debug(String format, Object... args) { Logger2.debug(tag, format(format, args), null); }
        public void debug(Throwable tr) { Logger2.debug(tag, "", tr); }
        public void debug(Throwable tr, String format, Object... args) { Logger2.debug(tag, format(format, args), tr); }
        public void d(String format, Object... args) { debug(format, args); }
        public void d(Throwable tr) { debug(tr); }
        public void log(String format, Object... args) { debug(format, args); }

        public void info(String format, Object... args) { Logger2.info(tag, format(format, args), null); }
        public void info(Throwable tr, String format, Object... args) { Logger2.info(tag, format(format, args), tr); }
        public void i(String format, Object... args) { info(format, args); }

        public void warn(String format, Object... args) { Logger2.warn(tag, format(format, args), null); }
        public void warn(Throwable tr) { Logger2.warn(tag, "", tr); }
        public void warn(Throwable tr, String format, Object... args) { Logger2.warn(tag, format(format, args), tr); }
        public void w(String format, Object... args) { warn(format, args); }
        public void w(Throwable tr, String format, Object... args) { warn(tr, format, args); }

        public void error(String format, Object... args) { Logger2.error(tag, format(format, args), null); }
        public void error(Throwable tr) { Logger2.error(tag, "", tr); }
        public void error(Throwable tr, String format, Object... args) { Logger2.error(tag, format(format, args), tr); }
        public void e(String format, Object... args) { error(format, args); }
        public void e(Throwable tr) { error(tr); }
        public void e(Throwable tr, String format, Object... args) { error(tr, format, args); }
        public void exception(Throwable tr) { error(tr); }
        public void exception(Throwable tr, String format, Object... args) { error(tr, format, args); }
    }

}
