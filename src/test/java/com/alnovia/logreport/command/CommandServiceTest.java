package com.alnovia.logreport.command;

import static org.junit.Assert.assertEquals;

import android.os.ILogReportCallback;
import android.os.PersistableBundle;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The log daemon's zip result, arriving at the bound service, reaches the caller of the last command. */
@RunWith(RobolectricTestRunner.class)
public class CommandServiceTest {
    @Test
    public void zipPathReachesTheLatestCommandsListener() throws Exception {
        AtomicReference<String> first = new AtomicReference<>();
        AtomicReference<String> latest = new AtomicReference<>();
        // No daemon runs here: the commands go nowhere, but each one keeps its listener.
        CommandClient.getInstance().sendCommand(1, "snapshot", -1, 1, -1, first::set);
        CommandClient.getInstance().sendCommand(1, "snapshot", -1, 1, -1, latest::set);

        CommandService service = Robolectric.setupService(CommandService.class);
        PersistableBundle result = new PersistableBundle();
        result.putString("path", "/data/log/snapshot.zip");
        ((ILogReportCallback) service.onBind(null)).zipCallback(result);

        CommandClient.getInstance().release();

        assertEquals("/data/log/snapshot.zip", latest.get());
        assertEquals(null, first.get());
    }
}
