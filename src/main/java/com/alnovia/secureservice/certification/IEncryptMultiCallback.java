/*
 * Binder contract for delivering a list of encrypted strings, or an error message, across
 * processes; it matches IEncryptCallback except that onGet carries a List<String>. Stub.onTransact
 * unpacks incoming parcels and dispatches to onGet or onErrored, Proxy packs the same arguments
 * for a remote binder, and asInterface picks between them. A static default, settable once, takes
 * over calls whose code the remote end does not handle, and Default supplies one that ignores
 * every call.
 */
package com.alnovia.secureservice.certification;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IEncryptMultiCallback extends IInterface {

    public abstract class Stub extends Binder implements IEncryptMultiCallback {

        /**
         * Interface token that every Proxy call writes first and every handled call checks; both
         * processes must use the identical string.
         */
        private static final String DESCRIPTOR = "com.alnovia.secureservice.certification.IEncryptMultiCallback";
        public static final int TRANSACTION_onErrored = 2;
        public static final int TRANSACTION_onGet = 1;

        public static IEncryptMultiCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Once a default is stored, a second call throws IllegalStateException whatever its
         * argument; a null argument before that returns false and stores nothing.
         */
        public static boolean setDefaultImpl(IEncryptMultiCallback defaultImpl) {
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
            attachInterface(this, "com.alnovia.secureservice.certification.IEncryptMultiCallback");
        }

        /**
         * A local Stub is returned directly when this process owns the binder; a remote one is
         * wrapped in a Proxy, and null maps to null.
         */
        public static IEncryptMultiCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.alnovia.secureservice.certification.IEncryptMultiCallback");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IEncryptMultiCallback)) {
                return new Proxy(iBinder);
            }
            return (IEncryptMultiCallback) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String str = "com.alnovia.secureservice.certification.IEncryptMultiCallback";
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
                // createStringArrayList pairs with writeStringList on the sending side; a null
                // list arrives as null and an empty one as an empty ArrayList.
                onGet(data.createStringArrayList(), data.readString(), data.readInt(), data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            }
        }


        public static class Proxy implements IEncryptMultiCallback {
            /**
             * One default shared by every Proxy of this interface.
             */
            public static IEncryptMultiCallback sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IEncryptMultiCallback.Stub.DESCRIPTOR;
            }

            @Override
            public void onGet(List<String> encrytext, String algorithm, int counter, int expired, String fileName) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IEncryptMultiCallback.Stub.DESCRIPTOR);
                    // The element count is written before the strings, which is what
                    // createStringArrayList reads back first.
                    obtain.writeStringList(encrytext);
                    obtain.writeString(algorithm);
                    obtain.writeInt(counter);
                    obtain.writeInt(expired);
                    obtain.writeString(fileName);
                    // A false result means the remote binder did not handle code 1; only then does
                    // a stored default get the call, with the original list. Otherwise
                    // readException surfaces any exception the remote side reported.
                    if (this.mRemote.transact(1, obtain, obtain2, 0) || IEncryptMultiCallback.Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        IEncryptMultiCallback.Stub.getDefaultImpl().onGet(encrytext, algorithm, counter, expired, fileName);
                    }
                } finally {
                    // Parcels come from a pool, so they are recycled on every exit path.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onErrored(String msg) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IEncryptMultiCallback.Stub.DESCRIPTOR);
                    obtain.writeString(msg);
                    if (this.mRemote.transact(2, obtain, obtain2, 0) || IEncryptMultiCallback.Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        IEncryptMultiCallback.Stub.getDefaultImpl().onErrored(msg);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    void onErrored(String msg) throws RemoteException;

    void onGet(List<String> encrytext, String algorithm, int counter, int expired, String fileName) throws RemoteException;


    /**
     * No-op callbacks; asBinder returns null, so it cannot be sent to another process.
     */
    public class Default implements IEncryptMultiCallback {
        @Override
        public void onGet(List<String> encrytext, String algorithm, int counter, int expired, String fileName) throws RemoteException {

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
