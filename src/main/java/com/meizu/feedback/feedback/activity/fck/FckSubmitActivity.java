/*
 * Lets the user write a feedback (type 2) or consult (type 3) message with a contact, a category
 * label, images and an optional log upload, and sends it through FckSubmitPresenter. onCreate
 * reads the store-auth flag from Hawk, builds the presenter from the intent extras, and then
 * builds the views, which read the presenter's draft and image list. In store-auth mode the single
 * content box is shared by both types: the radio group's listener saves the box into a per-type
 * text and caret field and refills it from the newly chosen type. Sending goes from the menu
 * action through validation in submitQuestion and network checks to presenter.submit, which
 * reports back through the SubmitView callbacks that start the upload services and navigate away.
 * Back navigation compares the current input with the draft and asks before leaving with unsaved
 * changes.
 */
package com.meizu.feedback.feedback.activity.fck;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.resources2.ColorRes;
import res.LayoutRes;
import app.resources2.StringRes;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.feedback.entity.fck.DraftInfo;
import com.meizu.feedback.feedback.presenter.fck.FckSubmitPresenter;
import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.widget.ImageAddPicGridView;
import com.meizu.feedback.framework.widget.LabelCategoryWidget;
import com.meizu.feedback.framework.widget.ListenerKeyBackEditText;
import com.meizu.feedback.service.UploadFileService;
import com.meizu.feedback.service.UploadSystemLogService;
import com.meizu.feedback.utils.ActionThrottle;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.FeedbackDialogUtils;
import com.meizu.feedback.utils.FeedbackPrefs;
import com.meizu.feedback.utils.HawkUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import contract.SubmitView;
import event.NavigationEvent;
import event.SubmitEvent;
import network.NetworkUtil;

/**
 * Implements SubmitView so the presenter can report submit outcomes back here. Most view fields
 * are filled in initViews and its helpers, so they stay null until setupViews runs in onCreate.
 */
@SuppressLint("NonConstantResourceId")
public class FckSubmitActivity extends BaseActivity implements SubmitView {

    private ListenerKeyBackEditText contentEdit;

    private EditText contactEdit;

    private TextView categoryErrorView;

    private TextView hintView;

    private ImageAddPicGridView imageGridView;

    private TextView counterView;

    private TextView minLengthTip;

    private ScrollView scrollView;

    private RadioGroup qaTypeGroup;

    private CheckBox logCheckBox;

    private TextView qaTypeTitle;

    private LabelCategoryWidget categoryWidget;

    private TextView submitView;

    /**
     * Created in initData, which runs before the views are built, because initViews reads the
     * presenter's draft and image list.
     */
    private FckSubmitPresenter presenter;

    /**
     * Trimmed box text, updated only by the content watcher. The non-store-auth exit dialog saves
     * this value rather than reading the box again.
     */
    private String contentText;

    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread; used
     * to delay the draft image refresh by 100 ms.
     */
    private Handler draftImageHandler = new Handler();

    private RelativeLayout titleLayout;

    // 2 = feedback, 3 = consult
    private int qaType = 2;

    /**
     * True only for consult. It lets the contact be empty in updateSubmitState and submitQuestion,
     * and makes submitQuestion skip the radio check.
     */
    private boolean contactOptional = false;

    /**
     * True only when the Hawk key store_auth_state holds 1. It chooses between a box that holds
     * the draft text directly and a box filled from per-type text fields.
     */
    private boolean isStoreAuthed = false;

    /**
     * Feedback text kept while the consult radio is shown; seeded with the feedback template in
     * store-auth mode.
     */
    private String feedbackDraftText;

    private String consultDraftText;

    private FeedbackDialogUtils dialogHelper;

    /**
     * Caret positions restored by fillContent when the matching radio is checked again.
     */
    private int feedbackSelection;

    private int consultSelection;

    /**
     * Last radio id seen by the group listener, 0 until the first change event. saveCurrentContent
     * uses it to decide which per-type field receives the box text.
     */
    private int checkedRadioId;

    /**
     * Kept in a field so onDestroy can remove this same instance from the tree observer.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    /**
     * The box starts from the stored log_flag_value preference, and a tap anywhere on the row
     * toggles it. The toggle is not written back here; only showLogShareDialog writes the
     * preferences.
     */
    private void initLogCheckBox() {
        LinearLayout shareLogLayout = findViewById(ViewResourceIds.log_share_layout);
        logCheckBox = shareLogLayout.findViewById(ViewResourceIds.log_share_checkbox);
        logCheckBox.setChecked(FeedbackPrefs.getBoolean(this, "log_flag_value"));
        shareLogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logCheckBox.setChecked(!logCheckBox.isChecked());
            }
        });
    }

    /**
     * Every contact edit re-evaluates whether the send action is enabled.
     */
    private void initContactEdit() {
        contactEdit = findViewById(ViewResourceIds.contact_edit);
        contactEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The hint is formatted with the minimum length of 10. The watcher trims before counting, so "
     * hello  " counts as 5 and keeps the minimum-length tip showing.
     */
    private void initContentEdit() {
        contentEdit = findViewById(ViewResourceIds.content_edit);
        contentEdit.setHint(getString(StringRes.fck_sync_limit_hint,
                10));
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contentText = contentEdit.getText().toString().trim();
                updateCounter(contentText.length());
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Runs 100 ms after initViews when a draft exists. It rebuilds the presenter's thumbnails and
     * then redraws the grid from them.
     */
    private void initImageForDraft() {
        FeedbackCommonUtils.logInfo("FckSubmitActivity", "initImageForDraft.....");
        presenter.refreshThumbnails(appContext);
        imageGridView.refresh();
    }

    /**
     * Sets the title, hint and category widget visibility for qaType. Values other than 2 and 3
     * leave these views as the layout defines them.
     */
    private void initQaType() {
        FeedbackCommonUtils.logInfo("FckSubmitActivity", "initQaType mQaType =" + qaType);
        switch (qaType) {
            case 2:
                qaTypeTitle.setText(StringRes.problem_feedback);
                categoryWidget.setVisibility(View.GONE);
                findViewById(ViewResourceIds.category_divider).setVisibility(View.GONE);
                hintView.setText(StringRes.fck_submit_feedback_hint);
                break;
            case 3:
                qaTypeTitle.setText(StringRes.problem_question);
                categoryWidget.setVisibility(View.VISIBLE);
                hintView.setText(StringRes.fck_submit_consult_hint);
                break;
            default:
                break;
        }
    }

    /**
     * initQaType needs qaTypeTitle, categoryWidget and hintView, which initViews finds before
     * calling this.
     */
    private void initQaTypeGroup() {
        qaTypeGroup = findViewById(ViewResourceIds.qa_type_group);
        initQaType();

        // Runs before the listener is installed, so this first check fires no change event and
        // checkedRadioId stays 0.
        checkQaTypeRadio(qaType);

        qaTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            // Order matters: saveCurrentContent must run while checkedRadioId still holds the
            // previous radio, otherwise the old type's text would be stored under the new type.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                hideSoftInput();
                saveCurrentContent();

                if (checkedId == ViewResourceIds.qa_type_none) {
                    // Nothing to do for the none option
                } else if (checkedId == ViewResourceIds.qa_type_feedback) {
                    setQaType(2);
                    if (isStoreAuthed) {
                        fillContent(getString(StringRes.fck_sync_limit_hint, 10),
                                feedbackDraftText,
                                feedbackSelection);
                    }
                } else if (checkedId == ViewResourceIds.qa_type_consult) {
                    setQaType(3);
                    if (isStoreAuthed) {
                        fillContent(getString(StringRes.fck_sync_consult_hint),
                                consultDraftText,
                                consultSelection);
                    }
                }

                // Updated only after the fill, so the next change saves the box under the type
                // that is now shown.
                checkedRadioId = checkedId;
                setContentFilter();
                // Uses the untrimmed length, unlike the content watcher, which counts the trimmed
                // text.
                updateCounter(contentEdit.getText().toString().length());
                updateSubmitState();
            }
        });
    }

    /**
     * RadioGroup.check ignores an id that is already checked, so callers that need the listener to
     * fire clear the group first. Any type other than 2 or 3 clears the selection.
     */
    private void checkQaTypeRadio(int type) {
        switch (type) {
            case 2:
                qaTypeGroup.check(ViewResourceIds.qa_type_feedback);
                break;
            case 3:
                qaTypeGroup.check(ViewResourceIds.qa_type_consult);
                break;
            default:
                qaTypeGroup.clearCheck();
        }
    }

    /**
     * Only in store-auth mode: seeds the feedback field with the template and puts the caret where
     * its first line ends, e.g. "Title:\nBody" gives index 6.
     */
    private void initDefaultContent() {
        if (isStoreAuthed) {
            feedbackDraftText = getString(StringRes.fck_feedback_template);
            feedbackSelection = feedbackDraftText.indexOf("\n");
        }
    }

    /**
     * If Hawk is not built, isStoreAuthed keeps its false default. A missing key reads as -1,
     * which also counts as not authed.
     */
    private void initStoreState() {
        if (Hawk.isBuilt()) {
            int state = (int) HawkUtils.getValueOrDefault("store_auth_state", -1);
            FeedbackCommonUtils.logInfo("FckSubmitActivity", "initStoreState state =" + state);
            isStoreAuthed = state == 1 ? true : false;
        } else {
            FeedbackCommonUtils.logInfo("FckSubmitActivity", "Error hawk is not build");
        }
    }


    /**
     * A type 2 draft replaces the feedback text and puts the caret at its end. Any other type
     * first reseeds the feedback field with the template, and type 3 also fills the consult field.
     * A type outside 2 and 3 gets only the template.
     */
    private void restoreContent(int type, String content) {
        if (type == 2) {
            feedbackDraftText = content;
            feedbackSelection = content.length();
            setContentFilter();
        } else {
            initDefaultContent();
            if (type == 3) {
                consultDraftText = content;
                consultSelection = content.length();
            }
        }
    }

    /**
     * Must run after initData, because initViews reads presenter.getDraft() and the image list.
     */
    private void setupViews() {
        showBackNavigation();
        initViews();
    }

    /**
     * The dialog helper is created only once. The presenter is registered as the page presenter
     * before its dependencies are set up.
     */
    private void initData() {
        ApiManager.getInstance().setLogBodyLevel();
        if (dialogHelper == null) {
            dialogHelper = new FeedbackDialogUtils(this);
        }
        presenter = new FckSubmitPresenter(this, this);
        presenter.initArguments(getIntent().getExtras());
        setPagePresenter(presenter);
        presenter.initDependencies();
        // Checked right after initArguments and initDependencies, before the draft branch below
        // decides between loadDraft and initDraftArguments.
        if (presenter.getDraft() == null) {
            presenter.addAddImageItem(appContext);
        }

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        FeedbackCommonUtils.logInfo("FckSubmitActivity", "action = " + intent.getAction());
        FeedbackCommonUtils.logInfo("FckSubmitActivity", "packageName = " + intent.getStringExtra("packageName"));

        // The type extra defaults to 2. Without extras, qaType keeps its field default, which is
        // also 2.
        if (getIntent().getExtras() != null) {
            qaType = getIntent().getExtras().getInt("type", 2);
            FeedbackCommonUtils.logInfo("FckSubmitActivity", "mQaType = " + qaType);
        }

        // A caller using the APP_OTHER action gets app arguments. A "draft" flag loads the saved
        // draft; anything else, including a null bundle, takes the common path.
        if (isFromOtherApp()) {
            FeedbackCommonUtils.logInfo("FckSubmitActivity", "-------> other app access <---------");
            presenter.initAppArguments(bundle);
        } else {
            FeedbackCommonUtils.logInfo("FckSubmitActivity", "bundle = " + bundle);
            if (bundle != null && "draft".equals(bundle.getString("flag"))) {
                FeedbackCommonUtils.logInfo("FckSubmitActivity", "enter by draft");
                presenter.loadDraft(bundle);
            } else {
                FeedbackCommonUtils.logInfo("FckSubmitActivity", "enter by common");
                presenter.initDraftArguments(bundle);
            }
        }
    }

    /**
     * Finds the views and wires the listeners, then restores a draft or the default content. The
     * contact, content and radio views must exist before the draft branch writes into them.
     */
    private void initViews() {
        titleLayout = findViewById(ViewResourceIds.title_layout);
        qaTypeTitle = findViewById(ViewResourceIds.qa_type_title);
        counterView = findViewById(ViewResourceIds.content_counter);
        minLengthTip = findViewById(ViewResourceIds.min_length_tip);
        minLengthTip.setText(getString(StringRes.fck_min_length_tip,
                String.valueOf(10)));
        categoryErrorView = findViewById(ViewResourceIds.category_error);
        hintView = findViewById(ViewResourceIds.hint_text);
        imageGridView = findViewById(ViewResourceIds.image_grid);
        View rootView = findViewById(ViewResourceIds.root_layout);

        // A bottom inset above 200 px is treated as the soft keyboard and becomes bottom padding;
        // smaller insets such as a navigation bar give 0. The insets are returned unconsumed, so
        // child views like the scroll view still receive them.
        rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                int h = insets.getSystemWindowInsetBottom();
                if (h > 200) {
                    v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), h);
                } else {
                    v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), 0);
                }
                return insets;
            }
        });

        scrollView = findViewById(ViewResourceIds.scroll_view);
        // The top padding always follows the top inset, and the bottom padding mirrors the root:
        // with h = 900 the root pads 900 and this view 0, with h = 96 the root pads 0 and this
        // view 96. The bottom inset is therefore applied exactly once.
        scrollView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {

            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {

                int h = insets.getSystemWindowInsetBottom();

                if (h > 200) {
                    v.setPadding(v.getPaddingLeft(),
                            insets.getSystemWindowInsetTop(),
                            v.getPaddingRight(), 0);
                } else {
                    v.setPadding(v.getPaddingLeft(),
                            insets.getSystemWindowInsetTop(),
                            v.getPaddingRight(), h);
                }
                return insets;
            }
        });

        // Runs before every frame and shrinks the title texts when they overflow. Returning true
        // lets the draw proceed.
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                adjustTitleTextSize(qaTypeTitle, minLengthTip, titleLayout);
                return true;
            }
        };
        if (titleLayout != null) {
            titleLayout.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }

        categoryWidget = findViewById(ViewResourceIds.category_widget);
        // Opens FckLabelActivity with request code 110; the chosen label comes back in
        // onActivityResult.
        categoryWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageStatsUtils.onEventWithValue("click_category_label", "FckSubmitActivity",
                        "qa_type", String.valueOf(qaType));

                startActivityForResult(new Intent(FckSubmitActivity.this, FckLabelActivity.class), 110);
            }
        });
        // initContentEdit must come first, because the radio listener and fillContent write into
        // contentEdit.
        initContentEdit();
        initQaTypeGroup();
        initContactEdit();
        initLogCheckBox();
        initImageLayout();

        // Consult overrides the title and hint and makes the contact optional. The padding of 35
        // is in raw pixels.
        if (qaType == 3) {
            qaTypeTitle.setText(getString(StringRes.problem_question));
            contentEdit.setHint(getString(StringRes
                    .fck_sync_consult_hint));
            findViewById(ViewResourceIds.contact_layout).setPadding(0, 35, 0, 0);
            contactOptional = true;
        }

        if (presenter.getDraft() != null) {
            contactEdit.setText(presenter.getDraft().getContact());

            int type = presenter.getDraft().getType();
            String content = presenter.getDraft().getContent();

            // A draft title equal to the problem_none string means no category was picked, so the
            // widget keeps its default text.
            if (!getString(StringRes.problem_none).equals(presenter.getDraft().getTitle())) {
                categoryWidget.setCategory(presenter.getDraft().getTitle());
            }

            // Without store auth the draft text goes straight into the box. With it, the text goes
            // into the per-type fields and the selection is cleared, so the radio listener fills
            // the box when checkQaTypeRadio checks the draft type.
            if (isStoreAuthed) {
                restoreContent(type, content);
                qaTypeGroup.clearCheck();
            } else {
                contentEdit.setText(content);
            }
            checkQaTypeRadio(type);

            // The thumbnails are rebuilt a moment after the views exist instead of immediately.
            draftImageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initImageForDraft();
                }
            }, 100);
        } else {
            // New entry: in store-auth mode, clearing and then checking forces the listener to
            // fill the box. Type 2 shows the template; type 3 shows the consult field, which is
            // still null and so leaves the box empty with the caret at 0.
            initDefaultContent();
            if (isStoreAuthed) {
                qaTypeGroup.clearCheck();
                checkQaTypeRadio(qaType);
            }
        }
        // Limits typing to 240 characters whatever the type. Setting the filter does not shorten
        // text that is already in the box.
        setContentFilter();
    }

    /**
     * True when the trimmed feedback field still equals the template. It needs feedbackDraftText
     * to be set, which initDefaultContent or restoreContent do on the store-auth paths that call
     * it.
     */
    private boolean isContentDefault() {
        return getString(StringRes.fck_feedback_template).equals(feedbackDraftText.trim());
    }

    /**
     * onBackPressed runs saveCurrentContent first, so the per-type fields reflect the box here.
     */
    private boolean isDraftUnchanged() {
        DraftInfo draftInfo = presenter.getDraft();

        // True when the draft's stored content equals the current field for the draft's own type.
        boolean isContentChanged = draftInfo.getContent()
                .equals(getContentByType(draftInfo.getType()));
        // A type switch still counts as unchanged if the box is empty or shows only the feedback
        // template.
        boolean isTypeUnchanged =
                qaType == draftInfo.getType() || isContentEmpty(contentEdit.getText().toString().trim());
        // A consult draft passes only while the feedback field is still the template, so feedback
        // text typed beside it counts as a change.
        boolean isValidTypeContent =
                2 == draftInfo.getType() || isContentDefault();

        return isContentChanged && isValidTypeContent && isTypeUnchanged;
    }

    /**
     * Counts the feedback template as empty, but only while the feedback radio is checked. It
     * compares the feedback field rather than the passed text, so it relies on that field being
     * current.
     */
    private boolean isContentEmpty(String content) {
        return TextUtils.isEmpty(content)
                || (checkedRadioId == ViewResourceIds.qa_type_feedback && isContentDefault());
    }


    private boolean isFromOtherApp() {
        String action = getIntent().getAction();
        if (action != null && action.equals("com.meizu.feedback.feedback.activity.FckSubmitActivity.APP_OTHER")) {
            FeedbackCommonUtils.logInfo("FckSubmitActivity", "isFromOtherApp true");
            return true;
        }
        return false;
    }

    /**
     * True only when the box is empty and the feedback field is the template, or when the feedback
     * radio shows the untouched template.
     */
    private boolean isContentEmptyAndDefault() {
        return isContentEmpty(contentEdit.getText().toString().trim())
                && isContentDefault();
    }

    /**
     * Saves the untrimmed box text and caret into the field of the previously checked radio.
     * Nothing is stored while checkedRadioId is 0, -1 or the none option.
     */
    private void saveCurrentContent() {
        String content = contentEdit.getText().toString();
        int selection = contentEdit.getSelectionStart();
        if (checkedRadioId == ViewResourceIds.qa_type_none) {
            // Nothing to save for the none option
        } else if (checkedRadioId == ViewResourceIds.qa_type_feedback) {
            feedbackDraftText = content;
            feedbackSelection = selection;
        } else if (checkedRadioId == ViewResourceIds.qa_type_consult) {
            consultDraftText = content;
            consultSelection = selection;
        }
    }

    /**
     * An empty or template-only box is saved as a feedback draft holding the feedback field, e.g.
     * an empty consult box becomes a type 2 draft containing the template.
     */
    private void saveDraft() {
        String content = contentEdit.getText().toString().trim();
        int type = qaType;

        if (isContentEmpty(content)) {
            type = 2;
            content = feedbackDraftText;
        }
        presenter.saveDraft(content, contactEdit.getText().toString(), type);
    }

    /**
     * Replaces any filters on the box with one 240-character length filter.
     */
    private void setContentFilter() {
        FeedbackCommonUtils.logInfo("FckSubmitActivity", "setFeedbackContentsFilter mQaType..... =" + qaType);
        InputFilter.LengthFilter filter = new InputFilter.LengthFilter(240);
        contentEdit.setFilters(new InputFilter[]{filter});
    }

    /**
     * Keeps contactOptional tied to the type: it is true exactly when the type is consult.
     */
    private void setQaType(int feedbackType) {
        qaType = feedbackType;
        contactOptional = feedbackType == 3;
    }

    /**
     * submitView exists only after onCreateOptionsMenu, so earlier text changes are ignored. Send
     * is enabled only when the trimmed contact is non-empty, or optional as for a consult, and the
     * trimmed content has at least 10 characters.
     */
    private void updateSubmitState() {
        if (submitView == null) {
            return;
        }

        String inputText = contactEdit.getText().toString().trim();
        // For feedback, a contact of "  " trims to empty and keeps send disabled even with 10 or
        // more characters of content.
        boolean isEnabled = (contactOptional || !inputText.isEmpty()) &&
                contentEdit.getText().toString().trim().length() >= 10;
        submitView.setEnabled(isEnabled);
    }

    /**
     * The dialog helper is shared, so each show method installs its own listeners right before
     * showing. Leaving goes through this dialog only when the back checks found unsaved changes.
     */
    private void showExitDialog() {
        dialogHelper.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ActionThrottle.isFastClick()) {
                    return;
                }

                if (contactEdit.getText() == null) {
                    return;
                }

                // An existing draft is only updated. A new draft is saved, announced with a
                // change_draft event and followed by opening the feedback list.
                if (presenter.getDraft() != null) {
                    if (!isStoreAuthed) {
                        presenter.updateDraft(contentText, contactEdit.getText().toString(),
                                qaType);
                    } else {
                        updateDraft();
                    }
                } else {
                    if (!isStoreAuthed) {
                        presenter.saveDraft(contentText, contactEdit.getText().toString(), qaType);
                    } else {
                        saveDraft();
                    }
                    EventBus.getDefault().post(new SubmitEvent("change_draft"));
                    backToFeedbackList();
                }
                finish();
            }
        });

        // Discards the edits and closes without saving.
        dialogHelper.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        dialogHelper.showConfirmDialog(getString(StringRes.fck_exit_title), getString(StringRes.fck_exit_message),
                getString(StringRes.fck_exit_confirm));

    }

    /**
     * The caret index must lie within the text that was set, which the 240 filter may have
     * shortened; focus is requested first so the caret shows.
     */
    private void fillContent(String hint, String text, int selection) {
        contentEdit.setHint(hint);
        contentEdit.setText(text);
        contentEdit.requestFocus();
        contentEdit.setSelection(selection);
    }

    /**
     * Shown only on a mobile network. Confirming uploads the content captured when the dialog
     * opened, and fast repeat taps are ignored.
     */
    private void showUploadLogDialog(final String content) {
        dialogHelper.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ActionThrottle.isFastClick()) {
                    return;
                }

                submitContent(content);
            }
        });
        dialogHelper.showConfirmDialog(getString(StringRes.fck_upload_title), getString(StringRes.fck_upload_message)
                        , getString(StringRes.fck_upload_confirm));
    }

    /*
     * 显示输入字数
     */
    private void showCounter(int count) {
        counterView.setVisibility(View.VISIBLE);
        // e.g. 57 characters shows "57/240".
        counterView.setText(count + "/240");
        counterView.setTextColor(getResources().getColor(ColorRes.counter_text_color));
    }

    /**
     * Either answer stores log_set_flag, so later sends skip this dialog, and stores the answer in
     * log_flag_value before continuing to trySubmit. Agreeing also ticks the checkbox. The message
     * wording depends on whether the box is already ticked.
     */
    private void showLogShareDialog() {
        dialogHelper.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logCheckBox.setChecked(true);
                FeedbackPrefs.putBoolean(appContext, "log_set_flag", true);
                FeedbackPrefs.putBoolean(appContext, "log_flag_value", true);
                UsageStatsUtils.onEventWithValue("log_share", "FckSubmitActivity", "type", "0");
                trySubmit();
            }
        });

        dialogHelper.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FeedbackPrefs.putBoolean(appContext, "log_set_flag", true);
                FeedbackPrefs.putBoolean(appContext, "log_flag_value", false);
                UsageStatsUtils.onEventWithValue("log_share", "FckSubmitActivity", "type", "1");
                trySubmit();
            }
        });

        String hintText = getString(logCheckBox.isChecked()
                ? StringRes.log_share_checked_message : StringRes.log_share_message);

        dialogHelper.showDialogWithMessage(getString(StringRes.log_share_title), hintText
                , getString(StringRes.log_share_agree), getString(StringRes.log_share_refuse));
    }

    /**
     * Opens the system Settings screen so the user can turn a network on; it does not retry the
     * send.
     */
    private void showNetworkDialog() {
        dialogHelper.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });

        dialogHelper.showConfirmDialog(getString(StringRes.network_error_title),
                getString(StringRes.check_network_message),
                getString(StringRes.go_to_settings));
    }

    /**
     * Retrying runs the full validation in submitQuestion again, not just the upload.
     */
    private void showSubmitFailedDialog() {
        FeedbackCommonUtils.logInfo("FckSubmitActivity", "showSubmitFailedDialog");
        dialogHelper.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ActionThrottle.isFastClick()) {
                    return;
                }

                FeedbackCommonUtils.logInfo("FckSubmitActivity", "submit again from submit dialog");
                submitQuestion();
            }
        });
        dialogHelper.showConfirmDialog(getString(StringRes.submit_failed_title),
                getString(StringRes.check_network_message),
                getString(StringRes.submit_again));
    }

    /**
     * Called from the send action or dialogs opened from it, so submitView is set by then. Rapid
     * repeats are dropped and nothing happens while send is disabled.
     */
    private void trySubmit() {
        if (ActionThrottle.isFastSubmit()) {
            return;
        }

        if (submitView.isEnabled()) {
            submitQuestion();
        }
    }

    /**
     * The checks run in order and the first failure wins: missing type, content under 10
     * characters, missing contact, missing category and source, then no network. Example: feedback
     * with 8 characters shows the length tip and puts the caret after character 8.
     */
    private void submitQuestion() {
        int length = contentEdit.getText().toString().trim().length();
        String contact = contactEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();

        int checkedType;
        // Consult uses 0 so the missing-type check passes. For feedback, getCheckedRadioButtonId
        // returns -1 when no radio is checked.
        if (contactOptional) {
            checkedType = 0;
        } else {
            checkedType = qaTypeGroup.getCheckedRadioButtonId();
        }

        FeedbackCommonUtils.logInfo("FckSubmitActivity", "submitQuestion..getCategoryId() =" + presenter.getCategoryId() +
                "getSId() =" + presenter.getSourceId());

        if (checkedType == -1) {
            showCategoryError();
        } else if (length < 10) {
            focusContentEdit(length);
        } else if (!contactOptional && TextUtils.isEmpty(contact)) {
            focusContactEdit();
        } else if (presenter.getCategoryId() <= 0 && presenter.getSourceId() <= 0) {
            if (qaType == 3) {
                categoryWidget.showError(getString(StringRes.consult_category_err));
            } else {
                categoryWidget.showError(getString(StringRes.feedback_category_err));
            }
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        } else {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                showNetworkDialog();
                return;
            }
            // A metered connection asks for confirmation before uploading; other connections
            // upload at once.
            if (NetworkUtil.isMobileNetwork(this)) {
                showUploadLogDialog(content);
            } else {
                submitContent(content);
            }
        }
    }

    /**
     * Hides the other hints so only the contact field draws attention, with the caret placed at
     * its start.
     */
    private void focusContactEdit() {
        minLengthTip.setVisibility(View.GONE);
        categoryErrorView.setVisibility(View.GONE);
        contactEdit.setFocusable(true);
        contactEdit.setFocusableInTouchMode(true);
        contactEdit.requestFocus();
        contactEdit.setSelection(0);
    }

    /**
     * The caret goes to the trimmed length passed in, which can be less than the box length if the
     * text has leading spaces.
     */
    private void focusContentEdit(int length) {
        minLengthTip.setVisibility(View.VISIBLE);
        categoryErrorView.setVisibility(View.GONE);
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        contentEdit.setSelection(length);
    }

    /**
     * 0 hides both hints, 1 to 9 shows the minimum tip (e.g. 7), and 10 or more shows the counter
     * instead.
     */
    private void updateCounter(int length) {
        if (length <= 0) {
            counterView.setVisibility(View.GONE);
            minLengthTip.setVisibility(View.GONE);
        } else {
            if (length < 10) {
                minLengthTip.setVisibility(View.VISIBLE);
                counterView.setVisibility(View.GONE);
            } else {
                showCounter(length);
                minLengthTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scrolls to the top, where the type radios are, and hides the length tip so that only one
     * error shows.
     */
    private void showCategoryError() {
        categoryErrorView.setText(getString(StringRes.qa_type_err));
        categoryErrorView.setVisibility(View.VISIBLE);
        minLengthTip.setVisibility(View.GONE);
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * With an empty or template-only box, an untouched template keeps the draft's type and that
     * type's field; otherwise the draft becomes feedback holding the feedback field. Any other box
     * saves the current type with the untrimmed text.
     */
    private void updateDraft() {
        int type;
        String content;
        if (isContentEmpty(contentEdit.getText().toString().trim())) {
            if (isContentDefault()) {
                type = presenter.getDraft().getType();
                content = getContentByType(type);
            } else {
                type = 2;
                content = feedbackDraftText;
            }
        } else {
            type = qaType;
            content = contentEdit.getText().toString();
        }
        presenter.updateDraft(content, contactEdit.getText().toString(), type);
    }

    private void adjustTitleTextSize(TextView qaTypeTitle, TextView minLengthTip, RelativeLayout relativeLayout) {
        // measure(0, 0) uses UNSPECIFIED specs, so each view reports its natural single-line
        // width.
        qaTypeTitle.measure(0, 0);
        minLengthTip.measure(0, 0);
        int qaTypeTitleWidth = qaTypeTitle.getMeasuredWidth();
        int minLengthTipWidth = minLengthTip.getMeasuredWidth();
        int titleLayoutWidth = relativeLayout.getMeasuredWidth();

        // Both texts shrink by one ratio: widths 300 and 200 in a 400 px layout give 0.8, so a 40
        // px title becomes 32 px. Once shrunk they fit, so later frames change nothing.
        if ((qaTypeTitleWidth + minLengthTipWidth) > titleLayoutWidth) {
            float qaTypeTitleSize = qaTypeTitle.getTextSize();
            float minLengthTipSize = minLengthTip.getTextSize();
            float scale = titleLayoutWidth / (float) (qaTypeTitleWidth + minLengthTipWidth);
            float newQaTypeTitleSize = qaTypeTitleSize * scale;
            float newMinLengthTipSize = minLengthTipSize * scale;
            qaTypeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, newQaTypeTitleSize);
            minLengthTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, newMinLengthTipSize);
        }
    }

    /**
     * CLEAR_TOP brings an existing list activity forward instead of stacking a new one. The title
     * extra is set only for types 2 and 3, while type is always sent.
     */
    private void backToFeedbackList() {
        FeedbackCommonUtils.logInfo("FckSubmitActivity", "backToMyFeedBackFragment");
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("commit", true);
        if (qaType == 2) {
            i.putExtra("title", getString(StringRes.feedback_my_feedback));
        } else if (qaType == 3) {
            i.putExtra("title", getString(StringRes.feedback_my_consult));
        }
        i.putExtra("type", qaType);
        EventBus.getDefault().post(new NavigationEvent(0));
        Class<?> cls = FckSubmitActivity.this.isFromOtherApp() ? MyFeedbackActivity.class : MyFeedbackActivity.class;
        i.setClass(FckSubmitActivity.this, cls);
        startActivity(i);
    }

    /**
     * The usage event and loading dialog appear only when presenter.submit returns true. The
     * loading dialog is given 7000 ms and is dismissed by onSubmitSuccess or onSubmitFailed.
     */
    private void submitContent(final String content) {
        String contact = contactEdit.getText() == null ? "" : contactEdit.getText().toString();

        if (presenter.submit(appContext, content, contact, qaType)) {
            UsageStatsUtils.onEventWithValue("log_upload", "FckSubmitActivity", "type", logCheckBox.isChecked() ? "0" : "1");
            minLengthTip.setVisibility(View.GONE);
            categoryErrorView.setVisibility(View.GONE);
            FeedbackCommonUtils.logInfo("FckSubmitActivity", "submit......");
            hideSoftInput();
            dialogHelper.showLoadingDialog(StringRes.fck_submitting, 7000L);
        }
    }

    /**
     * Any type other than 2 reads the consult field.
     */
    private String getContentByType(int type) {
        if (type == 2) {
            return feedbackDraftText;
        }
        return consultDraftText;
    }

    /**
     * The grid is refreshed after the presenter changes images, in initImageForDraft and for
     * request code 3 in onActivityResult.
     */
    private void initImageLayout() {
        FeedbackCommonUtils.logInfo("FckSubmitActivity", "initAddImageLayout mAddImageGridView =" + imageGridView
                + "mFckSubmitPresenter =" + presenter);
        imageGridView.setImageInfos(presenter.getImageInfos());
    }

    /**
     * A result is handled only when it is RESULT_OK and carries data. Code 3 is the image picker;
     * code 110 is the label picker (FckLabelActivity) started from the category widget.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 3:
                FeedbackCommonUtils.logInfo("FckSubmitActivity",
                        "ACTIVITY_REQUEST_PICK_ATTACHMENT_IMAGE data =" + data);
                presenter.handleImageIntent(appContext, data);
                imageGridView.refresh();
                break;
            case 110:
                FeedbackCommonUtils.logInfo("FckSubmitActivity", "REQUEST_LABEL_CODE data =" + data);
                categoryWidget.setCategory(data.getStringExtra("category_name"));
                // A missing category_id becomes -1, which submitQuestion treats as no category
                // unless a source id is above 0.
                presenter.setCategoryId(data.getIntExtra("category_id", -1));
                presenter.setCategoryName(data.getStringExtra("category_name"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        FeedbackCommonUtils.logInfo("FckSubmitActivity", "onBackPressed");

        // Stores the box into the current type's field first, so the store-auth checks below
        // compare up-to-date fields.
        saveCurrentContent();
        String content = contentEdit.getText().toString().trim();
        String contact = contactEdit.getText().toString().trim();
        DraftInfo draftInfo = presenter.getDraft();

        // Without store auth the box holds the draft text directly and is compared as is; with it,
        // the per-type fields and the template are compared instead.
        if (!isStoreAuthed) {

            // Not edited
            if ((draftInfo == null && TextUtils.isEmpty(content))) {
                super.onBackPressed();
                return;
            }

            // Edited but not modified
            if (draftInfo != null
                    && content.equals(draftInfo.getContent())
                    && contact.equals(draftInfo.getContact())
                    && qaType == draftInfo.getType()
                    && draftInfo.getTitle().equals(presenter.getCategoryName())
                    && !presenter.hasImageChanged(draftInfo.getImageInfos(), presenter.getImageInfos())) {
                super.onBackPressed();
                return;
            }
        } else {

            // Not edited
            if ((draftInfo == null && isContentEmptyAndDefault())) {
                super.onBackPressed();
                return;
            }

            // Edited but not modified
            if (draftInfo != null && isDraftUnchanged()) {
                super.onBackPressed();
                return;
            }
        }

        showExitDialog();
    }

    /**
     * initStoreState must run before initData and setupViews, since both the draft restore and the
     * default content depend on isStoreAuthed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_fck_submit);
        initAccount(true);
        initStoreState();
        initData();
        setupViews();
        // Once granted, the permission leads to onLocationPermissionGranted, which refreshes the
        // presenter's location.
        requestLocationPermissionDelayed();
    }

    /**
     * submitView exists only from here on, so updateSubmitState runs immediately to apply the
     * state built up by the earlier text changes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, StringRes.fck_send);
        item.setActionView(LayoutRes.submit_action_view);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        submitView = (TextView) item.getActionView()
                .findViewById(ViewResourceIds.submit_text);
        updateSubmitState();
        // The first send with send enabled asks about log sharing, and the dialog then submits.
        // After a choice is stored, each send goes straight to trySubmit.
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FeedbackPrefs.getBoolean(appContext, "log_set_flag")) {
                    trySubmit();
                } else if (!submitView.isEnabled()) {
                    return;
                } else {
                    showLogShareDialog();
                }
            }
        });
        return true;
    }

    /**
     * Removes the pre-draw listener added in initViews and undoes the log level set in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (titleLayout != null) {
            titleLayout.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        ApiManager.getInstance().resetLogLevel();
    }

    /**
     * Only the arguments and category label are refreshed; qaType, the draft and the text boxes
     * stay as they are.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FeedbackCommonUtils.logInfo("FckSubmitActivity", "onNewIntent intent= " + intent);

        presenter.initArguments(intent.getExtras());
        if (categoryWidget != null) {
            categoryWidget.setCategory(presenter.getCategoryName());
        }
    }

    /**
     * The home button runs the same draft checks as the back key. Every item is reported as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    /**
     * Hands the raw contact text to saveContact each time the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (contactEdit != null && contactEdit.getText() != null) {
            String contact = contactEdit.getText().toString();
            Log.d("FckSubmitActivity", "onPause: contact=" + contact);
            saveContact(contact);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("FckSubmitActivity", "onResume: contact=" + getSavedContact() + " Hawk.isBuilt()=" + Hawk.isBuilt());
        // Runs after onCreate, so the saved contact replaces any contact set from a draft. The
        // text change also refreshes the send state through the contact watcher.
        contactEdit.setText(getSavedContact());
        UsageStatsUtils.onPageStart("page_fck_submit_activity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        UsageStatsUtils.onPageStop("page_fck_submit_activity");
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(FckSubmitActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The log upload service starts only when the checkbox is ticked, while the file upload
     * service always starts; both receive the presenter's bundle. Navigation happens later, in
     * onSubmitComplete.
     */
    @Override
    public void onSubmitSuccess(Bundle bundle) {
        if (logCheckBox.isChecked()) {
            Intent uploadLogIntent = new Intent();
            uploadLogIntent.setClass(FckSubmitActivity.this,
                    UploadSystemLogService.class);
            uploadLogIntent.putExtras(bundle);
            startForegroundService(uploadLogIntent);
        }
        Intent intent = new Intent();
        intent.setClass(FckSubmitActivity.this, UploadFileService.class);
        intent.putExtras(bundle);
        startForegroundService(intent);
        dialogHelper.dismissLoadingDialog();
    }

    @Override
    public void onSubmitFailed() {
        dialogHelper.dismissLoadingDialog();
        showSubmitFailedDialog();
    }

    /**
     * The type argument is not used; navigation follows the current qaType.
     */
    @Override
    public void onSubmitComplete(int type) {
        backToFeedbackList();
        finish();
    }

    @Override
    public void onDataReady() {
    }


    @Override
    protected void onLocationPermissionGranted() {
        super.onLocationPermissionGranted();
        // Guarded because the presenter exists only after initData has run.
        if (presenter != null) {
            presenter.refreshLocation();
        }
    }

}
