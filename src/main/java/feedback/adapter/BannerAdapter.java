/*
 * Supplies banner pages to a BannerViewPager: the constructor copies the banner list, a(i) builds
 * one page per position by wrapping an ActiveView that loads that banner's image URL, and b()
 * reports how many banners there are. Every page's ActiveView is also kept in activeViews so
 * pauseAnimations and resumeAnimations can reach all pages built so far, until clearActiveViews
 * empties the list. Taps on a page are forwarded to the BannerClickListener with that page's
 * BannerInfo.
 */
package feedback.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.feedback.feedback.entity.banner.BannerInfo;
import com.meizu.flyme.activeview.listener.OnUpdateListener;
import com.meizu.flyme.activeview.views.ActiveView;

import app.resources2.DimenRes;

import feedback.listener.BannerClickListener;

import flyme.support.v4.view.BannerItemView;
import flyme.support.v4.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends BannerViewPager.b_2 {
    private List banners = new ArrayList();
    private List activeViews = new ArrayList();
    private Context context;
    private BannerClickListener clickListener;

    /**
     * Copying the list keeps later changes to the caller's list out of the adapter; a null list
     * leaves it empty.
     */
    public BannerAdapter(Context context, List banners) {
        this.context = context;
        if (banners != null) {
            this.banners.addAll(banners);
        }
    }


    @Override
    public View a(final int i) {

        Log.d("BannerAdapter", "createView: i=" + i);
        final BannerItemView itemView = new BannerItemView(context);
        final ActiveView activeView = new ActiveView(context);
        activeView.setLayoutParams
                (new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        context.getResources().getDimensionPixelSize(DimenRes.u)));
        itemView.b(activeView, true);
        activeView.setOnUpdateListener(new OnUpdateListener() {
            @Override
            public void onUpdateFinished(int act, int resultcode, String errmsg) {

                // A result code of 0 leaves the page unchanged; for any other code, only act 7
                // takes the view's bitmap and, when it is not null, sets it as the page shadow.
                switch (resultcode) {
                    case 0:
                        break;
                    default:
                        switch (act) {
                            case 7:
                                Bitmap bm = activeView.getActiveViewBitmap();
                                if (bm != null) {
                                    itemView.setShadow(bm);
                                }
                            default:
                                break;
                        }
                        break;
                }
            }
        });
        activeView.updateResource(((BannerInfo)banners.get(i)).getImageUrl());
        itemView.setClickable(true);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so one set after pages are built
                // still gets their clicks.
                if (clickListener != null) {
                    clickListener.onBannerClick((BannerInfo) banners.get(i));
                }
            }
        });
        // Each call appends, so pages built again for the same position add further entries until
        // clearActiveViews is called.
        activeViews.add(activeView);
        return itemView;
    }

    @Override
    public int b() {
        return banners.size();
    }

    public void clearActiveViews() {
        activeViews.clear();
    }

    public void pauseAnimations() {
        // Looping over a copy means a change to activeViews during the loop cannot raise
        // ConcurrentModificationException.
        List<ActiveView> copy = new ArrayList<>(activeViews);
        for (ActiveView view : copy) {
            view.pauseAnimation();
        }
    }

    public void resumeAnimations() {
        List<ActiveView> copy = new ArrayList<>(activeViews);
        for (ActiveView view : copy) {
            view.resumeAnimation();
        }
    }

    public void setClickListener(BannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
