package view;

import java.util.List;

/**
 * The medal page as its presenter (presenter.UserMedalPresenter) fills it: the user's name and
 * head image, the level progress and the earned medals.
 */
public interface UserMedalView extends ListDataView {
    void setUserNameAndHeadImageView(String nickName, String userHead);

    void updateMedalList(List medalInfos);

    void setUserInfoView(String nickname, int currentLevelId, int levelValue, int nextLevelValue, int currentLevelValue);

    void showMessageDialog(String title, String msg);
}
