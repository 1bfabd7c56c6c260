package app.model.welcome

import app.discover.CategoryItem
import java.io.Serializable

/**
 * 是否显示新手向导，以及内容选项列表
 */
data class SPCcategory(
    var showWelcome: Boolean = false,
    var categories: List<CategoryItem> = arrayListOf(),
) : Serializable
