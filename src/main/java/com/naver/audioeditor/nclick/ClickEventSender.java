/*
 * Process-wide singleton that turns screen-specific calls into ClickEventBinder.dispatchEvent
 * calls, all with category "voice editor" and a fixed action per method. Nothing is sent until
 * setProxy supplies a binder. Until then, or after the binder is garbage collected, every send is
 * silently dropped, and a RemoteException from the binder is only printed through LogUtils.
 */
package com.naver.audioeditor.nclick;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.naver.audioeditor.ClickEventBinder;
import com.naver.audioeditor.util.LogUtils;

import java.lang.ref.WeakReference;

public final class ClickEventSender {

    /**
     * Weak, so this sender never keeps the binder alive on its own.
     */
    private WeakReference<ClickEventBinder> proxy;

    private ClickEventSender() {
    }

    private void sendEvent(String category, String action, String poi) {
        if (proxy != null && proxy.get() != null) {
            ClickEventBinder clickEventBinder = proxy.get();
            try {
                clickEventBinder.dispatchEvent(category, action, poi);
            } catch (RemoteException e) {
                LogUtils.printException(e);
            }
        }
    }

    public static ClickEventSender getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ClickEventSender INSTANCE = new ClickEventSender();
    }

    public void sendEditorEvent(String poi) {
        sendEvent("voice editor", "edit", poi);
    }

    public void sendGndEvent(String poi) {
        sendEvent("voice editor", "gnd", poi);
    }

    public void sendLibraryEvent(String poi) {
        sendEvent("voice editor", "library", poi);
    }

    public void sendReorderEvent(String poi) {
        sendEvent("voice editor", "record", poi);
    }

    public void sendScriptRecorderEvent(String poi) {
        sendEvent("voice editor", "script_record", poi);
    }

    /**
     * Replaces any earlier binder; the last call wins.
     */
    public void setProxy(@NonNull ClickEventBinder binderProxy) {
        this.proxy = new WeakReference<>(binderProxy);
    }
}
