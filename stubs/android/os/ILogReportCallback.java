// Stand-in for the device's hidden log-report callback interface, a system binder interface that
// no registry serves: the log daemon calls zipCallback through it when a log zip is ready.
package android.os;

public interface ILogReportCallback extends IInterface {
    void zipCallback(PersistableBundle result) throws RemoteException;

    abstract class Stub extends Binder implements ILogReportCallback {
        private static final String DESCRIPTOR = "android.os.ILogReportCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != IBinder.FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            zipCallback(data.readInt() != 0 ? PersistableBundle.CREATOR.createFromParcel(data) : null);
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
