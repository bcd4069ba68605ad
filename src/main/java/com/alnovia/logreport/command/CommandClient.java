/*
 * Keeps a single shared connection to the "logreportd" system service and sends it log-report
 * commands. connectService looks the service up by reflection on android.os.ServiceManager,
 * retrying several times, and links a death recipient that repeats the lookup when the remote
 * process dies. sendCommandWithTypes packs its arguments and the caller's package name into a
 * PersistableBundle, sends it as transaction 3, and stores the given ZipCallback in listener,
 * where CommandService later finds it. connectService has to run before any command, because the
 * binder stays null until then; release undoes the connection and clears the stored state.
 */
package com.alnovia.logreport.command;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 以单例模式进行实现，只需要发送指令时使用
 */
public final class CommandClient {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CommandClient instance;

    private Context context;

    /**
     * Static, so every caller shares it; null before connectService finds the service and again
     * after release.
     */
    private static IBinder logreportdBinder;
    /**
     * Counts lookups within one connectService call; it is reset afterwards so a later reconnect
     * gets the full five attempts.
     */
    private int tryCount=0;
    /**
     * Sent as "pkg" in every command bundle.
     */
    private String packageName;
    /**
     * Replaced by each command and read by CommandService when a zip result arrives, so only the
     * latest command's callback is notified.
     */
    public ZipCallback listener;


    private CommandClient() {
        super();
    }

    private void linkDeathRecipient() throws RemoteException {
        logreportdBinder.linkToDeath(deathRecipient, 0);
    }

    public static CommandClient getInstance() {
        if (instance == null) {
            instance = new CommandClient();
        }
        return instance;
    }

    /**
     * Each pass sleeps 200 ms after the lookup, even after a successful one. Example: if the
     * service answers on the third lookup, tryCount reaches 3, the loop stops with a binder, and
     * about 600 ms have passed; if it never answers, five lookups run, about one second passes and
     * the binder stays null.
     */
    public void connectService(Context context) {
        try {
            do {
                this.context = context;
                this.packageName = context.getPackageName();
                Class<?> serviceManager = Class.forName("android.os.ServiceManager");
                Method getService = serviceManager.getMethod("getService", String.class);
                logreportdBinder = (IBinder) getService.invoke(null, "logreportd");
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } while ((++tryCount < 5) && (logreportdBinder == null));
            Log.i("CommandInit", "the mILogreportdService:" + logreportdBinder + " mTryCount:" + tryCount + " aars Version:14.0.1");
            //初始化完成之后重置计数器
            tryCount = 0;
            // Only a found binder gets the death link; linking on null would throw.
            if (logreportdBinder != null) {
                linkDeathRecipient();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isServiceAlive() {
        // False before connectService, after release, and once the remote process has died.
        return logreportdBinder != null && logreportdBinder.isBinderAlive();
    }


    /**
     * Reconnects with the context from the last connectService call, which replaces the static
     * binder and links this recipient to the new one.
     */
    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.i("CommandInit", " the mILogreportdService unlinkToDeath");
            connectService(context);
        }
    };


    /**
     * @param action log reporter action
     * @param type overall log type
     * @param zip needZipLogFile
     * @param canOpenLogreport canOpenLogreportPermission
     * @param logSize customed log size
     * @param listener zip callback
     * @return an empty bundle
     */
    public PersistableBundle sendCommand(int action, String type, int zip, int canOpenLogreport, int logSize, ZipCallback listener) {
        // An empty array keeps the "userdefinedTypes" key present with no entries.
        return sendCommandWithTypes(action, type, zip, canOpenLogreport, logSize, listener, new String[0]);
    }

    /**
     * The reply parcel is never read, so the returned bundle is always a new empty one, whether
     * the call succeeded or failed.
     */
    public PersistableBundle sendCommandWithTypes(int action, String type, int zip, int canOpenLogreport, int logSize, ZipCallback listener, String[] userdefinedTypes) {
        Log.i("CommandInit", "action:" + action + ",type:" + type + ",zip:" + zip + ",canOpenLogreport:" + canOpenLogreport + ",logSize:" + logSize);
        PersistableBundle result = new PersistableBundle();

        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            PersistableBundle persistableBundle = new PersistableBundle();
            persistableBundle.putInt("action", action);
            persistableBundle.putString("logType", type);
            persistableBundle.putInt("zip", zip);
            persistableBundle.putInt("canOpenLogreport", canOpenLogreport);
            persistableBundle.putInt("logSize", logSize);
            persistableBundle.putStringArray("userdefinedTypes", userdefinedTypes);
            persistableBundle.putString("pkg", this.packageName);
            // The bundle is written with no interface token, so the service reads it straight from
            // the start of the parcel.
            persistableBundle.writeToParcel(data, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            // Stored before transact, so a callback arriving during the call already finds it;
            // passing null clears any earlier listener.
            this.listener = listener;
            try {
                // Flag 0 makes the call wait for the service to return; with no connected binder a
                // NullPointerException lands in the catch below and only "run error" is logged.
                logreportdBinder.transact(3, data, reply, 0);

            } catch (Exception e) {
                Log.i("CommandInit", "run error");
                e.printStackTrace();
            } finally {
                // Recycled on every path, so both pooled parcels go back even when transact
                // throws.
                reply.recycle();
                data.recycle();
            }


            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return new PersistableBundle();
        }


    }



    public void release() {
        this.context = null;
        this.packageName = null;
        if (logreportdBinder != null) {
            // Unlinking first keeps the death recipient from reconnecting after release.
            logreportdBinder.unlinkToDeath(deathRecipient, 0);
        }
        logreportdBinder = null;
        this.listener = null;
    }

}
