/*
 * Turns log calls from any thread into messages handled in order on one background thread, which
 * owns a text buffer and hands its contents to the subclass's writeChunk. write() filters by
 * minLevel, formats a line and queues it; the handler appends it and writes the buffer once it
 * reaches maxBuffer characters, otherwise it posts a delayed flush. Error, info and warning
 * reports are formatted on the caller's thread, passed to the matching abstract hook on the
 * background thread, and then force a flush of buffered lines. flush() queues an immediate flush
 * behind any writes already sent.
 */
package playback.log;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * App 측에서 {@link LogSink} 를 사용할 때
 * 일정 정도 이상 버퍼에 쌓이면 자동으로 flush 되게 하거나,
 * 사용자가 명시적으로 flush 요청시에도 flush되게 하기 위해 {@link LogSink} 에서 파생한
 * {@link BufferedLogSink} 를 부모로 두고,
 * 실제 로그를 정해진 위치에 출력하는 부분만 추상화해서 app 에서 별도 구현하도록 구조를 간소화한다.
 */
public abstract class BufferedLogSink implements LogSink {

    /**
     * Holds newline-terminated lines; it is read and cleared only in handleMessage and
     * flushBuffer, both on the handler thread.
     */
    private final StringBuffer buffer;
    /**
     * Resolved once at construction and may be null, in which case formatLine appends the text
     * "null".
     */
    private final String processName;
    /**
     * Lowest priority that write() accepts; levelName maps 0 to 3 to D, I, W and E.
     */
    private int minLevel;
    private final Handler handler;

    public BufferedLogSink(Context context, final long maxBuffer, final long flushDelay, int minLevel) {

        this.processName = getProcessName(context);
        this.buffer = new StringBuffer();

        this.minLevel = minLevel;

        // Each sink starts its own looper thread, and every abstract hook runs on it in the order
        // its messages were sent.
        HandlerThread handlerThread = new HandlerThread("trace-log-console");
        handlerThread.start();

        this.handler = new Handler(handlerThread.getLooper()) {

            @Override
            public void handleMessage(@NonNull Message msg) {

                switch (msg.what) {

                    case MSG_WRITE: {
                        String message = (String) msg.obj;
                        buffer.append(message).append('\n');

                        // Example: with maxBuffer 4096 and 4000 characters buffered, appending a
                        // 120-character line plus its newline gives 4121, so the buffer is written
                        // at once.
                        if (maxBuffer <= buffer.length()) {
                            flushBuffer(buffer);
                        }
                        else {
                            // 버퍼에 어느 정도의 데이터가 쌓이면 그걸 flush 하도록 하는데,
                            // 일정 delay는 적용하도록 한다.
                            Message flush = handler.obtainMessage(MSG_FLUSH);
                            // Every write below the limit posts its own delayed flush, so several
                            // may be pending; any that find the buffer already emptied do nothing
                            // because flushBuffer checks the length.
                            handler.sendMessageDelayed(flush, flushDelay);
                        }
                    }
                    break;

                    case MSG_FLUSH: {
                        flushBuffer(buffer);
                    }
                    break;

                    case MSG_WRITE_ERROR: {
                        ErrorEntry errorEntry = (ErrorEntry) msg.obj;
                        // The formatted line goes straight to the subclass hook rather than into
                        // the buffer; the flush that follows pushes out plain lines buffered
                        // before this report.
                        writeErrorEntry(errorEntry.error, errorEntry.message);

                        flushBuffer(buffer);
                    }
                    break;

                    case MSG_WRITE_INFO: {
                        InfoEntry infoEntry = (InfoEntry) msg.obj;
                        writeInfoEntry(infoEntry.info, infoEntry.message);

                        flushBuffer(buffer);
                    }
                    break;

                    case MSG_WRITE_WARNING: {
                        WarningEntry warningEntry = (WarningEntry) msg.obj;
                        writeWarningEntry(warningEntry.warning, warningEntry.message);

                        flushBuffer(buffer);
                    }
                    break;
                }

            }
        };

    }

    /**
     * Passes the whole buffer to writeChunk as one string and then empties it; an empty buffer
     * produces no call.
     */
    private void flushBuffer(@NonNull StringBuffer buffer) {
        if (0 < buffer.length()) {
            writeChunk(buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }

    @WorkerThread
    public abstract void writeInfoEntry(@NonNull PlaybackInfo info, @NonNull String message);

    @WorkerThread
    public abstract void writeWarningEntry(@NonNull PlaybackWarning warning, @NonNull String message);

    @WorkerThread
    public abstract void writeErrorEntry(@NonNull PlaybackError error, @NonNull String message);

    @WorkerThread
    public abstract void writeChunk(String string);

    /**
     * Matches this process's pid against the running process list; returns null when the service
     * or list is unavailable, no entry matches, or the lookup throws.
     */
    private String getProcessName(Context context) {

        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }

        try {

            List<ActivityManager.RunningAppProcessInfo> procs = manager.getRunningAppProcesses();
            if (procs == null) {
                return null;
            }

            for (ActivityManager.RunningAppProcessInfo proc : procs) {

                if (proc.pid == pid) {
                    return proc.processName;
                }

            }

        }
        catch (Exception ignored) { }

        return null;
    }

    /**
     * Builds "[pid] time/process level/tag : message", with time as month-day then
     * hour:minute:second; pid 1234, process app.proc, level W and tag Net give "[1234]
     * <time>/app.proc W/Net : timeout".
     */
    private String formatLine(String level, String tag, String message) {

        int pid = android.os.Process.myPid();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("MMdd-HH:mm:ss", Locale.getDefault());

        StringBuilder builder = new StringBuilder();

        builder.append("[").append(pid).append("] ");
        builder.append(format.format(calendar.getTime())).append("/");

        builder.append(this.processName).append(" ");
        builder.append(level).append("/");
        builder.append(tag).append(" : ");
        builder.append(message);

        return builder.toString();
    }

    /**
     * Any priority outside 0 to 3 yields "unknown" rather than failing.
     */
    private String levelName(int level) {
        switch (level) {

            case 0:
                return "D";

            case 1:
                return "I";

            case 2:
                return "W";

            case 3:
                return "E";
        }

        return "unknown";
    }

    @Override
    public final void write(int priority, @NonNull String tag, @NonNull String message) {

        // Only this method filters by level: with minLevel 2, priorities 0 and 1 are dropped here,
        // while writeError, writeInfo and writeWarning are not checked against minLevel.
        if (priority < minLevel) {
            return;
        }

        // Formatting on the caller's thread makes the timestamp reflect the call rather than the
        // moment the handler gets to it.
        String line = formatLine(levelName(priority), tag, message);
        Message msg = handler.obtainMessage(MSG_WRITE, priority, 0, line);
        handler.sendMessage(msg);
    }

    @Override
    public void flush() {

        // Queued behind earlier messages, so lines sent before this call are part of the flush.
        Message msg = handler.obtainMessage(MSG_FLUSH);
        handler.sendMessage(msg);
    }

    @Override
    public final void writeError(@NonNull PlaybackError error) {

        // Error reports always use level E, with the error's name as tag.
        String line = formatLine("E", error.getName(), error.getDetailMsg());


        Message msg = handler.obtainMessage(MSG_WRITE_ERROR, new ErrorEntry(error, line));
        handler.sendMessage(msg);
    }

    /**
     * Carries the report together with its formatted line through the handler queue, since a
     * Message holds one object.
     */
    private static class ErrorEntry {

        PlaybackError error;
        String message;

        ErrorEntry(@NonNull PlaybackError error, @NonNull String message) {
            this.error = error;
            this.message = message;
        }

    }

    @Override
    public void writeInfo(@NonNull PlaybackInfo info) {

        String line = formatLine("I",info.getName(), info.getDetailMsg());
        Message msg = handler.obtainMessage(MSG_WRITE_INFO, new InfoEntry(info, line));
        handler.sendMessage(msg);
    }

    private static class InfoEntry {

        PlaybackInfo info;
        String message;

        InfoEntry(@NonNull PlaybackInfo info, @NonNull String message) {
            this.info = info;
            this.message = message;
        }

    }

    @Override
    public void writeWarning(@NonNull PlaybackWarning warning) {

        String line = formatLine("W", warning.getName(), warning.getDetailMsg());
        Message msg = handler.obtainMessage(MSG_WRITE_WARNING, new WarningEntry(warning, line));
        handler.sendMessage(msg);
    }

    private static class WarningEntry {

        PlaybackWarning warning;
        String message;

        WarningEntry(@NonNull PlaybackWarning warning, @NonNull String message) {
            this.warning = warning;
            this.message = message;
        }

    }

    /**
     * These codes only select a case in handleMessage; their values imply no order.
     */
    private static final int MSG_WRITE = 1;
    private static final int MSG_FLUSH = 5;
    private static final int MSG_WRITE_ERROR = 4;
    private static final int MSG_WRITE_INFO = 2;
    private static final int MSG_WRITE_WARNING = 3;

}
