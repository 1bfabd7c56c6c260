package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

/**
 * A deal's single-product vote: its status (3 = with a ranking), its ranking and how many were selected.
 */
public class DealSpVote implements Serializable {
    private static final long serialVersionUID = 1L;

    private int status;
    private int rankingNum;
    private int selectNum;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRankingNum() {
        return rankingNum;
    }

    public void setRankingNum(int rankingNum) {
        this.rankingNum = rankingNum;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }
}
