/*
 * Loads one co-creation activity by id through MakerRepository and fills the detail layout when
 * the result arrives. start packs the id, participant count and count switch into the intent.
 * onCreate shows or hides the count at once, then subscribes, and both a result and an error end
 * in showDetail, where null means the empty view.
 */
package com.meizu.feedback.feedback.activity.maker.detail;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meizu.feedback.R;
import com.meizu.feedback.chatbot.net.bean.ResponseData;
import com.meizu.feedback.feedback.activity.maker.data.MakerAcDetailData;
import com.meizu.feedback.utils.ActionBarUtils;

import feedback.maker.net.MakerRepository;

import flyme.support.v7.app.AppCompatActivity;

import rx.Subscriber;
import rx.Subscription;

/**
 * One co-creation activity: its picture, name, summary, dates, rewards and details, loaded by id,
 * with the participant count when the list showed it, and the button that takes the user to join.
 */
public class AcDetailActivity extends AppCompatActivity {
    private static final String TAG = "AcDetailActivity";
    private static final String EXTRA_ID = "maker_id";
    private static final String EXTRA_NUMBER = "participants_number";
    private static final String EXTRA_NUMBER_SWITCH = "people_number_switch";

    private Subscription subscription;

    /**
     * numberSwitch 1 shows the participant count, as the list and banners do.
     */
    public static void start(Context context, int id, int number, int numberSwitch) {
        Intent intent = new Intent(context, AcDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_NUMBER, number);
        intent.putExtra(EXTRA_NUMBER_SWITCH, numberSwitch);
        // Non-activity contexts need the new-task flag to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maker_detail);
        ActionBarUtils.initActionBar(this);
        Intent intent = getIntent();
        TextView participants = findViewById(R.id.detail_participants);
        // The count shows only when the switch is exactly 1; a missing switch reads 0 and hides
        // it.
        if (intent.getIntExtra(EXTRA_NUMBER_SWITCH, 0) == 1) {
            participants.setText(getString(R.string.participantCountFormat, intent.getIntExtra(EXTRA_NUMBER, 0)));
        } else {
            participants.setVisibility(View.GONE);
        }
        // A missing id loads id 0. The Subscriber is raw, so each item is cast to ResponseData and
        // its data to MakerAcDetailData.
        subscription = new MakerRepository().loadMakerDetail(intent.getIntExtra(EXTRA_ID, 0)).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "loadMakerDetail onError", e);
                // A failed load ends like a missing detail: the empty view.
                showDetail(null);
            }

            @Override
            public void onNext(Object o) {
                // A null data field also gives the empty view.
                showDetail((MakerAcDetailData) ((ResponseData) o).getData());
            }
        });
    }

    /**
     * Null (not found, or the load failed) shows the empty text in place of the detail.
     */
    private void showDetail(MakerAcDetailData detail) {
        // Content and empty view are switched as a pair, so exactly one of them shows.
        findViewById(R.id.detail_content).setVisibility(detail == null ? View.GONE : View.VISIBLE);
        findViewById(R.id.detail_empty).setVisibility(detail == null ? View.VISIBLE : View.GONE);
        if (detail == null) {
            return;
        }
        setTitle(detail.getActivity_name());
        setText(R.id.detail_title, detail.getActivity_name());
        setText(R.id.detail_summary, detail.getActivity_summary());
        // Dates show only when there is a start date; the format still gets the end date as it is,
        // even if empty.
        setText(R.id.detail_dates, TextUtils.isEmpty(detail.getStart_date()) ? null
                : getString(R.string.maker_dates_format, detail.getStart_date(), detail.getEnd_date()));
        setText(R.id.detail_award, detail.getActivity_award());
        setText(R.id.detail_text, detail.getActivity_detail());
        Glide.with(this).load(detail.getImage_url()).into((ImageView) findViewById(R.id.detail_image));
        TextView join = findViewById(R.id.detail_join);
        final String url = detail.getJump_url();
        // Without a jump url the join button is hidden, so its listener can't fire.
        join.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        // An empty button text keeps the layout's own label.
        if (!TextUtils.isEmpty(detail.getJump_button_text())) {
            join.setText(detail.getJump_button_text());
        }
        join.setOnClickListener(v -> openJumpUrl(url));
    }

    private void setText(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        // Null or empty text hides the view, so missing fields take no space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void openJumpUrl(String url) {
        // When no app can view the url, the failure is logged instead of crashing the screen.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app for " + url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            // Unsubscribing drops a result still on its way, so showDetail does not run on a
            // destroyed screen.
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
