package ui;

/**
 * The user center page as its presenter (mine.UserCenterPresenter) fills it: the user's name,
 * account, avatar, the red dots of its entries and the extra entry for inner users.
 */
public interface UserCenterView {
    void setCacheAvatar(String headUri, String bgImg);

    void setUserInfoView(int callingUid, int clientUid, int level, String account);

    void updateDotView(int myAskDotCount, int myAnswerDotCount, int myBugDotCount);

    void setUserName(String nickName, String flymeId);

    void setAvatar(String headUri, String bgImg);

    void updateEntries(int state);
}
