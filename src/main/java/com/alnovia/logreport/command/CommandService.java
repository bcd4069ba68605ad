/*
 * Bound service that gives the log report service a callback binder; when zipCallback arrives, the
 * bundle's "path" string goes to the ZipCallback last stored on the CommandClient singleton.
 */
package com.alnovia.logreport.command;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.ILogReportCallback;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.util.Log;

public class CommandService extends Service {


    ILogReportCallback.Stub logReportCallback = new ILogReportCallback.Stub() {
        @Override
        public void zipCallback(PersistableBundle result) throws RemoteException {
            Log.i("CommandServiceAar", "receiver logreport app zipCallback");
            // A bundle without "path" yields null, which is passed on unchanged.
            String callbackAction = result.getString("path");
            if(CommandClient.getInstance().listener!=null){
                CommandClient.getInstance().listener.onZipComplete(callbackAction);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return logReportCallback;
    }
}
