/*
 * Lists selectable entries supplied by FckStraightPresenter between a header and a footer; the
 * footer holds a description input, a log-upload checkbox and a container that opens
 * FckSubmitActivity, and a submit button sits below. Tapping a row stores it as the presenter's
 * selected entry and redraws the list; the submit button is enabled only while an entry is checked
 * and the trimmed input is non-empty. Submitting shows a loading dialog and passes the input to
 * the presenter's submitQuestion, asking first whether to share logs until that answer is stored
 * in FeedbackPrefs. The view callback uploadFeedback starts the upload services with the given
 * bundle, opens MyFeedbackActivity and finishes; onSubmitClicked instead dismisses the loader and
 * offers a retry dialog.
 */
package com.meizu.feedback.feedback.activity.fck;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.TypedListAdapter;
import app.adapter.ViewHolder;

import commit.FeedbackCommitEvent;

import contract.FckStraightView;

import util.DimenUtils;

import presenter.BaseListPresenter;

import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import resources.LayoutRes;
import app.resources2.StringRes;
import resources.ViewRes;

import com.meizu.feedback.feedback.entity.fck.FckStraightInfo;
import com.meizu.feedback.feedback.presenter.fck.FckStraightPresenter;
import com.meizu.feedback.framework.base.activity.BaseBottomListActivity;
import com.meizu.feedback.framework.widget.ButtonWidget;
import com.meizu.feedback.service.UploadFileService;
import com.meizu.feedback.service.UploadSystemLogService;
import com.meizu.feedback.utils.ActionThrottle;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.FeedbackDialogUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.FeedbackPrefs;
import com.orhanobut.hawk.Hawk;

import java.util.List;

public class FckStraightActivity extends BaseBottomListActivity implements FckStraightView {

    private static final String TAG = "FckStraightActivity";
    /**
     * Built in createAdapter over the presenter's entry list, so rows reflect whatever the
     * presenter holds.
     */
    private TypedListAdapter straightAdapter;
    /**
     * Set in createPresenter; createAdapter, updateSubmitButtonState and both submit paths
     * dereference it, so it must exist before they run.
     */
    private FckStraightPresenter straightPresenter;
    private EditText descriptionInput;
    /**
     * One helper serves the loading, log-consent and failure dialogs; each dialog method sets its
     * listeners on it again before showing.
     */
    private FeedbackDialogUtils uploadDialogs;
    /**
     * Starts from the "log_flag_value" preference and decides in uploadFeedback whether the system
     * log service is started.
     */
    private CheckBox logCheckBox;
    /**
     * Stays null until onBottomViewAttached receives a ButtonWidget; updateSubmitButtonState
     * returns early until then.
     */
    private Button submitButton;
    private LinearLayout submitContainer;
    

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing MyFeedbackActivity in the task
     * instead of stacking a new copy on top. A FeedbackCommitEvent(1) is posted on the default
     * EventBus before the start, and the extras mark the launch as a commit with type 2.
     */
    private void goToMyFeedback() {//show my feedback activity
        FeedbackCommonUtils.logInfo("FckStraightActivity", "backToMyFeedBackFragment");
        Intent myFeedbackIntent = new Intent();
        myFeedbackIntent.setClass(this, MyFeedbackActivity.class);
        myFeedbackIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myFeedbackIntent.putExtra("commit", true);
        myFeedbackIntent.putExtra("title", getString(StringRes.my_feedback));
        myFeedbackIntent.putExtra("type", 2);
        org.greenrobot.eventbus.EventBus.getDefault().post(new FeedbackCommitEvent(1));
        startActivity(myFeedbackIntent);
    }

    /**
     * Order matters: the presenter's selection is updated first so the rebind reads the new
     * checked flags, then the button state is checked again against that selection.
     */
    private void onStraightUpdated(FckStraightInfo fckStraightInfo) {
        straightPresenter.setSelectedInfo(fckStraightInfo);
        straightAdapter.notifyDataSetChanged();
        updateSubmitButtonState();
    }

    /**
     * The usage event value is "0" when the log checkbox is ticked and "1" when not; the raw,
     * untrimmed input text goes to the presenter.
     */
    private void submitLog() {
        uploadDialogs.showLoadingDialog(StringRes.submitting, 7000L);
        UsageStatsUtils.onEventWithValue("log_upload", "FckStraightActivity", "type", logCheckBox.isChecked() ? "0" : "1");
        straightPresenter.submitQuestion(appContext, descriptionInput.getText().toString());
    }

    /**
     * 弹出上传日志弹窗
     */
    private void showUploadConfirmDialog() {
        // Agree ticks the checkbox and stores both flags as true, so later submits skip this
        // dialog and the checkbox starts ticked on the next visit.
        uploadDialogs.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                logCheckBox.setChecked(true);
                FeedbackPrefs.putBoolean2(appContext, "log_set_flag", true);
                FeedbackPrefs.putBoolean2(appContext, "log_flag_value", true);
                UsageStatsUtils.onEventWithValue("log_share", "FckStraightActivity", "type", "0");
                submitLog();
            }
        });
        // Refuse stores that the question was answered with false but leaves the checkbox as it
        // is, then submits the same way.
        uploadDialogs.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                FeedbackPrefs.putBoolean2(appContext, "log_set_flag", true);
                FeedbackPrefs.putBoolean2(appContext, "log_flag_value", false);
                UsageStatsUtils.onEventWithValue("log_share", "FckStraightActivity", "type", "1");
                submitLog();
            }
        });
        // The message depends on the checkbox state at the moment the dialog opens.
        String dialogMessage = logCheckBox.isChecked() ? getString(StringRes.upload_log_tip_checked)
                : getString(StringRes.upload_log_tip_unchecked);
        uploadDialogs.showDialogWithMessage(getString(StringRes.upload_log_title), dialogMessage,
                getString(StringRes.upload_log_agree), getString(StringRes.upload_log_refuse));
    }

    /**
     * Offers one retry button; the retry sends the same input straight to the presenter, without
     * submitLog's loading dialog or usage event.
     */
    private void showSubmitFailedDialog() {
        FeedbackCommonUtils.logInfo(TAG, "showSubmitFailedDialog");
        uploadDialogs.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // ActionThrottle drops repeated taps that come too close together, so a double tap
                // sends one retry.
                if (ActionThrottle.isFastClick()) {
                    return;
                }
                FeedbackCommonUtils.logInfo(TAG, "submit again from submit dialog");
                straightPresenter.submitQuestion(appContext, descriptionInput.getText().toString());
            }
        });
        uploadDialogs.showConfirmDialog(getString(StringRes.submit_failed_title), getString(StringRes.submit_failed_tip),
                getString(StringRes.submit_retry));
    }

    /**
     * Example: with an entry checked and the input "   ", trimming leaves "", so the button is
     * disabled; typing "a" enables it.
     */
    private void updateSubmitButtonState() {
        if (submitButton == null) {
            return;
        }

        String inputContact = descriptionInput.getText().toString().trim();
        boolean contentAvailable = straightPresenter.hasCheckedInfo() && !TextUtils.isEmpty(inputContact);
        if (contentAvailable) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void setActionBarTitle(String title) {
        setTitle(title);
    }

    /**
     * Row binding happens in onPostBind, where the position is known; bindView is left empty.
     */
    @Override
    public TypedListAdapter createAdapter() {
        straightAdapter = new TypedListAdapter(appContext, LayoutRes.item_fck_straight, straightPresenter.getStraightInfos()) {
            @Override
            protected void bindView(ViewHolder holder, Object item) {
                bindStraightView(holder, (FckStraightInfo) item);
            }

            @Override
            protected void onPostBind(ViewHolder holder, Object item, int position) {
                bindStraightItem(holder, (FckStraightInfo) item, position);
            }

            protected void bindStraightView(ViewHolder holder, FckStraightInfo fckStraightInfo) {

            }

            // Text colour and the CheckedTextView state are both set from the model on every bind,
            // so a recycled row cannot keep the look of another entry.
            protected void bindStraightItem(ViewHolder holder, FckStraightInfo fckStraightInfo, int position) {
                FeedbackCommonUtils.logDebug(TAG, "desc = " + fckStraightInfo.getContent());
                holder.setText2(ViewRes.checked_text, fckStraightInfo.getContent());
                if (fckStraightInfo.isChecked()) {
                    holder.setTextColor2(ViewRes.checked_text, context.getResources().getColor(ColorRes.text_checked));
                } else {
                    holder.setTextColor2(ViewRes.checked_text, context.getResources().getColor(ColorRes.text_normal));
                }
                FeedbackCommonUtils.logDebug(TAG, "checked = " + fckStraightInfo.isChecked());
                holder.setChecked2(ViewRes.checked_text, fckStraightInfo.isChecked());

                // Example: position 0 maps to index 0 and gets item_bg_top; position 3 maps to 1
                // and gets item_bg_middle.
                setItemBackground(holder.getView(ViewRes.item_root), toCheckedIndex(position));
            }
        };
        return straightAdapter;
    }

    /**
     * Index 0 is the first row's background, any other index a middle row's: the footer closes
     * the group.
     */
    private void setItemBackground(View itemRoot, int index) {
        itemRoot.setBackgroundResource(index == 0 ? com.meizu.feedback.R.drawable.item_bg_top : com.meizu.feedback.R.drawable.item_bg_middle);
    }

    /**
     * Collapses any position other than 0 to 1, including negative values, so only two background
     * styles are ever chosen.
     */
    public int toCheckedIndex(int index) {
        if (index == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_fck_straight;
    }

    @Override
    public int getHeaderLayoutId() {
        return LayoutRes.fck_straight_header;
    }

    @Override
    public int getFooterLayoutId() {
        return LayoutRes.fck_straight_bottom;
    }

    /**
     * Called with the loaded entries; after replacing the adapter items it styles the footer by
     * the presenter's list size. With no entries the footer uses bg_footer_single and 26dp padding
     * at top and bottom; otherwise it uses bg_footer_bottom with 18dp at top. The header and
     * footer, hidden in initListView, are only shown here, once data has arrived.
     */
    @Override
    public void showStraights(List straights) {
        FeedbackCommonUtils.logDebug(TAG, "straights = " + straights);
        straightAdapter.replaceItems(straights);
        if (straightPresenter.getStraightInfos().size() <= 0) {
            submitContainer.setBackgroundResource(DrawableRes.bg_footer_single);
            submitContainer.setPadding(0, (int) DimenUtils.dpToPx(26.0F, this),
                    0, (int) DimenUtils.dpToPx(26.0F, this));
        } else {
            submitContainer.setBackgroundResource(DrawableRes.bg_footer_bottom);
            submitContainer.setPadding(0, (int) DimenUtils.dpToPx(18.0F, this),
                    0, (int) DimenUtils.dpToPx(26.0F, this));
        }
        resetLoadingStatus();
        updateViewVisibility();
        getHeaderView().setVisibility(View.VISIBLE);
        getFooterView().setVisibility(View.VISIBLE);
        addBottomLayout(4);
    }

    @Override
    public void postLoginSuccess() {
        super.postLoginSuccess();
        FeedbackCommonUtils.logInfo(TAG, "onTokenGetSuccess ");
    }

    /**
     * The activity is passed as both context and view, along with the launch extras, and the
     * presenter is also registered as the page presenter.
     */
    @Override
    public BaseListPresenter createPresenter() {
        straightPresenter = new FckStraightPresenter(this, this, getIntent().getExtras());
        setPagePresenter(straightPresenter);
        return straightPresenter;
    }

    /**
     * Guarded so a second call keeps the existing helper and its listeners.
     */
    public void initDialogs() {
        if (uploadDialogs == null) {
            uploadDialogs = new FeedbackDialogUtils(this);
        }
        setUserKey("page_fast_submit_activity");
    }

    /**
     * Header and footer children are looked up only after super.initListView() has run.
     */
    @Override
    public void initListView() {
        super.initListView();
        ((TextView) getHeaderView().findViewById(ViewRes.title)).setText(StringRes.straight_header_title);
        ((TextView) getFooterView().findViewById(ViewRes.title)).setText(StringRes.straight_footer_title);
        descriptionInput = (EditText) getFooterView().findViewById(ViewRes.description_input);
        // Every edit rechecks the submit button, so clearing the text disables it at once.
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButtonState();
            }
        });

        LinearLayout logSwitchLayout = (LinearLayout) getFooterView().findViewById(ViewRes.log_switch_layout);
        logCheckBox = (CheckBox) logSwitchLayout.findViewById(ViewRes.log_checkbox);
        logCheckBox.setChecked(FeedbackPrefs.getBoolean2(this, "log_flag_value"));
        // The whole switch row toggles the checkbox, not just the box itself.
        logSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logCheckBox.setChecked(!logCheckBox.isChecked());
            }
        });

        submitContainer = (LinearLayout) getFooterView().findViewById(ViewRes.submit_container);

        // Opens FckSubmitActivity with this screen's own extras, then passes null as the selected
        // entry and refreshes rows and button.
        submitContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent fastSubmit2Personalation = new Intent(appContext, FckSubmitActivity.class);
                fastSubmit2Personalation.putExtras(getIntent().getExtras());
                startActivity(fastSubmit2Personalation);
                onStraightUpdated(null);
            }
        });

        getHeaderView().setVisibility(View.GONE);
        getFooterView().setVisibility(View.GONE);
        getListView().setSelector(DrawableRes.list_selector);

    }

    
    /**
     * Both services receive the same bundle and start through startForegroundService; the system
     * log service runs only while the checkbox is ticked. The loader is dismissed before
     * navigating, and finish() removes this screen from the back stack.
     */
    @Override
    public void uploadFeedback(Bundle bundle) {
        // 是否上传系统日志
        if (logCheckBox.isChecked()) {
            Intent uploadSystemLogIntent = new Intent();
            uploadSystemLogIntent.setClass(this, UploadSystemLogService.class);
            uploadSystemLogIntent.putExtras(bundle);
            startForegroundService(uploadSystemLogIntent);
        }

        Intent postCommitIntent = new Intent();
        postCommitIntent.setClass(FckStraightActivity.this, UploadFileService.class);
        postCommitIntent.putExtras(bundle);
        startForegroundService(postCommitIntent);

        uploadDialogs.dismissLoadingDialog();
        goToMyFeedback();
        finish();
    }

    @Override
    public void onListItemClick(Object item) {
        FckStraightInfo straightInfo = (FckStraightInfo) item;
        onStraightUpdated(straightInfo);
    }

    /**
     * Toggles the tapped row's CheckedTextView at once for visual feedback; the next bind resets
     * it from the model's isChecked.
     */
    @Override
    public void handleItemClick(AdapterView parent, View view, int position, long id) {
        super.handleItemClick(parent, view, position, id);
        CheckedTextView itemCheckBox = (CheckedTextView) view.findViewById(ViewRes.checked_text);
        itemCheckBox.toggle();
    }

    /**
     * Closes the loading dialog first so it does not stay on screen under the retry dialog.
     */
    @Override
    public void onSubmitClicked() {
        uploadDialogs.dismissLoadingDialog();
        showSubmitFailedDialog();
        
    }

    /**
     * The dialog helper is created right after super.onCreate; the delayed location permission
     * request leads to onLocationPermissionGranted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialogs();
        requestLocationPermissionDelayed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps the current description via saveContact so onResume can restore it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        saveContact(descriptionInput.getText().toString());
    }

    /**
     * The title comes from the "label_title" extra, and the input is refilled through
     * getSavedContact only when Hawk holds a "contact" key.
     */
    @Override
    protected void onResume() {
        super.onResume();

        setTitle(getIntent().getExtras().getString("label_title"));
        if (Hawk.contains("contact")) {
            descriptionInput.setText(getSavedContact());
        }
    }

    /**
     * Only a ButtonWidget is wired up; other bottom views are ignored, so submitButton stays null
     * for them.
     */
    @Override
    protected void onBottomViewAttached(View itemView) {
        if (itemView instanceof ButtonWidget) {
            submitButton = ((ButtonWidget) itemView).getButton();
            submitButton.setText(StringRes.submit);
            updateSubmitButtonState();
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden before any dialog opens; a stored "log_set_flag"
                    // means consent was already answered, so the dialog is skipped.
                    hideSoftInput();
                    if (FeedbackPrefs.getBoolean2(appContext, "log_set_flag")) {
                        submitLog();
                    } else {
                        showUploadConfirmDialog();//get confirm to show dialog
                    }
                }
            });
        }
    }

    /**
     * Reads the field into a local and null-checks it because the permission result may arrive
     * before createPresenter has run.
     */
    @Override
    protected void onLocationPermissionGranted() {
        super.onLocationPermissionGranted();

        FckStraightPresenter straightPresenter = this.straightPresenter;
        if (straightPresenter != null) {
            straightPresenter.refreshLocation();
        }
    }
}
