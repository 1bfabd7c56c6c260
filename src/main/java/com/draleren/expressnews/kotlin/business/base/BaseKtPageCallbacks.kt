/*
 * Page hooks called by both base classes: createContentView builds the view, initData runs after
 * it, and loadData follows.
 */
package com.draleren.expressnews.kotlin.business.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

interface BaseKtPageCallbacks {

    fun initData(savedInstanceState: Bundle?)
    fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    fun loadData()

}
