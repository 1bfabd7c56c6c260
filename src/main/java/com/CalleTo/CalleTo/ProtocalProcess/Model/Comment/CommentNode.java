package com.CalleTo.CalleTo.ProtocalProcess.Model.Comment;

import comment.Comment2;

/**
 * One row of a flattened comment list: the group it belongs to (parent), the reply it shows
 * (child; null for the group's top comment), the row type, the id of the list header it sits
 * under (pid), its own numeric id and, for header rows, the header's name.
 */
public class CommentNode implements java.io.Serializable {
    public int id;
    public int pid;
    public int type;
    public String name;
    public CommentGroup parent;
    public Comment2 child;

    public CommentNode() {
    }

    public CommentNode(int id, int pid, CommentGroup parent, Comment2 child, int type) {
        this.id = id;
        this.pid = pid;
        this.parent = parent;
        this.child = child;
        this.type = type;
    }

    /** A comment row (type 1: a group's top comment, 3: a reply) whose comment is there and not deleted. */
    public boolean canReply() {
        Comment2 target = type == 1 ? (parent != null ? parent.topComment : null) : (type == 3 ? child : null);
        return target != null && !target.isDeleted();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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
