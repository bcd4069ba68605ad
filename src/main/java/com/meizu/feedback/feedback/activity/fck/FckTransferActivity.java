/*
 * Routes an incoming intent to a category action. onCreate builds a FckCategoryPresenter from the
 * extras, posts a 5-second timeout and calls init. When categories arrive, the timeout is
 * cancelled, an action_type of "0", "1" or "2" becomes the matching onCategoryClick call, and the
 * screen closes. The other two callbacks just close it.
 */
package com.meizu.feedback.feedback.activity.fck;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import contract.CategoryView;

import app.resources2.LayoutResourceIds;

import com.meizu.feedback.feedback.presenter.fck.FckCategoryPresenter;

import flyme.support.v7.app.AppCompatActivity;

import java.util.List;

public class FckTransferActivity extends AppCompatActivity implements CategoryView {
    /**
     * Main-looper handler, so the timeout runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // closes the screen if no result arrives in time
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    private boolean helpEntrance = false;
    private boolean suggestEntrance = false;
    private FckCategoryPresenter presenter;

    @Override
    public void onCategoriesLoaded(List list) {
        // Cancels the timeout so it cannot fire after this path has already finished the screen.
        handler.removeCallbacks(timeoutTask);

        String actionType = getIntent().getStringExtra("action_type");
        if (!TextUtils.isEmpty(actionType)) {
            // A missing or unknown action_type only closes the screen.
            if ("0".equals(actionType)) {
                presenter.onCategoryClick(0, helpEntrance, true);
            } else if ("1".equals(actionType)) {
                presenter.onCategoryClick(1, helpEntrance, true);
            } else if ("2".equals(actionType)) {
                presenter.onCategoryClick(2, helpEntrance, true);
            }
        }
        finish();
    }

    @Override
    public void onCategoriesReady() {
        finish();
    }

    @Override
    public void onExternalLaunch() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResourceIds.m0);
        Intent intent = getIntent();

        helpEntrance = intent.getBooleanExtra("help_entrance", false);
        suggestEntrance = intent.getBooleanExtra("suggest_entrance", false);
        presenter = new FckCategoryPresenter(this, this, helpEntrance, suggestEntrance, getIntent().getExtras());

        // Posted before init so the timeout can still be cancelled if the presenter calls back
        // during init.
        handler.postDelayed(timeoutTask, 5000);
        presenter.init();
    }

}
