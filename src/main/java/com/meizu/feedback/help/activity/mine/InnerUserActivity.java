/*
 * Opens a hybrid web page for inner users. start() stores the target url in the intent, and
 * getLoadUrl() reads it back with the cached access token appended, or falls back to the rank url
 * when no url was passed.
 */
package com.meizu.feedback.help.activity.mine;

import android.app.Activity;
import android.content.Intent;

import com.meizu.feedback.hybrid.HybridActivity;
import com.meizu.feedback.utils.FeedbackConfig;

import feedback.auth.MzAccountAuthHelper;

public class InnerUserActivity extends HybridActivity {

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, InnerUserActivity.class);
        intent.putExtra("innerl_url", url);
        activity.startActivity(intent);
    }

    @Override
    public String getLoadUrl() {
        String result;
        if (getIntent().getExtras() != null) {
            String url = getIntent().getExtras().getString("innerl_url");
            if (url != null) {
                // The token is appended with no separator added, so the passed url must already
                // end in '?' or '&'.
                result = url + "access_token=" + MzAccountAuthHelper.getCachedToken();
            } else {
                result = FeedbackConfig.getRankUrl();
            }
        } else {
            result = FeedbackConfig.getRankUrl();
        }
        return result;
    }
}
