/*
 * Holds the reply of the comment add command: the BaseBean envelope plus a responseData object
 * that carries the saved comment and the reward.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Comment;

import app.model.reward.LevelUpReward;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import comment.Comment2;

import java.io.Serializable;

/**
 * Reply of the APIComment add command: the new comment and the reward the user got for it.
 */
public class BeanNewComment extends BaseBean {
    /**
     * Starts null and stays so unless setResponseData is called, so check it before reading the
     * comment or reward.
     */
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    /**
     * Serializable so it can be serialized along with the Serializable envelope.
     */
    public static class ResponseData implements Serializable {
        private Comment2 comment;
        private LevelUpReward reward;

        public Comment2 getComment() {
            return comment;
        }

        public void setComment(Comment2 comment) {
            this.comment = comment;
        }

        public LevelUpReward getReward() {
            return reward;
        }

        public void setReward(LevelUpReward reward) {
            this.reward = reward;
        }
    }
}
