/*
 * Binds FAQ list entries to rows: title, content, the content again as the accessibility
 * description, and the tag followed by a localized suffix.
 */
package app.feedback.ui;

import android.content.Context;

import app.adapter.BaseItemAdapter;
import holder.ViewHolder;
import resources.StringRes;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.feedback.entity.faq.FaqListInfo;
import com.meizu.feedback.framework.base.entity.DataSupportBase;

import java.util.List;

public class FaqItemAdapter extends BaseItemAdapter {
    public FaqItemAdapter(Context context, List data) {
        super(context, StringResourceIds.faqListItem, data);
    }

    private void bindFaqItem(ViewHolder holder, DataSupportBase item) {
        // Items must be FaqListInfo or the cast throws ClassCastException.
        FaqListInfo question = (FaqListInfo)item;
        holder.setText(ViewResourceIds.faqItemTitle, question.getTitle());
        holder.setText(ViewResourceIds.faqItemContent, question.getContent());
        holder.setContentDescription(ViewResourceIds.faqItemContent, question.getContent());
        // The tag is shown unconditionally; a null tag is concatenated as the text null before the
        // suffix.
        holder.setText(ViewResourceIds.faqTagCount, question.getTag() + context.getString(StringRes.tagCountSuffix));
    }

    protected void bindItem(ViewHolder holder, DataSupportBase item) { bindFaqItem(holder, item); }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindItem(holder, (DataSupportBase) item);
    }
}
