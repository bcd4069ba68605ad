/*
 * Binds FAQ title rows through TypedListAdapter's bindView hook, writing each item's title into
 * the title view with setText2.
 */
package app.feedback.ui;

import android.content.Context;

import app.adapter.TypedListAdapter;
import app.adapter.ViewHolder;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.feedback.entity.faq.FaqTitleInfo;
import com.meizu.feedback.framework.base.entity.DataSupportBase;

import java.util.List;

public class FaqTitleAdapter extends TypedListAdapter {
    public FaqTitleAdapter(Context context, List data) {
        super(context, StringResourceIds.faqTitleItem, data);
    }

    @Override
    protected void bindView(ViewHolder holder, Object item) {
        bindTitle(holder, (DataSupportBase)item);
    }

    protected void bindTitle(ViewHolder holder, DataSupportBase item) {
        // Items must be FaqTitleInfo, or this cast throws ClassCastException.
        FaqTitleInfo faqTitle = (FaqTitleInfo)item;
        holder.setText2(ViewResourceIds.title, faqTitle.getTitle());
    }
}
