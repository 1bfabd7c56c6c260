/*
 * Wraps one entry of a subject list whose kind is a data-type code, and carries a subject, an item
 * detail and a list of subject posts.
 */
package app.discover;

import java.io.Serializable;
import java.util.ArrayList;

public class SubjectNode implements Serializable {
    /**
     * The data-type codes. 0 is the default, and setDataType accepts any int without checking it
     * against these.
     */
    public static final int NOTE_GROUP = 1;
    public static final int NOTE_ITEM = 2;
    public static final int NOTE_MOON = 3;
    public static final int NOTE_NaN = 0;
    private int mDataType = 0;
    private SpItem spDetail;
    private SubjectInfo subjectInfo;
    private ArrayList<SubjectPost> subjectPosts;

    public int getDataType() {
        return this.mDataType;
    }

    public SpItem getSpDetail() {
        return this.spDetail;
    }

    public SubjectInfo getSubjectInfo() {
        return this.subjectInfo;
    }

    public ArrayList<SubjectPost> getSubjectPosts() {
        return this.subjectPosts;
    }

    public void setDataType(int dataType) {
        this.mDataType = dataType;
    }

    public void setSpDetail(SpItem spDetail) {
        this.spDetail = spDetail;
    }

    public void setSubjectInfo(SubjectInfo subjectInfo) {
        this.subjectInfo = subjectInfo;
    }

    public void setSubjectPosts(ArrayList<SubjectPost> subjectPosts) {
        this.subjectPosts = subjectPosts;
    }

    @Override
    public String toString() {
        // Leaves out subjectPosts. For type 2 with no subject it prints
        // "SPSubjectNode{mDataType=2, subjectInfo=null, spDetail=...}", where the last part comes
        // from SpItem's own toString.
        return "SPSubjectNode{mDataType=" + this.mDataType + ", subjectInfo=" + this.subjectInfo + ", spDetail=" + this.spDetail + '}';
    }
}
