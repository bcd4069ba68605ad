package com.meizu.feedback.framework.widget.praise;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meizu.feedback.R;

import praise.PraiseHelper;

/**
 * A page's bottom bar for rating its content: a praise button and, where the widget has one, a
 * criticize button. One choice per page: it is sent through the PraiseHelper, counted, and shown
 * on the page's own views bound with bindViews.
 */
public abstract class BasePraiseWidget extends LinearLayout {
    private final Button praiseButton;
    private final Button criticizeButton;
    private final int praiseText;
    private final int criticizeText;
    private final boolean showCounts;
    private View pagePraiseView;
    private View pageDividerView;
    private View pageCriticizeView;
    private PraiseHelper praiseHelper;
    private OnPraiseClickListener listener;
    private int helpfulNum;
    private int helplessNum;
    private int itemId;
    private boolean rated;
    private boolean praised;
    private boolean criticized;

    /**
     * criticizeText 0 leaves the criticize button out.
     */
    protected BasePraiseWidget(Context context, int praiseText, int criticizeText, boolean showCounts) {
        super(context);
        this.praiseText = praiseText;
        this.criticizeText = criticizeText;
        this.showCounts = showCounts;
        setGravity(Gravity.CENTER);
        praiseButton = new Button(context);
        praiseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                praise();
            }
        });
        addView(praiseButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        criticizeButton = new Button(context);
        criticizeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                criticize();
            }
        });
        if (criticizeText != 0) {
            addView(criticizeButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        refresh();
    }

    /**
     * The page's own views that show the choice: the criticized one, a divider hidden once a
     * choice is made, and the praised one. Any may be null.
     */
    public void bindViews(View criticizeView, View dividerView, View praiseView) {
        pageCriticizeView = criticizeView;
        pageDividerView = dividerView;
        pagePraiseView = praiseView;
        refresh();
    }

    /**
     * The counts, whether the user has rated this item already (the pages' hasPraised; the page
     * does not say which way, so neither button shows chosen, and both are off), and the item's id.
     */
    public void setPraiseData(int helpfulNum, int helplessNum, boolean rated, int itemId) {
        this.helpfulNum = helpfulNum;
        this.helplessNum = helplessNum;
        this.rated = rated;
        this.itemId = itemId;
        refresh();
    }

    public void setPraiseHelper(PraiseHelper praiseHelper) {
        this.praiseHelper = praiseHelper;
    }

    public void setOnPraiseClickListener(OnPraiseClickListener listener) {
        this.listener = listener;
    }

    public boolean isChosen() {
        return rated || praised || criticized;
    }

    private void praise() {
        if (isChosen()) {
            return;
        }
        praised = true;
        helpfulNum++;
        refresh();
        if (praiseHelper != null) {
            praiseHelper.submit(itemId, 0);
        }
        if (listener != null) {
            listener.onClickPraise();
            listener.onPraiseAnimationEnd(true);
        }
    }

    private void criticize() {
        if (isChosen()) {
            return;
        }
        markCriticized();
        if (praiseHelper != null) {
            praiseHelper.submit(itemId, 1);
        }
        if (listener != null) {
            listener.onClickCriticize();
            listener.onPraiseAnimationEnd(false);
        }
    }

    /**
     * Shows the item as criticized, once.
     */
    public void markCriticized() {
        if (criticized) {
            return;
        }
        criticized = true;
        helplessNum++;
        refresh();
    }

    /**
     * Sends the reason the user picked for not being helped.
     */
    public void submitHelplessReason(int itemId, int reasonId) {
        if (praiseHelper != null) {
            praiseHelper.submit(itemId, reasonId);
        }
    }

    private void refresh() {
        praiseButton.setText(label(praiseText, helpfulNum));
        praiseButton.setSelected(praised);
        praiseButton.setEnabled(!isChosen() || praised);
        if (criticizeText != 0) {
            criticizeButton.setText(label(criticizeText, helplessNum));
            criticizeButton.setSelected(criticized);
            criticizeButton.setEnabled(!isChosen() || criticized);
        }
        if (pagePraiseView != null) {
            pagePraiseView.setSelected(praised);
        }
        if (pageCriticizeView != null) {
            pageCriticizeView.setSelected(criticized);
        }
        if (pageDividerView != null) {
            pageDividerView.setVisibility(isChosen() ? GONE : VISIBLE);
        }
    }

    private String label(int text, int count) {
        String name = getContext().getString(text);
        return showCounts ? getContext().getString(R.string.praise_count, name, count) : name;
    }
}
