package com.CalleTo.CalleTo.ProtocalProcess.Model.Comment;

import comment.Comment2;

/**
 * One row of a flattened comment list: the group it belongs to, the reply it shows (null for the
 * group's top comment), the row type and the id of the list header it sits under.
 */
public class CommentNode {
    private int pid;
    private int type;
    private CommentGroup parent;
    private Comment2 child;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CommentGroup getParent() {
        return parent;
    }

    public void setParent(CommentGroup parent) {
        this.parent = parent;
    }

    public Comment2 getChild() {
        return child;
    }

    public void setChild(Comment2 child) {
        this.child = child;
    }
}
