package com.CalleTo.CalleTo.ProtocalProcess.Api.Comment;

import android.content.Context;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Comment commands of the older detail screens: write a comment (or a reply) and like or unlike one.
 * The command names are guesses (no caller names them) in the "comment/…" form.
 */
public class APIComment extends BaseAPI {

    public APIComment(Context context) {
        super(context);
    }

    /**
     * Writes a comment on the item (type "deal", "disclosure"…) with id; pid is the comment replied to, "" for a
     * comment on the item itself. images are the local paths or urls of the attached pictures.
     */
    public void add(String type, String id, String title, String content, List<String> images, String pid,
                    ProtocalObserver ob, Object extra) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("type", type);
            cmd.put("id", id);
            cmd.put("title", title);
            cmd.put("content", content);
            cmd.put("pid", pid);
            JSONArray pics = new JSONArray();
            if (images != null) {
                for (String image : images) {
                    pics.put(image);
                }
            }
            cmd.put("images", pics);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // guessed command name
        request(ob, new RequestPkg(mContext, "comment/comment/add", cmd, extra), BeanNewComment.class);
    }

    public void addLike(String type, String commentId, ProtocalObserver ob, Object extra) {
        // guessed command name
        request(ob, new RequestPkg(mContext, "comment/comment/like", likeParams(type, commentId), extra), BaseBean.class);
    }

    public void delLike(String type, String commentId, ProtocalObserver ob, Object extra) {
        // guessed command name
        request(ob, new RequestPkg(mContext, "comment/comment/unlike", likeParams(type, commentId), extra), BaseBean.class);
    }

    private static JSONObject likeParams(String type, String commentId) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("type", type);
            cmd.put("commentId", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cmd;
    }
}
