/*
 * Holds two optional lists of the same element type, fixed at construction and read back through
 * getRankList and getRankList2.
 */
package com.draleren.expressnews.search

class RankLists<T>(rankList: List<T>? = null, rankList2: List<T>? = null) {
    private val rankList: List<T>?
    private val rankList2: List<T>?

    fun getRankList(): List<T>? {
        return rankList
    }

    fun getRankList2(): List<T>? {
        return rankList2
    }

    init {
        this.rankList = rankList
        this.rankList2 = rankList2
    }
}
