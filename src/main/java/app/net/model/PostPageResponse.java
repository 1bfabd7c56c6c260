/*
 * Response wrapper for a page of posts. Its responseData holds the post list and a total, and it
 * is the type fetchPostsByTag hands to its callback.
 */
package app.net.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;

import java.io.Serializable;
import java.util.ArrayList;

public class PostPageResponse extends BaseBean {
    private static final long serialVersionUID = 1L;
    private PostPageData responseData;

    public PostPageData getResponseData() {
        return responseData;
    }

    public void setResponseData(PostPageData responseData) {
        this.responseData = responseData;
    }

    public static class PostPageData implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * posts reads null and total reads 0 until they are set, so check posts for null before
         * iterating.
         */
        private ArrayList<PribeNex> posts;
        private int total;

        public ArrayList<PribeNex> getPosts() {
            return posts;
        }

        public int getTotal() {
            return total;
        }

        public void setPosts(ArrayList<PribeNex> posts) {
            this.posts = posts;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
