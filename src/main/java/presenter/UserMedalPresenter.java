/*
 * Fills the medal page's header from the UserInfo extra, then asks MedalData for the medal list
 * and passes the list to the view when it arrives. medalData is created only in onRefresh, so
 * onRefresh must run before init, as refresh does. Each refresh destroys the old MedalData before
 * making a new one.
 */
package presenter;

import android.app.Activity;
import android.os.Bundle;

import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.help.entity.mine.UserInfo;

import java.util.List;

import app.data.MedalData;
import view.UserMedalView;

/**
 * The medal page: the header comes from the UserInfo the page was opened with (extra
 * "user_info"), the medals from the server.
 */
public class UserMedalPresenter extends BaseListPresenter {
    private final UserMedalView view;
    private final UserInfo userInfo;
    private MedalData medalData;

    public UserMedalPresenter(Activity activity, UserMedalView view, Bundle bundle) {
        super(activity, view, bundle);
        this.view = view;
        // A null bundle or a missing extra leaves userInfo null, and init then skips the header.
        this.userInfo = bundle == null ? null : (UserInfo) bundle.getSerializable("user_info");
    }

    @Override
    public void init() {
        if (userInfo != null) {
            view.setUserNameAndHeadImageView(userInfo.getNickname(), userInfo.getHeadUrl());
            view.setUserInfoView(userInfo.getNickname(), userInfo.getLevel(), userInfo.getExp(),
                    userInfo.getNextLevelExp(), userInfo.getCurLevelExp());
        }
        medalData.loadData(new IRxSubscriber() {
            @Override
            public void onSubscribeSuccess(Object medals) {
                view.updateMedalList((List) medals);
            }
        });
    }

    @Override
    public void onRefresh() {
        if (medalData != null) {
            medalData.onDestroy();
        }
        // The old instance is destroyed just above, so at most one MedalData belongs to the
        // presenter at a time.
        medalData = new MedalData();
    }

    /**
     * Loads the page again, after a sign-in.
     */
    public void refresh() {
        onRefresh();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (medalData != null) {
            medalData.onDestroy();
        }
    }
}
