package com.meizu.feedback.help.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.meizu.feedback.R;
import com.meizu.feedback.feedback.presenter.fck.FckSubmitParamsFactory;
import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.utils.AppUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The help entrance's ask screen: the question is written here and sent as a question of the
 * category that the caller picked (extras: category_id, label_title, type, third_party_version,
 * is_from_flyme).
 */
public class QuestionAskActivity extends BaseActivity {
    private static final String TAG = "QuestionAskActivity";

    private Bundle extras;

    public static void launch(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, QuestionAskActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_question_ask);
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        setUserKey("page_question_ask_activity");
        setTitle(extras.getString("label_title"));
        EditText questionText = findViewById(R.id.question_ask_content);
        Button sendButton = findViewById(R.id.question_ask_send);
        sendButton.setOnClickListener(v -> send(questionText.getText().toString().trim()));
    }

    private void send(String content) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.question_ask_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        String[] p = new FckSubmitParamsFactory().buildSubmitParams(this, extras.getInt("category_id"), 0, content, "",
                extras.getInt("type"), extras.getString("label_title"), extras.getString("third_party_version"),
                String.valueOf(AppUtils.getApkVersionCode(this)), null, 0, extras.getInt("is_from_flyme"));
        ApiManager.getInstance().getDefaultApi()
                .postFckData(p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7], p[8], p[9], p[10], p[11], p[12], p[13], p[14],
                        p[15], p[16], p[17], p[18], p[19], p[20], p[21], p[22], p[23])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> onSent((BaseEntity) entity), error -> {
                    FeedbackCommonUtils.logInfo(TAG, "send failed " + error);
                    Toast.makeText(this, R.string.question_ask_failed, Toast.LENGTH_SHORT).show();
                });
    }

    private void onSent(BaseEntity entity) {
        if (entity != null && entity.getCode() == 200) {
            Toast.makeText(this, R.string.question_ask_sent, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, R.string.question_ask_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
