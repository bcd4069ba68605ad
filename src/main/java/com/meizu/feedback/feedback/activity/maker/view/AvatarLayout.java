package com.meizu.feedback.feedback.activity.maker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.meizu.feedback.R;

import java.util.List;

/**
 * A row of small overlapping avatars of an activity's participants, the first few of the given
 * image addresses.
 */
public class AvatarLayout extends LinearLayout {
    private static final int MAX_AVATARS = 3;

    public AvatarLayout(Context context) {
        this(context, null);
    }

    public AvatarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the shown avatars; null shows none.
     */
    public void setAvatars(List<String> urls) {
        removeAllViews();
        if (urls == null) {
            return;
        }
        int size = getResources().getDimensionPixelSize(R.dimen.maker_avatar_size);
        for (int i = 0; i < urls.size() && i < MAX_AVATARS; i++) {
            ImageView avatar = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            // Each avatar after the first overlaps the one before it by a third.
            lp.leftMargin = i == 0 ? 0 : -size / 3;
            avatar.setImageResource(R.drawable.default_avatar);
            addView(avatar, lp);
            Glide.with(avatar).load(urls.get(i)).placeholder(R.drawable.default_avatar).into(avatar);
        }
    }
}
