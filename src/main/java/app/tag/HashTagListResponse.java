/*
 * Response body for the hashtag list requests. responseData holds two TopicTag lists, categoryTags
 * and tags, in addition to whatever BaseBean carries.
 */
package app.tag;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import topic.TopicTag;

import java.io.Serializable;
import java.util.List;

public class HashTagListResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    private HashTagListData responseData;

    public HashTagListData getResponseData() {
        return responseData;
    }

    public void setResponseData(HashTagListData responseData) {
        this.responseData = responseData;
    }

    public static class HashTagListData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Both lists stay null until set, so callers must check before iterating. The getters hand
         * back the stored list itself.
         */
        private List<TopicTag> categoryTags;
        private List<TopicTag> tags;

        public List<TopicTag> getCategoryTags() {
            return categoryTags;
        }

        public List<TopicTag> getTags() {
            return tags;
        }

        public void setCategoryTags(List<TopicTag> categoryTags) {
            this.categoryTags = categoryTags;
        }

        public void setTags(List<TopicTag> tags) {
            this.tags = tags;
        }
    }

}
