package com.draleren.expressnews.dealdetail;

import java.util.ArrayList;

/**
 * A reply draft kept while the detail screen is open: the tag of the comment replied to ("" for the page
 * itself), the text and the picked images.
 */
public class ReplyCommentEditState {
    public String mCommentTag;
    public String mRelpy;
    public ArrayList<String> mReplyImageCache;
}
