/*
 * Stores seen categories through the app database DAO. markSeen ignores an empty id or name and
 * queues the insert on one single-thread executor shared by all instances, so writes leave the
 * caller's thread and run in submission order. Reading all queries the DAO on the calling thread
 * every time.
 */
package app.model.area

import android.content.Context
import app.spcategory.dao.CategorySeenDao
import entity.CategorySeen
import com.draleren.expressnews.dataengine.db.AppDatabase
import java.util.concurrent.Executors

class SpCategorySeenManager(private val context: Context) {
    private val dao: CategorySeenDao = AppDatabase.getInstance(context).getSeenCategoryDao()
    companion object {
        private val executor = Executors.newSingleThreadScheduledExecutor()
    }

    val all: List<CategorySeen>
        get() = dao.getAll()

    fun markSeen(categoryId: String, categoryName: String) {
        if (categoryId.isNotEmpty() && categoryName.isNotEmpty()) {
            executor.execute { insertSeen(categoryId, categoryName) }
        }
    }

    private fun insertSeen(categoryId: String, categoryName: String) {
        val categorySeen = CategorySeen()
        categorySeen.setSpCategoryId(categoryId)
        categorySeen.setSpCategoryName(categoryName)
        dao.insert(categorySeen)
    }
}
