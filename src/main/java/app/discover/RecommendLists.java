/*
 * Bundles the lists for a recommendation view: one list of subjects and five lists of items for
 * guess-like, history, hot, newest and similar. Each list is both a public field and a
 * getter/setter pair over the same state.
 */
package app.discover;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendLists implements Serializable {
    /**
     * Every list starts null, not empty, so a list the response left out must be null-checked
     * before iteration; setters store the caller's list itself, so later changes to it show here.
     */
    public ArrayList<SubjectInfo> adviseSubject;
    public ArrayList<SpItem> guessLikeList;
    public ArrayList<SpItem> historyList;
    public ArrayList<SpItem> hotList;
    public ArrayList<SpItem> newestList;
    public ArrayList<SpItem> similarList;

    public ArrayList<SubjectInfo> getAdviseSubject() {
        return this.adviseSubject;
    }

    public ArrayList<SpItem> getGuessLikeList() {
        return this.guessLikeList;
    }

    public ArrayList<SpItem> getHistoryList() {
        return this.historyList;
    }

    public ArrayList<SpItem> getHotList() {
        return this.hotList;
    }

    public ArrayList<SpItem> getNewestList() {
        return this.newestList;
    }

    public ArrayList<SpItem> getSimilarList() {
        return this.similarList;
    }

    public void setAdviseSubject(ArrayList<SubjectInfo> adviseSubject) {
        this.adviseSubject = adviseSubject;
    }

    public void setGuessLikeList(ArrayList<SpItem> guessLikeList) {
        this.guessLikeList = guessLikeList;
    }

    public void setHistoryList(ArrayList<SpItem> historyList) {
        this.historyList = historyList;
    }

    public void setHotList(ArrayList<SpItem> hotList) {
        this.hotList = hotList;
    }

    public void setNewestList(ArrayList<SpItem> newestList) {
        this.newestList = newestList;
    }

    public void setSimilarList(ArrayList<SpItem> similarList) {
        this.similarList = similarList;
    }
}
