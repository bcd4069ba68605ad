/*
 * Builds one banner card view per position from a list of MakerBannerItem objects and reports taps
 * on the card or its join button to a single listener as that card's position. The constructor
 * reads the participant-count format string once. a() inflates a fresh view on each call and fills
 * in the title, body and image, plus the count and avatars when the item's switch is 1. b()
 * reports the list size, counting a null list as zero. The listener can be set at any time,
 * because the click lambdas read the field only when a tap happens.
 */
package com.meizu.feedback.feedback.activity.maker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meizu.common.widget.MzButton;
import com.meizu.common.widget.RoundCornerImageView;
import com.meizu.feedback.feedback.activity.maker.view.AvatarLayout;

import app.resources2.DimenRes;
import resources.LayoutRes;
import app.resources2.StringRes;
import app.resources2.ViewResourceIds;

import flyme.support.v4.view.BannerViewPager;

import java.util.List;

public class MakerBannerAdapter extends BannerViewPager.b_2 {
    private OnBannerClickListener listener;
    private Context context;
    /**
     * Starts empty but is replaced in the constructor by the localized string, which formatCount
     * fills with one integer.
     */
    private String countFormat = "";
    /**
     * Holds the caller's list as given, not a copy; a() casts each element to MakerBannerItem, so
     * any other element type throws ClassCastException there.
     */
    private List items;

    public interface OnBannerClickListener {
        void onBannerClick(int i);
    }

    public MakerBannerAdapter(Context context, List mBanners) {
        this.context = context;
        this.items = mBanners;
        this.countFormat = this.context.getString(StringRes.participantCountFormat);
    }

    /**
     * Both click handlers report only the position and ignore the view; a tap made while no
     * listener is set is dropped.
     */
    private void onButtonClick(int position, View v) {
        if (this.listener != null) {
            this.listener.onBannerClick(position);
        }
    }

    private void onCardClick(int position, View v) {
        if (this.listener != null) {
            this.listener.onBannerClick(position);
        }
    }

    private String nonEmptyOrDash(String value) {
        // A null or empty title or body shows as "--" instead of a blank line.
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    private String formatCount(int count) {
        return String.format(this.countFormat, new Object[]{Integer.valueOf(count)});
    }

    @Override
    public View a(final int position) {
        View view = LayoutInflater.from(this.context).inflate(LayoutRes.makerBannerItem, null);
        MzButton joinBtn = view.findViewById(ViewResourceIds.joinButton);
        // With a null or empty list the layout is returned without data, but its click handlers
        // are still attached below.
        if (this.items != null && this.items.size() > 0) {
            RoundCornerImageView imageView = view.findViewById(ViewResourceIds.bannerImage);
            AvatarLayout authorAvatar = view.findViewById(ViewResourceIds.avatarLayout);
            TextView title = view.findViewById(ViewResourceIds.bannerTitle);
            TextView content = view.findViewById(ViewResourceIds.bannerContent);
            TextView number = view.findViewById(ViewResourceIds.participantCount);

            float left = (float) imageView.getContext().getResources().getDimensionPixelOffset(DimenRes.bannerCornerRadius);
            imageView.b(left, left);

            // position is not range-checked here; it must be below b()'s count or get() throws.
            MakerBannerItem item = (MakerBannerItem) this.items.get(position);
            if (item != null) {
                title.setText(nonEmptyOrDash(item.getTitle()));
                content.setText(nonEmptyOrDash(item.getContent()));
                Glide.with(this.context).load(item.getImageUrl()).into(imageView);

                // Only exactly 1 shows the count and avatars; any other value, including the
                // default 0, sets both to GONE so they take no space.
                if (item.getNumberSwitch() == 1) {
                    number.setVisibility(View.VISIBLE);
                    authorAvatar.setVisibility(View.VISIBLE);
                    number.setText(formatCount(item.getNumber()));
                    authorAvatar.setAvatars(item.getAvatarUrls());
                } else {
                    number.setVisibility(View.GONE);
                    authorAvatar.setVisibility(View.GONE);
                }
            }
        }
        // The card and button listeners are attached together, and only when the inflated layout
        // contains the join button.
        if (joinBtn != null) {
            joinBtn.setOnClickListener(v -> onButtonClick(position, v));
            view.setOnClickListener(v -> onCardClick(position, v));
        }
        return view;
    }

    @Override
    public int b() {
        // Returning zero for a null list leaves the pager empty instead of throwing.
        return this.items == null ? 0 : this.items.size();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }
}
