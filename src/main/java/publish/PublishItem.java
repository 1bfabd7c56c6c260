package publish;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.io.Serializable;

/**
 * A draft or outbox entry of the old file-based draft store, moved into the database on upgrade:
 * a post ("moon", in pribenex) or an article (in article), whether it re-edits published content,
 * and its publish state.
 */
public class PublishItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private PribeNex pribenex;
    private ShoppingGuideItem article;
    private boolean reedit;
    private int state;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public PribeNex getPribenex() {
        return pribenex;
    }

    public void setPribenex(PribeNex pribenex) {
        this.pribenex = pribenex;
    }

    public ShoppingGuideItem getArticle() {
        return article;
    }

    public void setArticle(ShoppingGuideItem article) {
        this.article = article;
    }

    public boolean isReedit() {
        return reedit;
    }

    public void setReedit(boolean reedit) {
        this.reedit = reedit;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
