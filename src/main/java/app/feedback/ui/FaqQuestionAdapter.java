/*
 * Binds FAQ question rows: the title, and a tag count shown only when the tag looks numeric.
 */
package app.feedback.ui;

import android.content.Context;
import android.text.TextUtils;

import app.adapter.BaseItemAdapter;
import holder.ViewHolder;
import resources.StringRes;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.feedback.entity.faq.FaqListInfo;
import com.meizu.feedback.framework.base.entity.DataSupportBase;

import java.util.List;

public class FaqQuestionAdapter extends BaseItemAdapter {
    public FaqQuestionAdapter(Context context, List data) {
        super(context, StringResourceIds.faqQuestionItem, data);
    }

    private void bindFaqQuestion(ViewHolder holder, DataSupportBase item) {
        FaqListInfo faqListItem = (FaqListInfo)item;
        holder.setText(ViewResourceIds.title, faqListItem.getTitle());
        String tagContent = faqListItem.getTag();
        // Only the first character is checked: "12" shows "12" plus the suffix, "hot" or an empty
        // or null tag hides the view, and a tag like "3a" still shows.
        if (!TextUtils.isEmpty(tagContent) && Character.isDigit(tagContent.charAt(0))) {
            holder.setVisibleIf(ViewResourceIds.faqTagCount, true);
            holder.setText(ViewResourceIds.faqTagCount, tagContent + context.getString(StringRes.tagCountSuffix));
        } else {
            holder.setVisibleIf(ViewResourceIds.faqTagCount, false);
        }

    }

    /**
     * Overridable hook that convert routes every item through; items must be FaqListInfo.
     */
    protected void bindItem(ViewHolder holder, DataSupportBase item) {
        bindFaqQuestion(holder, item);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindItem(holder, (DataSupportBase)item);
    }
}
