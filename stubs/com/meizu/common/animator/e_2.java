// Stand-in for the maker's UI library press animator: a view shrinks a little while pressed
// and, when asked, dims too.
package com.meizu.common.animator;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class e_2 {
    private static final float PRESSED_SCALE = 0.95f;
    private static final float PRESSED_ALPHA = 0.6f;

    @SuppressLint("ClickableViewAccessibility")
    public void e(View view, final boolean dim) {
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            boolean pressed = action == MotionEvent.ACTION_DOWN;
            if (pressed || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                float scale = pressed ? PRESSED_SCALE : 1f;
                v.animate().scaleX(scale).scaleY(scale).alpha(pressed && dim ? PRESSED_ALPHA : 1f).setDuration(100).start();
            }
            return false;
        });
    }
}
