package history;

import com.meizu.feedback.utils.HawkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The search screen's history records, newest first. Changes are kept in memory until save
 * writes them under the screen's key; load reads them back.
 */
public class SearchHistoryCache {
    private static final int MAX_COUNT = 10;
    private final List<String> records = new ArrayList<>();

    /**
     * Puts the record first; an equal older record is dropped, and only the newest ten stay.
     */
    public synchronized void add(String record) {
        records.remove(record);
        records.add(0, record);
        while (records.size() > MAX_COUNT) {
            records.remove(records.size() - 1);
        }
    }

    public synchronized void remove(String record) {
        records.remove(record);
    }

    public synchronized void clear(String key) {
        records.clear();
        HawkUtils.putValue(key, new ArrayList<String>());
    }

    public synchronized void save(String key) {
        HawkUtils.putValue(key, new ArrayList<>(records));
    }

    /**
     * Emits the saved records (a new list), which also become the ones in memory.
     */
    public Observable<List> load(final String key) {
        return Observable.fromCallable(new Callable<List>() {
            @Override
            public List call() {
                Object stored = HawkUtils.getValue(key);
                synchronized (SearchHistoryCache.this) {
                    records.clear();
                    if (stored instanceof List) {
                        for (Object record : (List) stored) {
                            records.add(String.valueOf(record));
                        }
                    }
                    return new ArrayList<>(records);
                }
            }
        });
    }
}
