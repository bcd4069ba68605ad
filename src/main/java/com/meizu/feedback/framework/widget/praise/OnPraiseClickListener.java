package com.meizu.feedback.framework.widget.praise;

/**
 * What a page hears from its praise widget.
 */
public interface OnPraiseClickListener {
    void onClickPraise();

    void onClickCriticize();

    /**
     * The widget shows the choice; true for a praise.
     */
    void onPraiseAnimationEnd(boolean isPraise);
}
