/*
 * Binds FAQ title rows through BaseItemAdapter's convert hook, writing each FaqTitleInfo title
 * into the title view.
 */
package app.feedback.ui;

import android.content.Context;

import app.adapter.BaseItemAdapter;
import holder.ViewHolder;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.feedback.entity.faq.FaqTitleInfo;
import com.meizu.feedback.framework.base.entity.DataSupportBase;

import java.util.List;

public class FaqTitleListAdapter extends BaseItemAdapter {
    public FaqTitleListAdapter(Context context, List data) {
        super(context, StringResourceIds.faqTitleListItem, data);
    }

    protected void bindTitle(ViewHolder holder, DataSupportBase item) {
        // Items must be FaqTitleInfo, or this cast throws ClassCastException.
        FaqTitleInfo faqTitle = (FaqTitleInfo)item;
        holder.setText(ViewResourceIds.title, faqTitle.getTitle());
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindTitle(holder, (DataSupportBase)item);
    }
}
