/*
 * Adapts incoming ClickEventBinder calls to a plain callback: subclasses implement onEvent, which
 * receives each dispatched category, action and poi unchanged.
 */
package com.naver.audioeditor.nclick;

import android.os.RemoteException;

import com.naver.audioeditor.ClickEventBinder;

/**
 * 수신자가 상속하여 사용해야 하는 클래스
 */
public abstract class ClickEventReceiver extends ClickEventBinder.Stub {

    @Override
    public void dispatchEvent(String category, String action, String poi) throws RemoteException {
        onEvent(category, action, poi);
    }

    /**
     * 클릭 이벤트 로그 수신자
     */
    public abstract void onEvent(String category, String action, String poi);
}
