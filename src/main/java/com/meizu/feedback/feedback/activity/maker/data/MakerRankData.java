/*
 * Leaderboard payload: a list of ranking rows plus the current user's own row, both of the nested
 * RankingData type. The outer object sets no embedded type, while each RankingData sets 1 in its
 * constructor.
 */
package com.meizu.feedback.feedback.activity.maker.data;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

import java.util.List;

/**
 * Maker榜单
 */
public class MakerRankData extends DataSupportBase {

    /**
     * Stored and returned by reference. It stays null until set, and toString then prints "null"
     * for it.
     */
    private List<RankingData> rankingEntities;
    /**
     * A separate field from the list, so it is read on its own and may be null if it is never set.
     */
    private RankingData userRanking;

    public List<RankingData> getRankingEntities() {
        return rankingEntities;
    }

    public RankingData getUserRanking() {
        return userRanking;
    }

    public void setRankingEntities(List<RankingData> rankingEntities) {
        this.rankingEntities = rankingEntities;
    }

    public void setUserRanking(RankingData userRanking) {
        this.userRanking = userRanking;
    }

    @Override
    public String toString() {
        // The concatenation calls toString on each row, so the row output depends on the toString
        // that RankingData inherits.
        return "MakerRankData{" +
            "rankingEntities=" + rankingEntities +
            ", userRanking=" + userRanking +
            '}';
    }

    /**
     * Static nested, so rows can be built without an outer MakerRankData instance.
     */
    public static class RankingData extends DataSupportBase {

        private String flymeName;
        private int makeId;
        private int number;
        private int ranking;
        private int rankState;
        private int uid;

        public RankingData(){
            setEmbeddedType(1);
        }

        public String getFlymeName() {
            return flymeName;
        }

        public int getMakeId() {
            return makeId;
        }

        public int getNumber() {
            return number;
        }

        public int getRankState() {
            return rankState;
        }

        public int getRanking() {
            return ranking;
        }

        public int getUid() {
            return uid;
        }

        public void setFlymeName(String flymeName) {
            this.flymeName = flymeName;
        }

        public void setMakeId(int makeId) {
            this.makeId = makeId;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setRankState(int rankState) {
            this.rankState = rankState;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
