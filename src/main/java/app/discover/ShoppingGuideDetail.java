/*
 * Extends SpItem with the detail-page data for one shopping guide: categories, deals, an editor's
 * recommendation, mixed posts and guides, and two sets of comment groups (all and hot) with their
 * counts. Fields are public and also reachable through getters and setters over the same state.
 */
package app.discover;

import app.discover.CategoryItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;

import java.util.ArrayList;

public class ShoppingGuideDetail extends SpItem {

    public ArrayList<CategoryItem> categories;
    /**
     * commentGroups and hotCommentGroups start as empty lists, while categories, dealList and
     * postAndGuideList start null and need a null check.
     */
    public ArrayList<CommentGroup> commentGroups = new ArrayList();
    public ArrayList<DealInfo2> dealList;
    /**
     * Starts at -1, not 0, so a test for zero does not catch the value left when it was never set.
     */
    public int displayCommentCount = -1;
    public String editorRecommend;
    /**
     * groupNum and hotGroupNum are plain ints set separately, and nothing ties them to the sizes
     * of commentGroups or hotCommentGroups, so a count of 5 can sit beside a list of 2.
     */
    public int groupNum;
    public ArrayList<CommentGroup> hotCommentGroups = new ArrayList();
    public int hotGroupNum;
    public ArrayList<ShoppingGuideItem> postAndGuideList;

    public ShoppingGuideDetail() {
    }

    public ArrayList<CategoryItem> getCategories() {
        return this.categories;
    }

    public ArrayList<CommentGroup> getCommentGroups() {
        return this.commentGroups;
    }

    public ArrayList<DealInfo2> getDealList() {
        return this.dealList;
    }

    public int getDisplayCommentCount() {
        return this.displayCommentCount;
    }

    public String getEditorRecommend() {
        return this.editorRecommend;
    }

    public int getGroupNum() {
        return this.groupNum;
    }

    public ArrayList<CommentGroup> getHotCommentGroups() {
        return this.hotCommentGroups;
    }

    public int getHotGroupNum() {
        return this.hotGroupNum;
    }

    public ArrayList<ShoppingGuideItem> getPostAndGuideList() {
        return this.postAndGuideList;
    }

    public void setCategories(ArrayList<CategoryItem> categories) {
        this.categories = categories;
    }

    public void setCommentGroups(ArrayList<CommentGroup> commentGroups) {
        this.commentGroups = commentGroups;
    }

    public void setDealList(ArrayList<DealInfo2> dealList) {
        this.dealList = dealList;
    }

    public void setDisplayCommentCount(int displayCommentCount) {
        this.displayCommentCount = displayCommentCount;
    }

    public void setEditorRecommend(String editorRecommend) {
        this.editorRecommend = editorRecommend;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public void setHotCommentGroups(ArrayList<CommentGroup> hotCommentGroups) {
        this.hotCommentGroups = hotCommentGroups;
    }

    public void setHotGroupNum(int hotGroupNum) {
        this.hotGroupNum = hotGroupNum;
    }

    public void setPostAndGuideList(ArrayList<ShoppingGuideItem> postAndGuideList) {
        this.postAndGuideList = postAndGuideList;
    }
}
