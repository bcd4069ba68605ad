/*
 * Binds FAQ cards: title, content, category name and a network icon, plus a tag area that is
 * either a count or a coloured label. A tag starting with a digit shows as a count with the label
 * hidden; any other tag shows as a label whose background and text colours come from the item.
 */
package app.feedback.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import app.adapter.BaseItemAdapter;
import holder.ViewHolder;
import resources.StringRes;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.feedback.entity.faq.FaqListInfo;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.utils.ViewUtils;

import java.util.List;

public class FaqTagAdapter extends BaseItemAdapter {

    public FaqTagAdapter(Context context, List data) {
        super(context, StringResourceIds.faqTagItem, data);
    }

    private void bindFaqTag(ViewHolder holder, DataSupportBase item) {
        FaqListInfo faq = (FaqListInfo)item;
        holder.setText(ViewResourceIds.faqCardTitle, faq.getTitle());
        holder.setText(ViewResourceIds.faqCardContent, faq.getContent());
        holder.setText(ViewResourceIds.categoryName, faq.getCategoryName());
        ViewUtils.setSimpleDraweeImageById(holder, ViewResourceIds.categoryIcon, faq.getIconUrl());
        String tagContent = faq.getTag();
        if (!TextUtils.isEmpty(tagContent) && Character.isDigit(tagContent.charAt(0))) {
            holder.setVisibleIf(ViewResourceIds.faqTagCount, true);
            holder.setVisibleIf(ViewResourceIds.faqTagLabel, false);
            holder.setText(ViewResourceIds.faqTagCount, tagContent + context.getString(StringRes.tagCountSuffix));
        } else {
            holder.setVisibleIf(ViewResourceIds.faqTagCount, false);
            holder.setVisibleIf(ViewResourceIds.faqTagLabel, true);
            holder.setText(ViewResourceIds.faqTagLabel, tagContent);
            // Colours are strings such as "#FF0000" handed to Color.parseColor; a null colour
            // leaves the view's current colour unchanged.
            if(faq.getTagBGColor() != null) {
                try {
                    holder.setBackgroundColor(ViewResourceIds.faqTagLabel, Color.parseColor(faq.getTagBGColor()));
                } catch(IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            // The text colour is parsed and applied independently, so a bad background colour does
            // not prevent it.
            if(faq.getTagFontColor() != null) {
                try {
                    holder.setTextColor(ViewResourceIds.faqTagLabel, Color.parseColor(faq.getTagFontColor()));
                } catch(IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void bindItem(ViewHolder holder, DataSupportBase item) {
        bindFaqTag(holder, item);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindItem(holder, (DataSupportBase)item);
    }
}
