/*
 * Runs keyword searches over the stored chat history on one background thread and posts each
 * result list to resultLiveData. Each new search cancels the running one and records its keyword
 * under the instance lock; a finished search posts only if its keyword is still current, so a
 * slower older query cannot replace newer results. The Room database is opened lazily on the first
 * search and closed, with the executor shut down, in onCleared. Queries use MessageViewModel's
 * shared cut-off time from the last history load.
 */
package chat.viewmodel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;

import com.meizu.feedback.chatbot.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.feedback.model.MessageListMapper;

public class SearchViewModel extends AndroidViewModel {
    private MutableLiveData resultLiveData;
    private Future searchTask;
    private String currentKeyword;
    private ExecutorService searchExecutor;
    /**
     * volatile so the double-checked test in getDatabase sees a fully built instance from another
     * thread.
     */
    private volatile AppDatabase database;
    private String tag = "SearchViewModel";

    public SearchViewModel(Application application) {
        super(application);
        initExecutor();
    }


    private AppDatabase getDatabase(Context context) {
        if (database == null) {
            // The lock is the MessageViewModel class object, shared with any other code that locks
            // on it.
            synchronized (MessageViewModel.class) {
                if (database == null) {
                    database = Room.databaseBuilder(context.getApplicationContext(),
                                    AppDatabase.class, "database_chat_history")
                            .addMigrations(AppDatabase.MIGRATION_1_2)
                            .build();
                }

            }

        }
        return database;
    }

    private void initExecutor() {
        // One thread and an unbounded queue: a submit made while a search is still running waits
        // for the thread, since cancelling with interrupt does not guarantee it is already free.
        searchExecutor = new ThreadPoolExecutor(
                1,
                1,
                5L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r);
                        thread.setName("search_model");
                        return thread;
                    }
                }
        );
    }

    public MutableLiveData getResultLiveData() {
        if (resultLiveData == null) {
            resultLiveData = new MutableLiveData();
        }
        return resultLiveData;
    }

    public void search(Context context, String keyword) {
        // Made here as well as in the getter, since the empty-keyword branch posts to the field
        // directly.
        if (resultLiveData == null) {
            resultLiveData = new MutableLiveData();
        }
        // The previous search is interrupted so that a stale result does not overwrite a newer
        // one. Only a result for the current keyword is posted.
        if (searchTask != null && !searchTask.isDone()) {
            searchTask.cancel(true);
        }
        // An empty or null keyword clears currentKeyword, so a search still running for an older
        // keyword posts nothing, and an empty list is posted instead.
        if (!android.text.TextUtils.isEmpty(keyword)) {
            synchronized (this) {
                currentKeyword = keyword;
            }
            searchTask = searchExecutor.submit(() -> {
                searchMessages(context, keyword);
            });
        } else {
            synchronized (this) {
                currentKeyword = null;
                resultLiveData.postValue(new ArrayList());
            }
        }
    }

    private void searchMessages(Context context, String keyword) {
        List listDB = getDatabase(context).chatDao().searchMessages(keyword, MessageViewModel.expireTime);
        List messages = MessageListMapper.toMessages(listDB);
        synchronized (this) {
            // equals against null is false, so a cleared keyword also blocks the post; an
            // interrupted task that still finishes its query is dropped the same way once a newer
            // keyword is set.
            if (keyword.equals(currentKeyword)) {
                resultLiveData.postValue(messages);
            }
        }
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        if (searchTask != null && !searchTask.isDone()) {
            searchTask.cancel(true);
        }
        // shutdown refuses new tasks, and the single thread ends once queued work is done.
        searchExecutor.shutdown();
        if (database != null) {
            database.close();
        }
    }
}
