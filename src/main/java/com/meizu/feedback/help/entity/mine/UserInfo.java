/*
 * Holds a user's profile: identity strings, avatar and background image links, experience and
 * level figures, credits, a best-answer count and a list of small medal icon URLs. Values go in
 * and out through plain accessors. Unlike the other entity classes here, its toString always
 * builds a full dump without checking FeedbackCommonUtils.logEnabled.
 */
package com.meizu.feedback.help.entity.mine;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

import java.util.List;

/**
 * 我的信息
 */

public class UserInfo extends DataSupportBase {
    private int uid;
    private String nickname;
    private String flyme;
    private String headUrl;
    /**
     * exp, curLevelExp, nextLevelExp and diffNextLevelExp are stored independently, and none is
     * computed from the others here. Setting one leaves the rest unchanged, so callers must keep
     * them consistent themselves.
     */
    private int exp;
    private int credits;
    private int level;
    private String levelName;
    private int diffNextLevelExp;
    private int bestAnswerCount;
    /**
     * The setter stores the caller's list reference and the getter hands that same reference back.
     * A change made to the list through either holder is visible to the other.
     */
    private List<String> miniMedalIconUrl;
    /**
     * getBackgroundImage reads this value, but this class defines no setter for it.
     */
    private String backgroundImage;
    private int curLevelExp;
    private int nextLevelExp;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public int getBestAnswerCount() {
        return bestAnswerCount;
    }

    public int getCredits() {
        return credits;
    }

    public int getCurLevelExp() {
        return curLevelExp;
    }

    public int getDiffNextLevelExp() {
        return diffNextLevelExp;
    }

    public int getExp() {
        return exp;
    }

    public String getFlyme() {
        return flyme;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public List<String> getMiniMedalIconUrl() {
        return miniMedalIconUrl;
    }

    public int getNextLevelExp() {
        return nextLevelExp;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUid() {
        return uid;
    }

    public void setBestAnswerCount(int bestAnswerCount) {
        this.bestAnswerCount = bestAnswerCount;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setCurLevelExp(int curLevelExp) {
        this.curLevelExp = curLevelExp;
    }

    public void setDiffNextLevelExp(int diffNextLevelExp) {
        this.diffNextLevelExp = diffNextLevelExp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setFlyme(String flyme) {
        this.flyme = flyme;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setMiniMedalIconUrl(List<String> miniMedalIconUrl) {
        this.miniMedalIconUrl = miniMedalIconUrl;
    }

    public void setNextLevelExp(int nextLevelExp) {
        this.nextLevelExp = nextLevelExp;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // The dump includes nickname, flyme and headUrl on every call, while curLevelExp and
        // nextLevelExp are not part of it. Unset quoted string fields print as 'null', and the
        // icon list prints through its own toString.
        return "UserInfo{" +
                "uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", flyme='" + flyme + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", exp=" + exp +
                ", credits=" + credits +
                ", level=" + level +
                ", levelName='" + levelName + '\'' +
                ", diffNextLevelExp=" + diffNextLevelExp +
                ", bestAnswerCount=" + bestAnswerCount +
                ", miniMedalIconUrl=" + miniMedalIconUrl +
                ", backgroundImage=" + backgroundImage +
                '}';
    }
}
