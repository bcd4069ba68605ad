/*
 * Binds answer records into list rows: a nested view-type resolver picks the text-only or
 * with-image layout from whether an answer has thumbnail URLs, and bindAnswer fills the author,
 * honor, content, adopt markers, comment count, praise and adopt controls, and thumbnails in that
 * order. Praise and adopt actions go back to the HelpDetailPresenter, and praise taps are also
 * written to the private preference file "help_praise_count" and reported as a usage event. The
 * praiseChanged flag records that at least one praise happened until a caller resets it through
 * setPraiseChanged.
 */
package feedback.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.meizu.common.widget.PraiseView;
import com.meizu.feedback.help.entity.AnswerInfo;
import com.meizu.feedback.utils.ActionThrottle;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.FeedbackDialogUtils;
import com.meizu.feedback.utils.FeedbackLogUtils;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.ViewUtils;

import app.adapter.TypedListAdapter;
import app.adapter.ViewHolder;
import app.adapter.ViewTypeProvider;
import app.resources2.DrawableRes;
import app.resources2.StringRes;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import feedback.presenter.HelpDetailPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerAdapter extends TypedListAdapter {
    private final int viewTypeText = 1;
    private final int viewTypeWithImage = 2;
    private final int viewTypeLoading = 3;
    private final String tag = "AnswerAdapter";
    private final SharedPreferences preferences;
    private final HelpDetailPresenter callback;
    private boolean praiseChanged = false;
    private final FeedbackDialogUtils dialogHelper;
    /**
     * Both resolve methods test the thumbnail list the same way, so view type and layout always
     * agree: two thumbnails give viewTypeWithImage (2) with layout j1, while a null or empty list
     * gives viewTypeText (1) with layout k1.
     */
    private class ViewTypeResolver implements ViewTypeProvider {
        @Override
        public int getViewType(int position, Object item) {
            return resolveItemViewType(position, (AnswerInfo) item);
        }

        @Override
        public int getLayoutId(int position, Object item) {
            return resolveLayoutId(position, (AnswerInfo) item);
        }

        public int resolveItemViewType(int position, AnswerInfo item) {
            boolean hasImg = (item.getImageThumbUrls()!=null) && (item.getImageThumbUrls().size() > 0);
            FeedbackLogUtils.logDebugWithTag(TAG, "getItemViewType: hasImg="+hasImg);
            return hasImg ? viewTypeWithImage : viewTypeText;
        }

        public int resolveLayoutId(int position, AnswerInfo item) {
            boolean hasImg = (item.getImageThumbUrls()!=null) && (item.getImageThumbUrls().size() > 0);
            FeedbackLogUtils.logDebugWithTag(TAG, "getLayoutId: hasImg="+hasImg);
            return hasImg ? StringResourceIds.j1 : StringResourceIds.k1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }
    public AnswerAdapter(Context context, List listxx, HelpDetailPresenter presenter) {
        super(context, StringResourceIds.j1, listxx);
        viewTypeProvider = new ViewTypeResolver();
        this.callback=presenter;
        this.dialogHelper = new FeedbackDialogUtils(this.context);
        // The preference file is opened once per adapter; savePraiseState writes one boolean per
        // answer id into it.
        preferences = this.context.getSharedPreferences("help_praise_count", Context.MODE_PRIVATE);

    }

    /**
     * A count of 3 shows the E5 view with the D2 string formatted with "3"; zero or a negative
     * count hides it.
     */
    private void bindComments(final ViewHolder holder, AnswerInfo info) {
        FeedbackCommonUtils.logDebug(tag, "convertAnswerMore getComments =" + info.getComments());
        if(info.getComments() > 0) {
            holder.setVisibility(ViewResourceIds.E5, View.VISIBLE);
            holder.setText2(ViewResourceIds.E5, context.getString(StringRes.D2, String.valueOf(info.getComments())));
        }else{
            holder.setVisibility(ViewResourceIds.E5, View.GONE);
        }
    }
/**
 * Visibility of d5 and y4 follows the presenter flags on every bind, and listeners are attached
 * only while the matching flag is true.
 */
private void bindPraiseAndAdopt(final ViewHolder holder, final AnswerInfo info) {
    FeedbackCommonUtils.logDebug(tag, "convertPraiseAdopt");
    holder.setVisibleIf(ViewResourceIds.d5, callback.isAdoptVisible());
    holder.setVisibleIf(ViewResourceIds.y4, callback.isPraiseVisible());
    if (callback.isPraiseVisible()) bindPraise(holder, info);
    if (callback.isAdoptVisible()) {
        holder.setOnClickListener2(ViewResourceIds.d5, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttled taps are dropped before any dialog is built.
                if (ActionThrottle.isFastClick()) {
                    return;
                }

                // dialogHelper is shared by all rows, so each tap replaces the positive listener
                // before the dialog is shown, and the confirm callback reads the holder position
                // at the moment of confirmation rather than at bind time.
                dialogHelper.setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FeedbackCommonUtils.logInfo(tag, "onClick position ="+holder.getPosition());
                        callback.adoptAnswer( holder.getPosition(),info.getAnswerId());
                    }
                });
                dialogHelper.showConfirmDialog(StringRes.f,
                        StringRes.D,StringRes.x);
            }
        });
    }
}    private void bindImages(ViewHolder holder, AnswerInfo info) {
        // The image area is only made visible here; nothing in this method hides it when the list
        // is null or empty.
        if(info.getImageThumbUrls()!=null && info.getImageThumbUrls().size() > 0) {
            holder.setVisibility(ViewResourceIds.U3, View.VISIBLE);
            ViewUtils.setThumbsByIds(holder, ViewUtils.partialTypeIds, info.getImageThumbUrls());
        }
    }
    private void bindAdoptType(ViewHolder holder, AnswerInfo info) {
        holder.setText2(ViewResourceIds.D5, info.getContent());
        // Adopt type 1 shows only y1, 2 shows only c2, 3 shows both, and any other value hides
        // both.
        switch (info.getAdoptType()) {
            case 1:
                holder.setVisibility(ViewResourceIds.y1, View.VISIBLE);
                holder.setVisibility(ViewResourceIds.c2, View.GONE);
                break;
            case 2:
                holder.setVisibility(ViewResourceIds.y1, View.GONE);
                holder.setVisibility(ViewResourceIds.c2, View.VISIBLE);
                break;
            case 3:
                holder.setVisibility(ViewResourceIds.y1, View.VISIBLE);
                holder.setVisibility(ViewResourceIds.c2, View.VISIBLE);
                break;
                default:
                    holder.setVisibility(ViewResourceIds.y1, View.GONE);
                    holder.setVisibility(ViewResourceIds.c2, View.GONE);
                    break;

        }
    }
    /**
     * The askType argument receives info.getAskId() from bindPraise and is sent under the "ask_id"
     * key.
     */
    private void reportPraise(int askType, int answerId) {
        Map<String, String> props = new HashMap<>();
        props.put("ask_id", String.valueOf(askType));
        props.put("answer_id", String.valueOf(answerId));
        UsageStatsUtils.onEventWithParams("click_help_praise", tag, props);
    }

    private void savePraiseState(int answerId, boolean isPraised) {
        if(preferences!=null ){
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(String.valueOf(answerId), isPraised);
            editor.apply();
        }
    }

    /**
     * When praise is enabled the tap handler updates the row in place instead of rebinding it;
     * when disabled the E1 view just gets the M background.
     */
    private void bindPraise(final ViewHolder holder, final AnswerInfo info) {
        holder.setText2(ViewResourceIds.a6, String.valueOf(info.getSupports()));
        boolean supportVisible = info.isEnablePraise();
        FeedbackCommonUtils.logDebug(tag, "answerId : " + info.toString());
        holder.setEnabled2(ViewResourceIds.y4, supportVisible);
        if (supportVisible) {
            final PraiseView praiseView = (PraiseView) holder.getView(ViewResourceIds.E1);
            praiseView.setBackgroundResource(DrawableRes.L);
            holder.setOnClickListener2(ViewResourceIds.y4, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    praiseView.l(DrawableRes.M, DrawableRes.L);
                    // The answer id, turned into a string, is the preference key, and the value is
                    // always true here.
                    savePraiseState(info.getAnswerId(), true);
                    if(praiseView.getState()== PraiseView.c_2.CANCEL){
                        praiseView.setState(PraiseView.c_2.PRAISED);
                    }
                    holder.setEnabled2(ViewResourceIds.y4, false);
                    TextView textView = (TextView) holder.getView(ViewResourceIds.a6);
                    // For an answer with 5 supports the label shows 6 at once and the model is set
                    // to 6, so a later rebind shows the same number.
                    textView.setText(String.valueOf(info.getSupports()+1));
                    info.setSupports(info.getSupports()+1);
                    // Turning praise off in the model makes the next bind take the disabled
                    // branch, so the same answer cannot be praised twice from this list.
                    info.setEnablePraise(false);
                    // Raised before the network request so callers can see a local change even if
                    // the request fails.
                    praiseChanged = true;
                    callback.requestPraise(info.getAnswerId(),0);
                    reportPraise(info.getAskId(), info.getAnswerId());
                }

            });
        }else{
            View view = holder.getView(ViewResourceIds.E1);
            view.setBackgroundResource(DrawableRes.M);
        }
    }
    @Override
    protected void bindView(ViewHolder holder, Object data) {
        bindAnswer(holder, (AnswerInfo) data);

    }
    @Override
    public void replaceItems(List newItems) {
        // A null list is ignored and the current rows stay; an empty list clears them.
        if (newItems == null) {
            return;
        }
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Honor and content must be non-null because isEmpty is called on them directly; an empty
     * string hides the matching view.
     */
    protected void bindAnswer(final ViewHolder holder, final AnswerInfo info){
        holder.setImageUri(ViewResourceIds.K4, info.getHeadUrl());
        holder.setText2(ViewResourceIds.J5, info.getAuthorName());
        holder.setText2(ViewResourceIds.I5, info.getFormatTime());
        if(info.getHonor().isEmpty()) {
            holder.setVisibility(ViewResourceIds.V5, View.GONE);
        } else {
            holder.setVisibility(ViewResourceIds.V5, View.VISIBLE);
            holder.setText2(ViewResourceIds.V5, info.getHonor());
        }
        if(info.getContent().isEmpty()) {
            holder.setVisibility(ViewResourceIds.D5, View.GONE);
        } else {
            holder.setVisibility(ViewResourceIds.D5, View.VISIBLE);
            holder.setText2(ViewResourceIds.D5, info.getContent());
        }
        // bindAdoptType sets the D5 text again, after the empty-content check above.
        bindAdoptType(holder, info);
        bindComments(holder, info);
        bindPraiseAndAdopt(holder, info);
        bindImages(holder, info);
    }

    public boolean isPraiseChanged() {
        return praiseChanged;
    }

    public void setPraiseChanged(boolean praiseChanged) {
        this.praiseChanged = praiseChanged;
    }
}
