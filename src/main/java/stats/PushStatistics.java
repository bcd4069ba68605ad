package stats;

import android.app.Application;

import usagestats.StatsChannel;

/**
 * Holds what push statistics are reported under: the application, the usage-stats channel and
 * the app key. init runs on every start-up after consent; the first call's values stay.
 */
public abstract class PushStatistics {
    private static Application application;
    private static StatsChannel channel;
    private static String appKey;

    public static synchronized void init(Application app, StatsChannel statsChannel, String key) {
        if (application != null) {
            return;
        }
        application = app;
        channel = statsChannel;
        appKey = key;
    }
}
