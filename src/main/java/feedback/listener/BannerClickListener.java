package feedback.listener;

import com.meizu.feedback.feedback.entity.banner.BannerInfo;

/**
 * Told when a banner page is tapped.
 */
public interface BannerClickListener {
    void onBannerClick(BannerInfo bannerInfo);
}
