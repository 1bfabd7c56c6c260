package api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ChannelCategory;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the post-category download (tag "downloadArticlePostCategory"): the post channel
 * categories, which MainActivity hands on as JSON to CategoryListManager (which reads them as
 * ChannelCategory), so they are read here as ChannelCategory.
 */
public class PostCategoriesResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    public static class ResponseData implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<ChannelCategory> items;

        public List<ChannelCategory> getItems() {
            return items;
        }

        public void setItems(List<ChannelCategory> items) {
            this.items = items;
        }
    }
}
