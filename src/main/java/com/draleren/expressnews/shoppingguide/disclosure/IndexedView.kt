/*
 * Pairs a view with an integer index, both fixed at construction.
 */
package com.draleren.expressnews.shoppingguide.disclosure

import android.view.View

class IndexedView(val index: Int, val view: View)
