/*
 * Response body for the message list request: a BaseBean subclass whose responseData holds the
 * returned messages and group previews. The nested data class can also be serialized on its own.
 */
package message.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import app.model.reward.Message2;
import app.model.reward.MessageGroupPreview;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageListResponse extends BaseBean {
    private MessageListData responseData;

    public MessageListData getResponseData() {
        return responseData;
    }

    public void setResponseData(MessageListData responseData) {
        this.responseData = responseData;
    }

    public static class MessageListData implements Serializable {
        /**
         * A fixed serialVersionUID keeps serialized MessageListData compatible across compatible
         * field changes.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Both lists start empty, so before any setter runs the getters return empty lists rather
         * than null. A setter given null replaces that guarantee.
         */
        private ArrayList<Message2> messages = new ArrayList<>();
        private ArrayList<MessageGroupPreview> messageGroupPreviews = new ArrayList<>();

        public ArrayList<MessageGroupPreview> getMessageGroupPreviews() {
            return messageGroupPreviews;
        }

        /**
         * Returns the live list, so callers that append to it change this response's data.
         */
        public ArrayList<Message2> getMessages() {
            return messages;
        }

        public void setMessageGroupPreviews(ArrayList<MessageGroupPreview> messageGroupPreviews) {
            this.messageGroupPreviews = messageGroupPreviews;
        }

        public void setMessages(ArrayList<Message2> messages) {
            this.messages = messages;
        }
    }
}
