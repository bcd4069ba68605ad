/*
 * Collects a question title and description and posts them through AskCommitData when the submit
 * button is tapped. onCreate binds the two inputs and the button. submit checks the title first,
 * then sign-in, and only then sends. Its callback shows a toast with the outcome and closes the
 * screen only on a success code. The request is kept in a field so onDestroy can release it.
 */
package com.meizu.feedback.help.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.meizu.feedback.R;
import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;

import app.data.AskCommitData;
import app.resources2.StringRes;
import feedback.auth.MzAccountAuthHelper;

/**
 * Asks the help community a question: a title and a description, sent for the signed-in user.
 * A caller may hand on a category title (extra "label_title"), sent as the question's tag.
 */
public class QuestionAskActivity extends BaseActivity {
    private EditText titleInput;
    private EditText contentInput;
    private AskCommitData commitData;

    /**
     * With no extras there is no "label_title", so the question is sent with an empty tag.
     */
    public static void start(Context context) {
        launch(context, null);
    }

    public static void launch(Context context, Bundle extras) {
        Intent intent = new Intent(context, QuestionAskActivity.class);
        // A null bundle leaves the intent without extras, and the tag then falls back to "".
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_ask_layout);
        showBackNavigation();
        titleInput = findViewById(R.id.ask_title_input);
        contentInput = findViewById(R.id.ask_content_input);
        findViewById(R.id.ask_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    private void submit() {
        String title = titleInput.getText().toString().trim();
        // The title is trimmed first, so a title of only spaces counts as empty. The content is
        // never checked and may be sent empty.
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, R.string.ask_empty_title, Toast.LENGTH_SHORT).show();
            return;
        }
        // When not signed in, initAccount is called and nothing is sent on this tap.
        if (!MzAccountAuthHelper.isFlymeLogin(getApplicationContext())) {
            initAccount(false);
            return;
        }
        String tag = getIntent().getStringExtra("label_title");
        // Each tap that passes the checks replaces the field with a new AskCommitData, so
        // onDestroy releases only the latest one.
        commitData = new AskCommitData();
        // The arguments are positional: the title goes second, the trimmed content third, and the
        // tag fifth ("" when the extra is missing). All other slots are empty strings.
        commitData.loadData(new IRxSubscriber() {
            @Override
            public void onSubscribeSuccess(Object result) {
                BaseEntity entity = (BaseEntity) result;
                // Any code other than BaseData.SUCCESS_CODE shows the failure toast and keeps the
                // screen open with its input intact.
                boolean sent = entity.getCode() == BaseData.SUCCESS_CODE;
                Toast.makeText(QuestionAskActivity.this, sent ? StringRes.submit_success : StringRes.submit_failed_title,
                        Toast.LENGTH_SHORT).show();
                if (sent) {
                    finish();
                }
            }
        }, "", title, contentInput.getText().toString().trim(), "", tag == null ? "" : tag, "", "", "", "", "", "", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is still null if submit never got past its checks.
        if (commitData != null) {
            commitData.onDestroy();
        }
    }
}
