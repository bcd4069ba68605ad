/*
 * Lays out clickable search labels as wrapped rows under a title. setData clears the old rows,
 * then fills new horizontal lines one label at a time, starting a new line when the next label
 * would pass the right content edge. Each label is a styled TextView that carries its
 * SearchLabelInfo as its tag and shares one click listener. The click listener must be set before
 * setData, because each label takes the listener current when it is created.
 */
package com.meizu.feedback.framework.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.meizu.feedback.feedback.entity.SearchLabelInfo;
import com.meizu.feedback.utils.ViewUtils;

import compat.DrawableUtils;
import app.resources2.ColorRes;
import app.resources2.DimenRes;
import app.resources2.DrawableRes;
import res.LayoutRes;
import app.resources2.ViewResourceIds;

import java.util.List;

public class SearchLabelView extends LinearLayout {
    private List<SearchLabelInfo> labels;
    private boolean hotTagVisible = true;

    private Paddings padding;
    private TextView titleView;

    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Does nothing unless replaced via setOnTextViewClickListener
        }
    };

    public interface OnCustomizeCallback {
    }

    public interface OnSearchLabelClickListener {
    }

    public SearchLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initTitle() {
        this.titleView = (TextView) LayoutInflater.from(getContext()).inflate(LayoutRes.search_label_view, this).findViewById(ViewResourceIds.label_title);
        this.titleView.setVisibility(GONE);
    }

    /**
     * An empty line always accepts the label, so each line holds at least one and the fill loop
     * always moves forward.
     */
    private boolean canAddToLine(View item, LinearLayout line) {
        if (item == null || line == null) {
            return false;
        }
        if (line.getChildCount() < 1) {
            return true;
        }
        float lineRightEdge = getRightEdge(line);
        // The edge is this view's measured width minus the parent's right padding, and the parent
        // must be a ViewGroup.
        int contentEdge = (ViewUtils.isActivitySplitMode((Activity) getContext()) ? getMeasuredWidth() : getMeasuredWidth()) - ((ViewGroup) getParent()).getPaddingRight();
        // A line ending at 300 px gets an 80 px label with a 10 px margin only if 390 is below the
        // edge, for example 400.
        if (lineRightEdge + ((float) measureWidth(item)) + ((float) ((LinearLayout.LayoutParams) item.getLayoutParams()).rightMargin) < ((float) contentEdge)) {
            return true;
        }
        return false;
    }

    private TextView createLabelView(SearchLabelInfo label) {
        TextView textView = new TextView(getContext());
        textView.setText(label.getLabelName());
        textView.setTag(label);
        textView.setOnClickListener(this.tagClickListener);
        textView.setSingleLine();
        // Statuses 1 to 3 each get their own background and the highlight text colour; any other
        // status gets the default look.
        switch (label.getStatus()) {
            case 1:
                textView.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.label_bg_status1));
                textView.setTextColor(DrawableUtils.getColorStateList(getContext(), ColorRes.label_text_highlight));
                break;
            case 2:
                textView.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.label_bg_status2));
                textView.setTextColor(DrawableUtils.getColorStateList(getContext(), ColorRes.label_text_highlight));
                break;
            case 3:
                textView.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.label_bg_status3));
                textView.setTextColor(DrawableUtils.getColorStateList(getContext(), ColorRes.label_text_highlight));
                break;
            default:
                textView.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.label_bg_default));
                textView.setTextColor(DrawableUtils.getColorStateList(getContext(), ColorRes.label_text_default));
                break;
        }
        // Unit 0 is pixels, so the dimension resource is used exactly as given; gravity 17 centres
        // the text.
        textView.setTextSize(0, (float) getContext().getResources().getDimensionPixelSize(DimenRes.label_text_size));
        textView.setTypeface(Typeface.SANS_SERIF);
        textView.setGravity(17);
        int textPadding = getContext().getResources().getDimensionPixelSize(DimenRes.label_padding_horizontal);
        textView.setPadding(textPadding, 0, textPadding, 0);
        // -2 makes the width wrap the text, while the height comes from a dimension resource.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, getContext().getResources().getDimensionPixelSize(DimenRes.label_height));
        lp.rightMargin = getContext().getResources().getDimensionPixelSize(DimenRes.label_margin_right);
        lp.bottomMargin = getContext().getResources().getDimensionPixelSize(DimenRes.label_margin_bottom);
        textView.setLayoutParams(lp);
        return textView;
    }

    private LinearLayout createLineLayout() {
        LinearLayout lineLayout = new LinearLayout(getContext());
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Every line gets the same left and right padding, read from resources in initLayout.
        lineLayout.setPadding(this.padding.left, 0, this.padding.right, 0);
        lineLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        return lineLayout;
    }

    /**
     * Measures with unspecified constraints, so the result is the view's natural width.
     */
    private int measureWidth(View text) {
        text.measure(0, 0);
        return text.getMeasuredWidth();
    }

    private float getRightEdge(View item) {
        if (item == null) {
            return 0.0f;
        }
        // The left position plus the natural width; for a line this covers its children, margins
        // and padding.
        return item.getX() + ((float) measureWidth(item));
    }

    private void initLayout() {
        // Orientation 1 is vertical, so the title and each label line stack downward.
        setOrientation(1);
        initTitle();
        int defaultPadding = getContext().getResources().getDimensionPixelSize(DimenRes.label_line_padding_left);
        int lastPadding = getContext().getResources().getDimensionPixelSize(DimenRes.label_line_padding_right);
        this.padding = new Paddings();
        this.padding.set(defaultPadding, 0, lastPadding, 0);
    }

    public List<SearchLabelInfo> getData() {
        return this.labels;
    }

    public void setCustomizeCallback(OnCustomizeCallback callback) {
    }

    /**
     * Each call replaces the label lines of the last; the title layout stays as the first child. A
     * null or empty list returns early and leaves the title as it was.
     */
    public void setData(List<SearchLabelInfo> newLabels) {
        this.labels = newLabels;
        removeViews(1, getChildCount() - 1);
        if (newLabels == null || newLabels.size() == 0) {
            return;
        }
        // The title is shown only when there is data and hot tags are set visible.
        this.titleView.setVisibility(this.hotTagVisible ? VISIBLE : GONE);
        int i = 0;
        while (i < newLabels.size()) {
            LinearLayout line = createLineLayout();
            int k = i;
            while (i < newLabels.size()) {
                TextView item = createLabelView(newLabels.get(i));
                // A label that does not fit is measured again at the start of the next line, since
                // k = i - 1 makes the next i equal to the current one.
                if (!canAddToLine(item, line)) {
                    k = i - 1;
                    break;
                }
                line.addView(item);
                k++;
                i++;
            }
            addView(line);
            // When a line ends by running out of labels, k equals i, so i passes the list size and
            // the outer loop ends.
            i = k + 1;
        }
        requestLayout();
    }

    /**
     * Read only by setData, so it affects the title on the next setData call.
     */
    public void setHotTagVisibility(boolean visibility) {
        this.hotTagVisible = visibility;
    }

    public void setOnTextViewClickListener(View.OnClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setSearchLabelClickLintener(OnSearchLabelClickListener listener) {
    }

    /**
     * Does nothing until the title view has been inflated.
     */
    public void setTagTitle(int res) {
        if (this.titleView != null) {
            this.titleView.setText(res);
        }
    }

    /**
     * Holds the line padding values; only left and right are used when lines are built.
     */
    class Paddings {
        int bottom;
        int left;
        int right;
        int top;

        Paddings() {
        }

        void set(int left2, int top2, int right2, int bottom2) {
            this.left = left2;
            this.top = top2;
            this.right = right2;
            this.bottom = bottom2;
        }
    }
}
