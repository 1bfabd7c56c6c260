/*
 * Response wrapper whose responseData holds a single post as a ShoppingGuideItem; unlike
 * PostRewardResponse, it carries no gold, score or reward.
 */
package app.net.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.io.Serializable;

public class PostResponse extends BaseBean {
    private static final long serialVersionUID = 1L;
    private PostData responseData;

    public PostData getResponseData() {
        return responseData;
    }

    public void setResponseData(PostData responseData) {
        this.responseData = responseData;
    }

    public static class PostData implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * post stays null until set, so an empty data object yields no post.
         */
        private ShoppingGuideItem post;

        public ShoppingGuideItem getPost() {
            return post;
        }

        public void setPost(ShoppingGuideItem post) {
            this.post = post;
        }
    }
}
