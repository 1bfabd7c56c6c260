/*
 * A BaseBean-based reply whose responseData holds ArticleResponseData, which carries one
 * ShoppingGuideItem article. Both levels are Serializable with a fixed serialVersionUID, so a
 * serialized copy stays readable after a class change only while the fields stay compatible.
 */
package article;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.io.Serializable;

/**
 * Reply of an old-style (draft version below 2) article send: the article as the server stored it.
 */
public class ArticleResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set; no default object is supplied.
     */
    private ArticleResponseData responseData;

    public ArticleResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ArticleResponseData responseData) {
        this.responseData = responseData;
    }

    public static class ArticleResponseData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The stored article, null when the reply had none.
         */
        private ShoppingGuideItem article;

        public ShoppingGuideItem getArticle() {
            return article;
        }

        public void setArticle(ShoppingGuideItem article) {
            this.article = article;
        }
    }
}
