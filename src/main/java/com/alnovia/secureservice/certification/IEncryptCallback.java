/*
 * Binder contract for delivering an encryption result, or an error message, across processes. A
 * receiving object extends Stub, whose onTransact unpacks each incoming parcel and calls onGet or
 * onErrored; a caller holding a remote binder gets a Proxy from asInterface, which writes the same
 * arguments in the same order and sends them with the matching code. When the remote end does not
 * handle a code, Proxy falls back to a process-wide default if setDefaultImpl has stored one.
 */
package com.alnovia.secureservice.certification;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEncryptCallback extends IInterface {

    public abstract class Stub extends Binder implements IEncryptCallback {

        /**
         * Written first by every Proxy call and checked by enforceInterface on receipt; a mismatch
         * makes enforceInterface throw SecurityException.
         */
        private static final String DESCRIPTOR = "com.alnovia.secureservice.certification.IEncryptCallback";
        /**
         * These codes match the literals in onTransact and the codes Proxy passes to transact;
         * changing one side alone breaks dispatch.
         */
        public static final int TRANSACTION_onErrored = 2;
        public static final int TRANSACTION_onGet = 1;

        public static IEncryptCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Stores at most once: after a default is set, any further call throws, even with null,
         * while null on the first call just returns false.
         */
        public static boolean setDefaultImpl(IEncryptCallback defaultImpl) {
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
            attachInterface(this, "com.alnovia.secureservice.certification.IEncryptCallback");
        }

        /**
         * In the same process the Stub itself comes back, so calls skip parceling; otherwise the
         * binder is wrapped in a new Proxy.
         */
        public static IEncryptCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.alnovia.secureservice.certification.IEncryptCallback");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IEncryptCallback)) {
                return new Proxy(iBinder);
            }
            return (IEncryptCallback) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String str = "com.alnovia.secureservice.certification.IEncryptCallback";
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
                // Java evaluates arguments left to right, so the reads follow the parcel's order.
                onGet(data.createByteArray(), data.readString(), data.readInt(), data.readInt(), data.readString());
                // Written only after onGet returns, so the caller's readException sees success.
                reply.writeNoException();
                return true;
            }
        }


        public static class Proxy implements IEncryptCallback {
            /**
             * Static and shared by all proxies of this interface; set through Stub.setDefaultImpl.
             */
            public static IEncryptCallback sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IEncryptCallback.Stub.DESCRIPTOR;
            }

            @Override
            public void onGet(byte[] encryText, String algorithm, int counter, int expired, String fileName) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IEncryptCallback.Stub.DESCRIPTOR);
                    obtain.writeByteArray(encryText);
                    obtain.writeString(algorithm);
                    obtain.writeInt(counter);
                    obtain.writeInt(expired);
                    obtain.writeString(fileName);
                    // transact returns false when the remote end does not handle the code; only
                    // then, with a default set, does the call run locally on it. Otherwise
                    // readException rethrows any exception the remote side wrote into the reply.
                    if (this.mRemote.transact(1, obtain, obtain2, 0) || IEncryptCallback.Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        IEncryptCallback.Stub.getDefaultImpl().onGet(encryText, algorithm, counter, expired, fileName);
                    }
                } finally {
                    // Recycled in finally so both pooled parcels are returned even when transact
                    // or readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onErrored(String msg) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IEncryptCallback.Stub.DESCRIPTOR);
                    obtain.writeString(msg);
                    if (this.mRemote.transact(2, obtain, obtain2, 0) || IEncryptCallback.Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        IEncryptCallback.Stub.getDefaultImpl().onErrored(msg);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    void onErrored(String msg) throws RemoteException;

    void onGet(byte[] encryText, String algorithm, int counter, int expired, String fileName) throws RemoteException;


    /**
     * Every method does nothing and asBinder returns null, so this is for local use, for example
     * as the setDefaultImpl argument.
     */
    public class Default implements IEncryptCallback {
        @Override
        public void onGet(byte[] encryText, String algorithm, int counter, int expired, String fileName) throws RemoteException {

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
