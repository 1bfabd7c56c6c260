/*
 * Serializable bag of share fields, with accessors only for link and imgUrl. The eight string
 * fields start empty rather than null. localDish, miniprogram and thirdPlatforms start null, and
 * hideSheet starts false.
 */
package app.model;

import miniapp.MiniProgramInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareContent2 implements Serializable {

    public String link = "";
    public String title = "";
    public String imgUrl = "";
    public String desc = "";
    public String startTime = "";
    public String endTime = "";
    public String contentType = "";
    public String contentId = "";
    public com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationData localDish;
    public boolean hideSheet;
    public MiniProgramInfo miniprogram;
    public ArrayList<String> thirdPlatforms;

    public String getLink() {
        return link;
    }

    public String getImageUrl() {
        return imgUrl;
    }
}
