package mine;

import android.app.Activity;
import android.content.Context;

import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.help.entity.mine.UserCountInfo;
import com.meizu.feedback.help.entity.mine.UserInfo;

import app.data.UserCountData;
import app.data.UserData;
import presenter.BasePresenter;
import ui.UserCenterView;

/**
 * The user center: loads the signed-in user's info and the counts behind its entries' red dots,
 * and whether the inner-user entry shows.
 */
public class UserCenterPresenter extends BasePresenter {
    private final UserCenterView view;
    private final UserData userData = new UserData();
    private final UserData entryData = new UserData();
    private final UserCountData countData = new UserCountData();
    private UserInfo userInfo;

    public UserCenterPresenter(Activity activity, UserCenterView view) {
        super(activity);
        this.view = view;
    }

    public void loadUserInfo() {
        userData.loadData(new IRxSubscriber() {
            @Override
            public void onSubscribeSuccess(Object result) {
                userInfo = (UserInfo) result;
                view.setUserName(userInfo.getNickname(), userInfo.getFlyme());
                view.setAvatar(userInfo.getHeadUrl(), userInfo.getBackgroundImage());
                view.setUserInfoView(userInfo.getUid(), userInfo.getUid(), userInfo.getLevel(), userInfo.getFlyme());
            }
        });
    }

    public void loadDotCounts(Context context) {
        countData.loadData(new IRxSubscriber() {
            @Override
            public void onSubscribeSuccess(Object result) {
                UserCountInfo count = (UserCountInfo) result;
                view.updateDotView(count.getQaDot(), count.getProposalDot(), count.getBugDot());
            }
        });
    }

    /**
     * The inner-user entry shows when the server opens the inner test to this user.
     */
    public void loadEntries(Context context) {
        entryData.loadData(new IRxSubscriber() {
            @Override
            public void onSubscribeSuccess(Object result) {
                view.updateEntries(entryData.isInternalTestOpen());
            }
        });
    }

    public String getInnerUrl() {
        return entryData.getInternalTestUrl();
    }

    /**
     * The last loaded user info, which the medal page shows; null before it loads.
     */
    public UserInfo getMedalData() {
        return userInfo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        userData.onDestroy();
        entryData.onDestroy();
        countData.onDestroy();
    }
}
