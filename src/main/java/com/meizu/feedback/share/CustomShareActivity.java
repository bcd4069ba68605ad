/*
 * Records which share target a user picked and then closes straight away without showing anything.
 * onCreate reads a target code, an article id and an article type from the launching intent. Codes
 * 1, 2 and 3 each send their own usage event through reportShare, and any other code is only
 * logged. The activity then finishes whether or not an intent was present.
 */
package com.meizu.feedback.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.meizu.feedback.utils.UsageStatsUtils;

import java.util.HashMap;
import java.util.Map;

public class CustomShareActivity extends Activity {

    /**
     * Holds the launching intent; it is read only inside onCreate.
     */
    private Intent intent;

    /**
     * Sends one usage event named by method, with the article id as text and the article type as
     * parameters; a missing id arrives as "-1" and a missing type as null.
     */
    private void reportShare(int articleId, String articleType, String method) {
        Map<String, String> params = new HashMap<>(2);
        params.put("article_id", String.valueOf(articleId));
        params.put("article_type", articleType);
        UsageStatsUtils.onEventWithParams(method, "CustomShareActivity", params);
    }

    /**
     * Reports a click on a wechat share target (timeline, session or favorite), then finishes.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing zero for both animation resources removes the enter transition, so this
        // short-lived screen does not flash.
        overridePendingTransition(0, 0);
        intent = getIntent();
        if (intent != null) {
            int shareTo = intent.getIntExtra("share_wechat_type", -1);
            int articleId = intent.getIntExtra("article_id", -1);
            String articleType = intent.getStringExtra("article_type");

            if (1 == shareTo) {
                Log.d("CustomShareActivity", "wechat CustomShareActivity onCreate SendMessageToWX.Req.WXSceneTimeline ");
                reportShare(articleId, articleType, "click_share_wechat_timeline");
            } else if (2 == shareTo) {
                Log.d("CustomShareActivity", "wechat CustomShareActivity onCreate SendMessageToWX.Req.WXSceneSession ");
                reportShare(articleId, articleType, "click_share_wechat_session");
            } else if (3 == shareTo) {
                Log.d("CustomShareActivity", "wechat CustomShareActivity onCreate SendMessageToWX.Req.WXSceneFavorite ");
                reportShare(articleId, articleType, "click_share_wechat_favorite");
            } else {
                Log.d("CustomShareActivity", "wechat CustomShareActivity onCreate handleIntent ");
            }
        }
        // Reached on every path, so the activity never stays open after recording.
        finish();
    }
}
