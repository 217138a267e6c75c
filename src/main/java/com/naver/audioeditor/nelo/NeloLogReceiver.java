package com.naver.audioeditor.nelo;

import android.os.RemoteException;

import com.naver.audioeditor.NeloLogBinder;

/**
 * 수신자가 상속하여 사용해야 하는 클래스.
 * 수신자는 수신받은 로그를 NELO에 출력시켜야 한다.
 */
public abstract class NeloLogReceiver extends NeloLogBinder.Stub {

    @Override
    public void dispatchErrorLog(String tag, String message) throws RemoteException {
        onErrorLog(tag, message);
    }

    @Override
    public void dispatchDebugLog(String tag, String message) throws RemoteException {
        onDebugLog(tag, message);
    }

    /**
     * 에러 로그 수신자
     */
    public abstract void onErrorLog(String tag, String message);

    /**
     * 디버그 로그 수신자
     */
    public abstract void onDebugLog(String tag, String message);
}
