package feedback.listener;

import com.meizu.feedback.feedback.entity.banner.BannerInfo;

/**
 * Hears a tap on one banner of the help center's banner pager.
 */
public interface BannerClickListener {
    void onBannerClick(BannerInfo bannerInfo);
}
