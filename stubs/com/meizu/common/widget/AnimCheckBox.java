// Stand-in for the maker's UI library AnimCheckBox: a check box that shows and hides itself
// with a short animation, reporting its progress (0 hidden .. 1 shown) to an update listener.
package com.meizu.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class AnimCheckBox extends CheckBox {
    private UpdateListener updateListener;

    public interface UpdateListener {
        void onUpdate(float fraction);
    }

    /** The update listener under its short name. */
    public interface b_2 extends UpdateListener {
        void a(float progress);

        default void onUpdate(float fraction) {
            a(fraction);
        }
    }

    public AnimCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpdateListener(UpdateListener listener) {
        updateListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        boolean wasShown = getVisibility() == VISIBLE;
        super.setVisibility(visibility);
        boolean shown = visibility == VISIBLE;
        if (updateListener != null && wasShown != shown) {
            ValueAnimator animator = ValueAnimator.ofFloat(shown ? 0f : 1f, shown ? 1f : 0f);
            animator.setDuration(200);
            animator.addUpdateListener(a -> updateListener.onUpdate((Float) a.getAnimatedValue()));
            animator.start();
        }
    }
}
