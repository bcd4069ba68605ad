// Stand-in for the maker's UI library RoundCornerImageView: an image view clipped to rounded
// corners.
package com.meizu.common.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the corner radius; the plain outline takes one radius for both directions. */
    public void b(float radiusX, float radiusY) {
        final float radius = Math.max(radiusX, radiusY);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
