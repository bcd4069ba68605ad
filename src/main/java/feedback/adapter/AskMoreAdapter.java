/*
 * Displays a conversation of AskMoreInfo messages, registering six item view types with their
 * layouts and binding each message as an image, a text bubble or neither. A long press records the
 * message's answer id in the shared answerId field and opens a menu offering view/copy and, when
 * report marks are available, a report entry; the report dialog then sends the chosen mark and
 * that id to the AskMorePresenter. For items of view type 1 the commit status drives a retry
 * button and a busy indicator, and retrying hands the text or picture back to the presenter. All
 * dialogs, clipboard access and string lookups go through the presenter's activity.
 */
package feedback.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meizu.feedback.feedback.entity.HelpLessMenuInfo;
import com.meizu.feedback.framework.widget.HelplessAlertDialog;
import com.meizu.feedback.help.entity.AskMoreInfo;
import com.meizu.feedback.help.entity.report.ReportMarks;
import com.meizu.feedback.help.helper.ReportHelper;
import com.meizu.feedback.utils.ActionThrottle;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.ViewUtils;

import feedback.auth.MzAccountAuthHelper;

import app.adapter.multi.BaseMultiItemAdapter;
import holder.ViewHolder;
import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.StringRes;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import feedback.presenter.AskMorePresenter;

import java.util.ArrayList;
import java.util.List;

public class AskMoreAdapter extends BaseMultiItemAdapter {
    public String tag = "AskMoreAdapter";
    private String answerId;
    private final AskMorePresenter callback;
    public AskMoreAdapter(ArrayList data, AskMorePresenter callback) {
        super(data);
        this.callback = callback;
        // Item view types 1, 0, 21, 11, 20 and 10 each map to their own layout; bindTextContent
        // styles types 11 and 10 and bindCommitStatus acts only on type 1.
        addItemType(1, StringResourceIds.d1);
        addItemType(0, StringResourceIds.b1);
        addItemType(21, StringResourceIds.e1);
        addItemType(11, StringResourceIds.f1);
        addItemType(20, StringResourceIds.c1);
        addItemType(10, StringResourceIds.g1);
    }



    /**
     * For types 11 and 10 a color value of 1 picks the p text color with its own background, and
     * any other value picks the l text color; other view types keep the styling from their layout.
     */
    private void bindTextContent(ViewHolder holder, AskMoreInfo answerInfo) {
        if (holder.getItemViewType()==11) {
            if (answerInfo.getColor()==1) {
                holder.setBackgroundRes(ViewResourceIds.K0, DrawableRes.E0);
                holder.setTextColorRes(context, ViewResourceIds.f0, ColorRes.p);
            } else {
                holder.setBackgroundRes(ViewResourceIds.K0, DrawableRes.C0);
                holder.setTextColorRes(context, ViewResourceIds.f0, ColorRes.l);
            }
        } else if (holder.getItemViewType()==10) {
            if (answerInfo.getColor()==1) {
                holder.setBackgroundRes(ViewResourceIds.K0, DrawableRes.D0);
                holder.setTextColorRes(context, ViewResourceIds.f0, ColorRes.p);
            } else {
                holder.setBackgroundRes(ViewResourceIds.K0, DrawableRes.B0);
                holder.setTextColorRes(context, ViewResourceIds.f0, ColorRes.l);
            }
        }
        holder.setVisibleIf(ViewResourceIds.f0, true);
        holder.setText(ViewResourceIds.f0, answerInfo.getContent());


    }
    /**
     * Status 0 or 1 hides both J6 and B, 2 shows only B with a retry listener, 3 shows only J6,
     * and anything else hides both.
     */
    private void bindCommitStatus(ViewHolder holder, final AskMoreInfo item) {
        if (holder.getItemViewType()==1) {
            FeedbackCommonUtils.logInfo(tag, "convertLoadingView item.getCommitStatus()) =" + item.getCommitStatus());
            switch (item.getCommitStatus()) {
                case 0:
                case 1:
                    holder.setVisibleIf(ViewResourceIds.J6, false);
                    holder.setVisibleIf(ViewResourceIds.B, false);
                    break;
                case 2:
                    holder.setVisibleIf(ViewResourceIds.J6, false);
                    holder.setVisibleIf(ViewResourceIds.B, true);
                    holder.setOnClickListener(ViewResourceIds.B, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A message with isSensitive equal to 1 is passed to the presenter's
                            // copyContent instead of being resubmitted.
                            if (item.getIsSensitive() == 1) {
                                reportSensitive(item);
                            } else {
                                submitInfo(item, holder);
                            }
                        }
                    });
                    break;
                case 3:
                    holder.setVisibleIf(ViewResourceIds.J6, true);
                    holder.setVisibleIf(ViewResourceIds.B, false);
                    break;
                default:
                    holder.setVisibleIf(ViewResourceIds.J6, false);
                    holder.setVisibleIf(ViewResourceIds.B, false);
                    break;
            }
        }
    }

    private void copyContent(AskMoreInfo answerInfo) {
        Log.d(tag, "copyContent: answerInfo="+answerInfo);
        ClipboardManager cmb = (ClipboardManager) callback.getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);

        // 将文本内容放到系统剪贴板里。
        cmb.setPrimaryClip(ClipData.newPlainText("Feedback",
                answerInfo.getContent()));

    }
    /**
     * Entry id 1 is the primary action and id 2 is the report entry; showMoreMenu relies on the
     * report entry being at index 1.
     */
    private List buildMineMenu() {
        List<HelpLessMenuInfo> menuInfos = new ArrayList<>();
        menuInfos.add(new HelpLessMenuInfo(getStringRes(StringRes.O2), 1, 0));
        if(ReportHelper.isAnswerMarks()){
            menuInfos.add(new HelpLessMenuInfo(getStringRes(StringRes.J1), 2, 0));
        }
        return menuInfos;
    }
    private List buildReportMenu() {
        // A null marks list yields an empty menu, so the report dialog then shows no entries.
        List<ReportMarks> marks = ReportHelper.getAnswerMarks();
        List<HelpLessMenuInfo> menuInfos = new ArrayList<>();
        if(marks!=null) {
            for (ReportMarks item : marks) {
                menuInfos.add(new HelpLessMenuInfo(item.getLabel(), item.getId(), 0));
            }
        }
        return menuInfos;
    }
    private String getStringRes(int stringResId) {
        return callback.getActivity().getString(stringResId);
    }
    private List buildOtherMenu() {
        List<HelpLessMenuInfo> menuInfos = new ArrayList<>();
        menuInfos.add(new HelpLessMenuInfo(getStringRes(StringRes.H), 1, 0));
        if(ReportHelper.isAnswerMarks()) {
            menuInfos.add(new HelpLessMenuInfo(getStringRes(StringRes.J1), 2, 0));
        }
        return menuInfos;
    }
    /**
     * The row switches to status 3 before the presenter call, so a rebind during submission keeps
     * showing J6; types other than 1 and 2 only change status.
     */
    private void submitInfo(AskMoreInfo item, ViewHolder holder) {
        holder.setVisibleIf(ViewResourceIds.B, false);
        holder.setVisibleIf(ViewResourceIds.J6, true);
        item.setCommitStatus(3);
        if (item.getType() == 1)
            callback.submitAnswer(item.getContent(), holder.getPosition());
        else if (item.getType() == 2) {
            callback.postPicture(Uri.parse(item.getImageUrl()), holder.getPosition());
        }
    }

    private void reportSensitive(AskMoreInfo answerInfo) {
        callback.copyContent(answerInfo);
    }

    /**
     * The isImage flag picks the menu with the O2 entry for images or the H entry for text; both
     * add the report entry only when ReportHelper.isAnswerMarks() is true.
     */
    private void showMoreMenu(final boolean isImage, final AskMoreInfo info) {
        final HelplessAlertDialog dialog = new HelplessAlertDialog(callback.getActivity(), null);
        List menuItems;
        if(isImage){
            menuItems = buildMineMenu();
        } else {
            menuItems = buildOtherMenu();
        }
        // Without an answer id the report entry at index 1 is removed: a text message with marks
        // enabled and an empty answerId ends up with only the copy entry.
        if (TextUtils.isEmpty(answerId) && menuItems.size() > 1) {
            menuItems
                    .remove(1);
        }
        dialog.setMenuItems(menuItems);
        dialog.show();
        dialog.setListener(new HelplessAlertDialog.OnMenuItemSelectedListener() {
            @Override
            public void onMenuItemSelected(Object item) {
                // The dialog is dismissed and its listener cleared before acting, so one dialog
                // handles a single selection.
                dialog.dismiss();
                dialog.setListener(null);

                if (item instanceof HelpLessMenuInfo) {
                     int id = ((HelpLessMenuInfo) item).getId();
                    // Id 1 opens the image browser for images or copies the text otherwise; every
                    // other id leads to the report dialog.
                    if(id == 1) {
                        if (isImage) {
                            ViewUtils.animateAndOpenImageBrowser(context, null, -1, new String[]{info.getImageUrl()});
                        } else {
                            copyContent(info);
                        }
                    } else {
                        showReportDialog(info);
                    }
                }
            }
        });
    }
    private void showReportDialog(AskMoreInfo info) {
        // A user who is not signed in is sent to the account-center activity and no report dialog
        // is shown.
        if(!MzAccountAuthHelper.isFlymeLogin(context)){
            Intent intent = new Intent("com.meizu.account.ACCOUNTCENTER");
            context.startActivity(intent);
            return;
        }
        final HelplessAlertDialog dialog = new HelplessAlertDialog(callback.getActivity(),
                getStringRes(StringRes.K1));
        dialog.setMenuItems(buildReportMenu());
        dialog.show();
        dialog.setListener(new HelplessAlertDialog.OnMenuItemSelectedListener() {
            @Override
            public void onMenuItemSelected(Object item) {
                HelpLessMenuInfo menuInfo = (HelpLessMenuInfo) item;
                dialog.dismiss();
                dialog.setListener(null);
                try{
                    // Reads the answerId field as it is when the mark is chosen; a non-numeric or
                    // null id throws inside the try and the report is dropped without a call.
                    callback.deleteAnswer(menuInfo.getId(), Integer.parseInt(answerId));
                }catch (Exception e){

                }

            }
        });
    }
    /**
     * answerId is assigned inside the long-click handlers, not at bind time, so it always holds
     * the id of the last long-pressed row.
     */
    protected void bindItem(final ViewHolder holder, final AskMoreInfo item) {
        FeedbackCommonUtils.logDebug(tag, "item="+item.toString());
        ViewUtils.setSimpleDraweeImageById(holder, ViewResourceIds.H4, item.getHeadUrl());
        if(item.getType()==2) {
            FeedbackCommonUtils.logDebug(tag, "show img ="+item.getImageUrl());
            ViewUtils.setSimpleDraweeImageById(holder, ViewResourceIds.I4, item.getImageUrl());
            final SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(ViewResourceIds.I4);
            holder.setOnClickListener(ViewResourceIds.I4, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeated taps are dropped so the browser opens once.
                    if (ActionThrottle.isFastClick()) {
                        return;
                    }
                    ViewUtils.animateAndOpenImageBrowser(context, imageView, -1, new String[]{item.getImageUrl()});
                }
            });
            holder.setOnLongClickListener(ViewResourceIds.I4, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    answerId = item.getAnswerId();
                    showMoreMenu(true ,item);
                    return true;
                }
            });
        } else if(item.getType()==1){
            FeedbackCommonUtils.logDebug(tag, "show text ="+item.getContent());
            bindTextContent(holder, item);
            holder.setOnLongClickListener(ViewResourceIds.f0, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    answerId = item.getAnswerId();
                    showMoreMenu(false ,item);
                    return true;
                }
            });
        } else {
            holder.setVisibleIf(ViewResourceIds.K0, false);
            holder.setVisibleIf(ViewResourceIds.I4, false);
        }
        // A time of zero or less hides H5; its text is still set below, so it shows again when a
        // later bind has a positive time.
        if (item.getTime()<=0) {
            holder.setVisibleIf(ViewResourceIds.H5, false);
        }else{
            holder.setVisibleIf(ViewResourceIds.H5, true);
        }

        bindCommitStatus(holder, item);
        String timeString = FeedbackCommonUtils.formatTimestamp(context.getApplicationContext(), item.getTime());
        holder.setText(ViewResourceIds.H5, timeString);
        TextView contentView =
                    (TextView) holder.getView(ViewResourceIds.f0);
            // Web URLs and email addresses in the f0 text become clickable, and the null check
            // covers layouts that have no f0 view.
            if(contentView!=null) {
                Linkify.addLinks(contentView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
            }

    }
    @Override
    public boolean isSelectable(int position) {
        // Every row reports as not selectable, whatever its position.
        return false;
    }

    @Override
    protected void convert(ViewHolder holder, Object o) {
        bindItem(holder, (AskMoreInfo) o);
    }

}
