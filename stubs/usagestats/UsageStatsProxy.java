// Stand-in for the usage-stats SDK's proxy (the maker's statistics service can't be had here):
// it records events and page times in memory and sends nothing.
package usagestats;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsageStatsProxy {
    /** One recorded event: its name, the page it came from and its values (may be null). */
    public static final class Event {
        public final String name;
        public final String page;
        public final Map<String, String> values;

        Event(String name, String page, Map<String, String> values) {
            this.name = name;
            this.page = page;
            this.values = values;
        }
    }

    private final List<Event> events = new ArrayList<>();
    private final Map<String, Long> pageStarts = new HashMap<>();
    private final Map<String, Long> durations = new HashMap<>();

    public static UsageStatsProxy create() {
        return new UsageStatsProxy();
    }

    public synchronized void onEvent(String name, String page, Map<String, String> values) {
        events.add(new Event(name, page, values == null ? null : new HashMap<>(values)));
    }

    public synchronized void onPageStart(String page) {
        pageStarts.put(page, SystemClock.elapsedRealtime());
    }

    /** Adds the time since the page's start to its duration; a stop without a start adds none. */
    public synchronized void onPageStop(String page) {
        Long start = pageStarts.remove(page);
        if (start != null) {
            long total = durations.containsKey(page) ? durations.get(page) : 0L;
            durations.put(page, total + SystemClock.elapsedRealtime() - start);
        }
    }

    /** The page's time in milliseconds over its finished visits. */
    public synchronized long getDuration(String page) {
        Long total = durations.get(page);
        return total == null ? 0L : total;
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }
}
