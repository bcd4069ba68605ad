package com.meizu.feedback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.meizu.feedback.R;
import com.meizu.feedback.feedback.activity.faq.FaqNewGuidesActivity;
import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.help.activity.mine.UserCenterActivity;
import com.meizu.feedback.utils.HawkUtils;

import feedback.ui.HelpCenterFragment;

/**
 * The help center's host: it shows HelpCenterFragment, which hands its token errors back here
 * (restartGetToken). It fetches the account's token as it opens (signed out, the sign-in page
 * opens; cancelled, the help center stays), so the screens it opens send the signed-in token from
 * the first request. The chat's help-center link and the web pages' backToMain open it. Its menu
 * holds BaseActivity's search entry and the entry to the user center. Until the new users' guide
 * has been seen ("first_show_new_guide"), the help center opens it for request code 10, whose
 * result HelpCenterFragment takes as seen.
 */
public class MainActivity extends BaseActivity {
    private static final int MENU_USER_CENTER = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAccount(false);
        if (savedInstanceState == null) {
            HelpCenterFragment center = new HelpCenterFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, center).commitNow();
            if ((Boolean) HawkUtils.getValueOrDefault("first_show_new_guide", true)) {
                center.startActivityForResult(new Intent(this, FaqNewGuidesActivity.class), 10);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_USER_CENTER, 0, R.string.user_center).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_USER_CENTER) {
            UserCenterActivity.start(this, false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
