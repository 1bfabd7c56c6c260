package app.dalsatia.listener

/**
 * Told when the user taps the corrected keyword in a search-correction title ("… 是不是想搜：<keyword>").
 */
fun interface TitleClickListener {
    fun onTitleClick(keyword: String)
}
