/*
 * Binder contract for returning a result of two strings, two ints and a message, or an error
 * message, across processes. Stub.onTransact reads the onGet arguments back in the order Proxy
 * writes them and calls the receiver's implementation, while Proxy sends code 1 for onGet and code
 * 2 for onErrored to a remote binder. asInterface chooses the local Stub or a Proxy, and a
 * once-settable static default handles calls the remote end does not recognize.
 */
package com.alnovia.secureservice.certification;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOAIDCallback extends IInterface {

    public abstract class Stub extends Binder implements IOAIDCallback {

        /**
         * Checked by enforceInterface against the token Proxy writes; both sides must share it
         * exactly.
         */
        private static final String DESCRIPTOR = "com.alnovia.secureservice.certification.IOAIDCallback";
        public static final int TRANSACTION_onErrored = 2;
        public static final int TRANSACTION_onGet = 1;

        public static IOAIDCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null default is kept; calling again after that throws
         * IllegalStateException.
         */
        public static boolean setDefaultImpl(IOAIDCallback defaultImpl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (defaultImpl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = defaultImpl;
                return true;
            }
        }

        public Stub() {
            attachInterface(this, "com.alnovia.secureservice.certification.IOAIDCallback");
        }

        /**
         * Returns null for a null binder, the Stub itself within its own process, and a new Proxy
         * otherwise.
         */
        public static IOAIDCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.alnovia.secureservice.certification.IOAIDCallback");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IOAIDCallback)) {
                return new Proxy(iBinder);
            }
            return (IOAIDCallback) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String str = "com.alnovia.secureservice.certification.IOAIDCallback";
            if (code != 1) {
                if (code == 2) {
                    data.enforceInterface(str);
                    onErrored(data.readString());
                    reply.writeNoException();
                    return true;
                } else if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString(str);
                    return true;
                }
            } else {
                data.enforceInterface(str);
                // Reads string, string, int, int, string, matching the writes in Proxy.onGet.
                onGet(data.readString(), data.readString(), data.readInt(), data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            }
        }


        public static class Proxy implements IOAIDCallback {
            /**
             * Static, so one default serves every Proxy of this interface.
             */
            public static IOAIDCallback sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IOAIDCallback.Stub.DESCRIPTOR;
            }

            @Override
            public void onGet(String OAID, String Authtoken, int Oaid_type, int From, String msg) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IOAIDCallback.Stub.DESCRIPTOR);
                    obtain.writeString(OAID);
                    obtain.writeString(Authtoken);
                    obtain.writeInt(Oaid_type);
                    obtain.writeInt(From);
                    obtain.writeString(msg);
                    // When the remote end reports the code unhandled and a default exists, the
                    // call is replayed locally with the same arguments; in every other case the
                    // reply is checked for a remote exception.
                    if (this.mRemote.transact(1, obtain, obtain2, 0) || IOAIDCallback.Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        IOAIDCallback.Stub.getDefaultImpl().onGet(OAID, Authtoken, Oaid_type, From, msg);
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool whatever happens.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onErrored(String msg) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IOAIDCallback.Stub.DESCRIPTOR);
                    obtain.writeString(msg);
                    if (this.mRemote.transact(2, obtain, obtain2, 0) || IOAIDCallback.Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        IOAIDCallback.Stub.getDefaultImpl().onErrored(msg);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    void onErrored(String msg) throws RemoteException;

    void onGet(String OAID, String Authtoken, int Oaid_type, int From, String msg) throws RemoteException;


    /**
     * Ignores both callbacks and has no binder, which suits it as a local fallback for
     * setDefaultImpl.
     */
    public class Default implements IOAIDCallback {
        @Override
        public void onGet(String OAID, String Authtoken, int Oaid_type, int From, String msg) throws RemoteException {

        }

        @Override
        public void onErrored(String msg) throws RemoteException {

        }


        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
