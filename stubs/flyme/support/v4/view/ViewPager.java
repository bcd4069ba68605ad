// Stand-in for the maker's UI library ViewPager: androidx's ViewPager with the page listener
// and calls under the names the app uses.
package flyme.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** The scroll state changed. */
        void h(int state);

        /** A page was selected. */
        void i(int position);
    }

    /** The page listener under its short name. */
    public interface i_2 extends OnPageChangeListener {
        void c(int position, float positionOffset, int positionOffsetPixels);

        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            c(position, positionOffset, positionOffsetPixels);
        }
    }

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static androidx.viewpager.widget.ViewPager.OnPageChangeListener wrap(final OnPageChangeListener listener) {
        return new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.i(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.h(state);
            }
        };
    }

    @SuppressWarnings("deprecation")
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener == null ? null : wrap(listener));
    }

    public void g(OnPageChangeListener listener) {
        // Each call adds a fresh wrapper that is not kept, so the same listener added twice gets
        // every event twice and can never be removed again through this stub.
        addOnPageChangeListener(wrap(listener));
    }

    public void V(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }
}
