/*
 * Process-wide singleton that forwards error and debug text to a NeloLogBinder set through
 * setProxy, tagging them "audioeditor-error" and "audioeditor-debug". The binder is held weakly,
 * so sends before setProxy or after the binder is collected are dropped. sendException turns a
 * stack trace into an error log, and LogUtils.handleException calls it only after hasProxy.
 */
package com.naver.audioeditor.nelo;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.naver.audioeditor.NeloLogBinder;
import com.naver.audioeditor.util.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;

public final class NeloLogSender {

    private WeakReference<NeloLogBinder> proxy;

    private NeloLogSender() {
    }

    private void sendLog(LogLevel level, String tag, String message) {
        if (proxy != null && proxy.get() != null) {
            NeloLogBinder logBinder = proxy.get();
            try {
                switch (level) {
                    case ERROR:
                        logBinder.dispatchErrorLog(tag, message);
                        break;

                    case DEBUG:
                        logBinder.dispatchDebugLog(tag, message);
                        break;
                }

            } catch (RemoteException e) {
                // Printed only, and only when logging is enabled; the failure is not sent anywhere
                // else.
                LogUtils.printException(e);
            }
        }
    }

    public static NeloLogSender getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final NeloLogSender INSTANCE = new NeloLogSender();
    }

    /**
     * True from the first setProxy on, even once the weak reference has been cleared, so it says a
     * binder was set, not that sends will arrive.
     */
    public boolean hasProxy() {
        return proxy != null;
    }

    public void sendErrorLog(String message) {
        sendLog(LogLevel.ERROR, "audioeditor-error", message);
    }

    public void sendDebugLog(String message) {
        sendLog(LogLevel.DEBUG, "audioeditor-debug", message);
    }

    public void setProxy(@NonNull NeloLogBinder binderProxy) {
        this.proxy = new WeakReference<>(binderProxy);
    }

    public void sendException(Exception e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);

        sendErrorLog(writer.toString());
    }

    /**
     * 로그 타입
     */
    private enum LogLevel {
        ERROR,
        DEBUG;
    }
}
