/*
 * Callback contract for a refresh request and for selecting a page by position.
 */
package com.draleren.expressnews.comment;

public interface CommentActionListener {
    public void onRefresh();
    public void onPageSelected(int position);
}
