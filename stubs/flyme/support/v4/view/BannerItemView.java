// Stand-in for the maker's UI library BannerItemView: a frame holding one banner's view over
// its shadow image.
package flyme.support.v4.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

public class BannerItemView extends FrameLayout {

    public BannerItemView(Context context) {
        super(context);
    }

    /** Puts the banner's view in the frame; true fills the frame's width with it. */
    public void b(View content, boolean fillWidth) {
        if (fillWidth) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    content.getLayoutParams() == null ? LayoutParams.WRAP_CONTENT : content.getLayoutParams().height);
            content.setLayoutParams(lp);
        }
        addView(content);
    }

    public void setShadow(Bitmap shadow) {
        setBackground(shadow == null ? null : new BitmapDrawable(getResources(), shadow));
    }
}
