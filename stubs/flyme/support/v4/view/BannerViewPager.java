// Stand-in for the maker's UI library BannerViewPager: a pager of banner views made by a b_2
// adapter, which moves on to the next banner every few seconds while auto-play runs (x0) and
// stops when paused (w0).
package flyme.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class BannerViewPager extends ViewPager {
    private static final long AUTO_PLAY_DELAY_MS = 3000;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, AUTO_PLAY_DELAY_MS);
        }
    };

    /** Banner adapter: a(position) makes the banner's view, b() counts the banners. */
    public abstract static class b_2 {
        public abstract View a(int position);

        public abstract int b();
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerAdapter(final b_2 banners) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.b();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = banners.a(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    public void setMultyPageHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    /** Pauses auto-play. */
    public void w0() {
        removeCallbacks(advance);
    }

    /** Starts or resumes auto-play. */
    public void x0() {
        removeCallbacks(advance);
        postDelayed(advance, AUTO_PLAY_DELAY_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
