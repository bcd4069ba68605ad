/*
 * Binds draft entries to list rows: title, content and a formatted update time, plus an animation
 * hook on each row's checkbox. As the checkbox animates, its progress value widens the right
 * margins of the date and content views by up to the spacing plus the checkbox width, using a
 * spacing read once in the constructor.
 */
package app.feedback.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.BaseItemAdapter;
import holder.ViewHolder;
import app.resources2.DimenRes;
import app.resources2.ViewResourceIds;

import com.meizu.common.widget.AnimCheckBox;
import com.meizu.feedback.feedback.entity.fck.DraftInfo;
import com.meizu.feedback.utils.DateFormatUtils;

import java.util.List;

public class DraftAdapter extends BaseItemAdapter {
    private int itemSpacing;
    public DraftAdapter(Context context, int layoutResId, List data) {
        super(context, layoutResId, data);
        itemSpacing = this.context.getResources().getDimensionPixelSize(DimenRes.draftItemSpacing);
    }

    /**
     * The date view must carry LinearLayout params and the content view RelativeLayout params, or
     * the casts below throw ClassCastException.
     */
    protected void bindDraftItem(ViewHolder holder, DraftInfo item) {
        holder.setText(ViewResourceIds.draftTitle, item.getTitle());
        holder.setText(ViewResourceIds.draftContent, item.getContent());
        holder.setText(ViewResourceIds.draftDate, DateFormatUtils.formatDate(context, Long.valueOf(item.getDraftUpdateTime()), 12));
        final AnimCheckBox checkBox = (AnimCheckBox)holder.findView(android.R.id.checkbox);
        final TextView dateView = (android.widget.TextView)holder.findView(ViewResourceIds.draftDate);
        final TextView contentView = (android.widget.TextView)holder.findView(ViewResourceIds.draftContent);
        ((AnimCheckBox)holder.findView(android.R.id.checkbox)).setUpdateListener(new AnimCheckBox.b_2() {
            @Override
            public void a(float progress) {
                LinearLayout.LayoutParams dateViewLayoutParams = (LinearLayout.LayoutParams)dateView.getLayoutParams();
                // The date margin grows linearly with progress; e.g. spacing 16 px, checkbox 48
                // px, progress 0.5 gives (16 + 48) × 0.5 = 32 px.
                int d2dateViewRightMargin = (int)((itemSpacing + checkBox.getWidth()) * progress);
                dateViewLayoutParams.rightMargin = d2dateViewRightMargin;
                dateView.setLayoutParams(dateViewLayoutParams);
                RelativeLayout.LayoutParams contentViewLayoutParams = (RelativeLayout.LayoutParams)contentView.getLayoutParams();
                // The content margin is not scaled: it is the bare spacing only at exactly 0 and
                // jumps to spacing plus checkbox width (64 px in the example) for any other
                // progress.
                if(progress == 0.0F) {
                    contentViewLayoutParams.rightMargin = itemSpacing;
                    contentView.setLayoutParams(contentViewLayoutParams);
                } else {
                    contentViewLayoutParams.rightMargin = itemSpacing + checkBox.getWidth();
                    contentView.setLayoutParams(contentViewLayoutParams);
                }

            }
        });
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindDraftItem(holder, (DraftInfo)item);
    }

}
