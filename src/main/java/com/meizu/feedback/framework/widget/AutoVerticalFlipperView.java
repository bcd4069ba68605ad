/*
 * Turns an adapter's items into the child views of a ViewFlipper and rebuilds them whenever the
 * adapter reports a change. The adapter and the flipper point at each other. setAdapter links the
 * new adapter and unlinks the old one, and notifyDataSetChanged rebuilds only the flipper it is
 * linked to.
 */
package com.meizu.feedback.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * A flipper that shows one item of its adapter at a time and, while flipping, slides the next
 * one up from below every few seconds. A tap on the shown item goes to the click listener with
 * the item's position.
 */
public class AutoVerticalFlipperView extends ViewFlipper {
    private static final int FLIP_INTERVAL = 3000;
    private static final int SLIDE_DURATION = 500;

    public interface OnFlipperClickListener {
        void onFlipperClick(int position, View view);
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /**
     * Makes one view per item; the flipper rebuilds its items when notifyDataSetChanged is called.
     */
    public abstract static class Adapter {
        /**
         * Set only by setAdapter; while it is null, notifyDataSetChanged does nothing.
         */
        private AutoVerticalFlipperView flipper;

        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(android.view.ViewGroup parent);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public int getCount() {
            return getItemCount();
        }

        public void notifyDataSetChanged() {
            if (flipper != null) {
                flipper.rebuild();
            }
        }
    }

    private Adapter adapter;
    private OnFlipperClickListener clickListener;

    public AutoVerticalFlipperView(Context context) {
        this(context, null);
    }

    public AutoVerticalFlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        // The incoming view moves from 1 to 0 of its own height, rising into place from below. The
        // outgoing view moves from 0 to -1, up and out. Each slide takes 500 ms within the 3000 ms
        // interval.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(SLIDE_DURATION);
        return animation;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        // Unlinking the old adapter stops its later notifyDataSetChanged calls from rebuilding
        // this flipper.
        if (this.adapter != null) {
            this.adapter.flipper = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.flipper = this;
        }
        rebuild();
    }

    public void setFlipperClickListener(OnFlipperClickListener listener) {
        this.clickListener = listener;
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Each rebuild makes a new holder for every item, with no reuse; with zero items the
        // flipper is left empty.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this);
            adapter.onBindViewHolder(holder, i);
            // Each pass gets its own copy of the index, so every tap reports its own item.
            // clickListener is read at tap time, so a listener set after rebuild still gets the
            // taps.
            final int position = i;
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onFlipperClick(position, view);
                    }
                }
            });
            addView(holder.itemView);
        }
    }
}
