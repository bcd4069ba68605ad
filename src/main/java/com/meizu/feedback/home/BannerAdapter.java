/*
 * Feeds the home screen's banner pager. Each page is an inflated view holding one image, which
 * Glide loads from the banner's image URL, and a tap on that image passes the banner to the
 * listener given at construction. The inner holder uses the adapter's context for its Glide
 * requests.
 */
package com.meizu.feedback.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import com.bumptech.glide.Glide;
import com.meizu.feedback.home.entity.HomeBanner;

import java.util.List;

import com.bumptech.glide.request.target.ImageViewTarget;

public class BannerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List banners;
    private OnBannerClickListener clickListener;

    public interface OnBannerClickListener {
        void onBannerClick(HomeBanner homeBanner);
    }

    public BannerAdapter(Context context, List banners, OnBannerClickListener clickListener) {
        this.context = context;
        this.banners = banners;
        this.clickListener = clickListener;
    }

    /**
     * The tapped view is not used, and a null listener makes taps do nothing.
     */
    private void onBannerClick(HomeBanner homeBanner, View view) {
        if (clickListener != null) {
            clickListener.onBannerClick(homeBanner);
        }
    }

    /**
     * Example: 8 banners give 5 pages, so only positions 0 to 4 are ever bound; a null list gives
     * an empty pager.
     */
    @Override
    public int getItemCount() {
        // 最多展示 5 个 banner
        return banners == null ? 0 : Math.min(banners.size(), 5);
    }

    public void bindViewHolder(BannerViewHolder holder, int position) {
        HomeBanner banner;
        if (banners != null) {
            // The click lambda below captures this banner, and each bind replaces the recycled
            // holder's listener, so a tap always reports the banner now shown.
            banner = (HomeBanner) banners.get(position);
            holder.loadImage(banner.getImageUrl());
            holder.image.setOnClickListener((View view) -> onBannerClick(banner, view));
        }
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(StringResourceIds.bannerItem, parent, false);
        return new BannerViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates BannerViewHolder instances.
        BannerViewHolder vh = (BannerViewHolder) holder;
        bindViewHolder(vh, position);
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public BannerViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(ViewResourceIds.bannerImage);
        }

        public void loadImage(String imageUrl) {
            // Glide is bound to the adapter's context, the activity that built it. setResource
            // sends each loaded Drawable through showDrawable onto this holder's image.
            Glide.with(context)
                    .load(imageUrl)
                     .into(new ImageViewTarget<Drawable>(image) {
                        @Override
                        protected void setResource(Drawable resource) {
                            showDrawable((Drawable) resource);
                        }

                        protected void showDrawable(Drawable drawable) {
                            BannerViewHolder.this.image.setImageDrawable(drawable);
                        }
                    });
        }
    }
}
