/*
 * Declares callbacks for an edit being confirmed or being cancelled.
 */
package com.draleren.expressnews.home;

public interface CategoryEditListener {

    void onEditConfirmed();

    void onEditCancelled();
}
