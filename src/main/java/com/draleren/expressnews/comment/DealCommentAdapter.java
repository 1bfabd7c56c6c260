/*
 * Lists the comment nodes of one thread, building a fresh vertical row for each with the comment
 * text and its like count, and indents replies further. A type-1 node shows its parent group's top
 * comment, a type-3 node its own child comment, and any other node only its name. All rows sit
 * under one sticky header, whose title and count the screen sets by header id. Taps on the text or
 * the like count go to the node click listener, and long presses on the text go to the float bar
 * listener, each only when it is set.
 */
package com.draleren.expressnews.comment;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;
import com.mb.library.ui.core.internal.CommentNodeClickListener;
import com.mb.library.ui.core.internal.FloatBarListener;

import java.util.ArrayList;
import java.util.List;

import comment.Comment2;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Comment list of the older detail screen (sticky header "Comments (n)" above the rows): one row per comment
 * node, a group's top comment (type 1) or a reply in it (type 3); a tap on the text or the like count goes to the
 * CommentNodeClickListener.
 */
public class DealCommentAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final Context mContext;
    private final String mType;
    /**
     * The adapter's own copy of the nodes; setAdapterData replaces it without calling
     * notifyDataSetChanged, so the caller must do that.
     */
    private final List<CommentNode> mNodes = new ArrayList<>();
    private final CommentImageAdapter.CommentImageItemClickedListener mImageListener;
    /**
     * Titles and counts are keyed by header id; since getHeaderId returns 0, only the entries
     * under key 0 reach the header.
     */
    private final SparseArray<String> mGroupTitles = new SparseArray<>();
    private final SparseArray<String> mCommentNums = new SparseArray<>();
    private CommentNodeClickListener mNodeClickListener;
    private FloatBarListener mFloatBarListener;
    private boolean mIsDetail;
    /** Set once the screen asked for the hot comments, so the row offering them isn't shown again. */
    public boolean loadHotCommentsClick = false;

    public DealCommentAdapter(Context context, String type, List<CommentNode> nodes,
                              CommentImageAdapter.CommentImageItemClickedListener imageListener) {
        mContext = context;
        mType = type;
        mImageListener = imageListener;
        setAdapterData(nodes);
    }

    public void setAdapterData(List<CommentNode> nodes) {
        mNodes.clear();
        if (nodes != null) mNodes.addAll(nodes);
    }

    public void setCommentNodeClickListener(CommentNodeClickListener listener) {
        mNodeClickListener = listener;
    }

    public void setFloatBarListener(FloatBarListener listener) {
        mFloatBarListener = listener;
    }

    public void setIsDetail(boolean isDetail) {
        mIsDetail = isDetail;
    }

    public void setGroupTitle(int headerId, String title) {
        mGroupTitles.put(headerId, title);
    }

    public void setCommentNum(int headerId, String num) {
        mCommentNums.put(headerId, num);
    }

    public String getCommentNum(int headerId) {
        return mCommentNums.get(headerId);
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public CommentNode getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the comment a node stands for, or null for a type-1 node without a parent and for
     * any type other than 1 and 3; getView then shows the node's name instead.
     */
    private static Comment2 commentOf(CommentNode node) {
        if (node.getType() == 1) {
            return node.getParent() != null ? node.getParent().topComment : null;
        } else if (node.getType() == 3) {
            return node.getChild();
        }
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentNode node = getItem(position);
        // Each call builds a new row and ignores convertView, so rows that scroll out are never
        // reused.
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        // The padding is 12 dp in pixels: at density 2.0 it is 24 px, so a reply is indented 72 px
        // and every row gets 12 px above and below.
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(node.getType() == 3 ? pad * 3 : pad, pad / 2, pad, pad / 2);
        Comment2 comment = commentOf(node);
        TextView msg = new TextView(mContext);
        TextView like = new TextView(mContext);
        if (comment != null) {
            msg.setText(comment.msg);
            like.setText(String.valueOf(comment.likeNum));
            // The selected state mirrors whether the user liked the comment.
            like.setSelected(comment.getIsLike());
        } else {
            // Without a comment, the like view keeps empty text but is still added and still
            // clickable.
            msg.setText(node.name);
        }
        row.addView(msg);
        row.addView(like);
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click passes the position and node captured when this row was built.
                if (mNodeClickListener != null) mNodeClickListener.onCommentNodeItemClicked(position, node);
            }
        });
        msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener, returning false lets the long press go on to default handling;
                // once the float bar is shown, true consumes it.
                if (mFloatBarListener == null) return false;
                mFloatBarListener.showFloatBar(position, v);
                return true;
            }
        });
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNodeClickListener != null) mNodeClickListener.onCommentNodeLikeClicked(position, node);
            }
        });
        return row;
    }

    /** All comments sit under one header (id 0), the one the screen sets title and count of. */
    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A TextView convertView is reused; anything else is replaced by a new TextView.
        TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int headerId = (int) getHeaderId(position);
        String title = mGroupTitles.get(headerId, "");
        String num = mCommentNums.get(headerId);
        // The count is added only when set, so title "Comments" and count "12" give "Comments
        // (12)"; a missing title shows as empty.
        header.setText(num == null ? title : title + " (" + num + ")");
        return header;
    }
}
