package localhome;

import java.io.Serializable;
import java.util.ArrayList;
import model.RecommendLawyerInfo;

/**
 * The recommended lawyers (member businesses) section.
 */
public class MemberBizRecommend implements Serializable {
    public String title;
    public ArrayList<RecommendLawyerInfo> data;
}
