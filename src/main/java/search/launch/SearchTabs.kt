/*
 * Builds the search tab titles and a tab-key-to-position map once, from the AppFlags values at
 * first access; both getters return the shared instances.
 */
package search.launch

import android.util.SparseIntArray
import config.AppFlags

object SearchTabs {

    private val tabIds: SparseIntArray = SparseIntArray()
    private val tabTitles: ArrayList<String> = ArrayList()

    init {
        var index = 0
        tabTitles.add("折扣")
        // Post-increment stores the current index as both key and value, then advances it.
        tabIds.put(index, index++)
        tabTitles.add("抢好货")
        tabIds.put(index, index++)
        if (AppFlags.sunshineEnabled) {
            if (!AppFlags.sunshineOnly) {
                tabTitles.add("晒晒圈/攻略")
            } else {
                tabTitles.add("晒晒圈")
            }
            tabIds.put(index, index++)
        }
        // Example: with guide on and sunshine off, the keys map as 0→0, 1→1, 3→2.
        if (AppFlags.guideEnabled) {
            tabTitles.add( "攻略")
            // 攻略tab的key固定为3，值为其实际位置
            tabIds.put(3, index)
        }
    }

    fun getTabIds(): SparseIntArray {
        return tabIds
    }

    fun getTabTitles(): ArrayList<String> {
        return tabTitles
    }
}
