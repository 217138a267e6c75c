/*
 * Defines a one-method Binder interface that sends a click event, made of a media id, a category
 * and a label, across processes. Stub is the receiving side: a subclass implements dispatchEvent,
 * and onTransact unpacks incoming parcels into that call. Proxy is the sending side and writes the
 * same three strings in the same order. asInterface picks a same-process object or a Proxy; both
 * sides must agree on DESCRIPTOR and the transaction code.
 */
package com.naver.audioeditor;

public interface ClickEventBinder extends android.os.IInterface {
  public void dispatchEvent(java.lang.String mediaId, java.lang.String eventCategory, java.lang.String eventLabel) throws android.os.RemoteException;

  /**
   * Local-side IPC implementation stub class.
   */
  public static abstract class Stub extends android.os.Binder implements ClickEventBinder {
    private static final java.lang.String DESCRIPTOR = "com.naver.audioeditor.ClickEventBinder";
    /**
     * Construct the stub at attach it to the interface.
     */
    public Stub() {
      // Registers this object under DESCRIPTOR so that asInterface in the same process finds it
      // through queryLocalInterface and skips the proxy.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.naver.audioeditor.ClickEventBinder interface,
     * generating a proxy if needed.
     */
    public static ClickEventBinder asInterface(android.os.IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      // A non-null result means the binder lives in this process; otherwise a Proxy wraps the
      // remote binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof ClickEventBinder))) {
        return (ClickEventBinder) iin;
      }
      return new Proxy(obj);
    }

    @Override
    public android.os.IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
        throws android.os.RemoteException {
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_dispatchEvent: {
          // Rejects a parcel whose interface token is not DESCRIPTOR before any field is read.
          data.enforceInterface(DESCRIPTOR);
          java.lang.String _arg0;
          // The read order must match Proxy's write order: media id, then category, then label.
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.dispatchEvent(_arg0, _arg1, _arg2);
          return true;
        }
        default: {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    private static class Proxy implements ClickEventBinder {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote) {
        mRemote = remote;
      }

      @Override
      public android.os.IBinder asBinder() {
        return mRemote;
      }

      @Override
      public void dispatchEvent(java.lang.String mediaId, java.lang.String eventCategory,
          java.lang.String eventLabel) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(mediaId);
          _data.writeString(eventCategory);
          _data.writeString(eventLabel);
          // FLAG_ONEWAY makes transact return without waiting, so no reply parcel is passed and
          // nothing comes back from the receiver.
          mRemote.transact(Stub.TRANSACTION_dispatchEvent, _data, null,
              android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }
    }

    /**
     * The only app-defined transaction code; Stub and Proxy both use it.
     */
    static final int TRANSACTION_dispatchEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
}
