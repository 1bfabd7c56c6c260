/*
 * Click listener whose constructor and reset do nothing and whose onClick only reads the view id.
 */
package com.mb.library.utils;

import android.view.View;

public class ViewClickListener implements View.OnClickListener {


    public ViewClickListener(View v, String pageName) {

    }

    @Override
    public void onClick(View v) {

        v.getId();
    }

    public void reset() {

    }
}
