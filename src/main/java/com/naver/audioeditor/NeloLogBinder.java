/*
 * Defines a two-method Binder interface that sends error and debug log entries, each a message
 * plus a data string, between processes. Stub is the receiving side: a subclass implements both
 * methods, and onTransact routes each incoming code to one of them. Proxy is the sending side and
 * fires one-way transactions, so callers never wait for the handler. asInterface chooses a
 * same-process object or a Proxy. DESCRIPTOR, the codes and the two-string order must match on
 * both sides.
 */
package com.naver.audioeditor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NeloLogBinder extends IInterface {

    public void dispatchErrorLog(String message, String data) throws RemoteException;

    public void dispatchDebugLog(String message, String data) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements NeloLogBinder {
        private static final String DESCRIPTOR = "com.naver.audioeditor.NeloLogBinder";
        /**
         * The codes run consecutively from FIRST_CALL_TRANSACTION, error log first and debug log
         * next; changing them breaks any peer that uses the current values.
         */
        static final int TRANSACTION_dispatchErrorLog = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_dispatchDebugLog = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface in the same process
            // returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.naver.audioeditor.NeloLogBinder interface,
         * generating a proxy if needed.
         */
        public static NeloLogBinder asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder is local, so calls skip parceling; otherwise
            // Proxy forwards them over IPC.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof NeloLogBinder))) {
                return (NeloLogBinder) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Codes not listed here fall through to Binder.onTransact, which handles the
            // framework's own codes.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_dispatchErrorLog: {
                    // Checks the interface token before reading, so a parcel from a mismatched
                    // interface throws instead of being parsed.
                    data.enforceInterface(DESCRIPTOR);
                    String message = data.readString();
                    // Named data2 because the name data already refers to the incoming parcel.
                    String data2 = data.readString();
                    this.dispatchErrorLog(message, data2);
                    return true;
                }
                case TRANSACTION_dispatchDebugLog: {
                    data.enforceInterface(DESCRIPTOR);
                    String message = data.readString();
                    String data2 = data.readString();
                    // Returns true without writing a reply, which matches the one-way send in
                    // Proxy.
                    this.dispatchDebugLog(message, data2);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements NeloLogBinder {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void dispatchErrorLog(String message, String data)
                    throws RemoteException {
                // Only a request parcel is obtained; the finally block recycles it even when
                // transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(message);
                    _data.writeString(data);
                    // One-way: the call returns once the transaction is queued, with no reply
                    // parcel and no result from the receiver.
                    mRemote.transact(Stub.TRANSACTION_dispatchErrorLog, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void dispatchDebugLog(String message, String data)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(message);
                    _data.writeString(data);
                    // Same layout as the error log; only the transaction code differs.
                    mRemote.transact(Stub.TRANSACTION_dispatchDebugLog, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
