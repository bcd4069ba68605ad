/*
 * Lists the signed-in user's records for one co-creation activity. launch passes the activity id
 * in the intent, and onCreate reads it and subscribes to MakerRepository.loadMakerRecords. The
 * result, or null on failure, goes to showRecords, which rebuilds the rows or shows the empty
 * view. onDestroy cancels the load.
 */
package com.meizu.feedback.feedback.activity.maker.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.feedback.R;
import com.meizu.feedback.chatbot.net.bean.ResponseData;
import com.meizu.feedback.feedback.activity.maker.data.MakerRecordData;
import com.meizu.feedback.utils.ActionBarUtils;
import com.meizu.feedback.utils.DateFormatUtils;

import feedback.maker.net.MakerRepository;

import flyme.support.v7.app.AppCompatActivity;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * The signed-in user's records in one co-creation activity: each question or answer they gave,
 * when, and the reward it earned.
 */
public class MakerRecordActivity extends AppCompatActivity {
    /**
     * Intent key for the activity id; launch writes it and onCreate reads it back.
     */
    private static final String EXTRA_MAKE_ID = "make_id";

    /**
     * Kept so onDestroy can cancel a load that has not finished.
     */
    private Subscription subscription;

    public static void launch(Context context, int makeId) {
        Intent intent = new Intent(context, MakerRecordActivity.class);
        intent.putExtra(EXTRA_MAKE_ID, makeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maker_record);
        ActionBarUtils.initActionBar(this);
        setTitle(R.string.maker_record_title);
        // A missing extra yields 0, which is still passed to loadMakerRecords.
        int makeId = getIntent().getIntExtra(EXTRA_MAKE_ID, 0);
        subscription = new MakerRepository().loadMakerRecords(makeId).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed load is shown as no records, so the empty view appears rather than a
                // blank screen.
                Log.d("MakerRecordActivity", "loadMakerRecords onError", e);
                showRecords(null);
            }

            @Override
            public void onNext(Object o) {
                // The response data must be a List of MakerRecordData; showRecords casts each
                // element to that type.
                showRecords((List) ((ResponseData) o).getData());
            }
        });
    }

    private void showRecords(List records) {
        LinearLayout list = findViewById(R.id.record_list);
        // Cleared first so that a second call replaces the rows instead of appending to them.
        list.removeAllViews();
        // Both null, the error case, and an empty list show the empty view and add no rows.
        boolean empty = records == null || records.isEmpty();
        findViewById(R.id.empty_view).setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        for (Object o : records) {
            MakerRecordData record = (MakerRecordData) o;
            // Inflated against the list to get its layout params but not attached; addView
            // attaches it after its fields are filled.
            View row = LayoutInflater.from(this).inflate(R.layout.maker_record_item, list, false);
            ((TextView) row.findViewById(R.id.record_question)).setText(record.getQuestion());
            ((TextView) row.findViewById(R.id.record_time)).setText(
                    DateFormatUtils.formatTime(this, record.getCreateTime(), 0));
            TextView award = row.findViewById(R.id.record_award);
            award.setText(record.getAward());
            // The award line is hidden when the award is null or empty.
            award.setVisibility(TextUtils.isEmpty(record.getAward()) ? View.GONE : View.VISIBLE);
            list.addView(row);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button acts like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops onNext and onError, so showRecords cannot run on a destroyed
        // activity's views.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
