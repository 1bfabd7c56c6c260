/*
 * Keeps an in-memory list of categories parsed from a JSON file in app storage. The static save
 * writes that file, plus a copy to FileUtils.debugDir outside release builds. getCategories
 * re-reads and parses the file on every call, and replaces the held list only when parsing yields
 * at least one item. The synchronized methods guard the shared list and id set, and the caller
 * gets the internal list object itself rather than a snapshot.
 */
package com.draleren.expressnews.singleproduct

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.mb.library.app.App
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import config.BuildConfig
import app.discover.CategoryItem
import storage.FileUtils

class CategoryListCache(mContext: Context) {
    private val categories = mutableListOf<CategoryItem>()

    /**
     * Ids from the last successful load, in file order, with duplicates and empty ids left out;
     * cleared and rebuilt only when a load produces items.
     */
    private val categoryIds = linkedSetOf<String>()

    private val context = mContext

    @Synchronized
    private fun setCategories(list: List<CategoryItem>?) {
        // A null or empty list leaves the previous categories in place, so a missing or broken
        // file keeps the last good data.
        if (list == null || list.isEmpty()) return
        categories.clear()
        categories.addAll(list)
    }

    @Synchronized
    private fun loadCategories(){
        val json = readCategoryJson(context)
        val list = parseCategories(json)
        // When the file is empty, absent or unparsable, the list is empty and neither collection
        // is touched.
        if (list.size > 0) {
            categoryIds.clear()
            list.forEach {
                if (it.id.isNotEmptyString()) {
                    categoryIds.add(it.id)
                }
            }
            setCategories(list)
        }
    }

    private fun parseCategories(jsonStr: String): List<CategoryItem> {
        val categories = ArrayList<CategoryItem>()
        // An empty string skips parsing, and a JSONException is caught and printed, so malformed
        // JSON yields the same empty list as no file.
        if (jsonStr.isNotEmptyString()) {
            try {
                val categoryList = JSON.parseArray(jsonStr, CategoryItem::class.java)
                if (categoryList != null) {
                    categories.addAll(categoryList)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return categories
    }


    @Synchronized
    fun getCategories(): List<CategoryItem> {
        // Each call hits the file system before returning.
        loadCategories()
        return categories
    }

    private fun readCategoryJson(context: Context): String {
        return FileUtils.readFile(context, "singleproduct_category_list.json")
    }

    companion object {
        @JvmStatic
        fun save(context: Context, writestr: String) {
            // An empty string is not written, so an existing file is never replaced with nothing.
            if (writestr.isNotEmptyString()) {
                FileUtils.writeFile(context, "singleproduct_category_list.json", writestr)

                // Outside release builds a copy is also written to FileUtils.debugDir
                if (BuildConfig.BuildType.RELEASE != App.currentEnvironment) {
                    FileUtils.writeBytes(FileUtils.debugDir, "singleproduct_category_list.json", writestr.toByteArray())
                }
            }
        }
    }
}
