/*
 * Marks twelve categories, one with an empty id and a repeat of c1, then polls the database until
 * the repeat is newest and checks the order and size.
 */
package app.model.area;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import entity.CategorySeen;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpCategorySeenManagerTest {

    /** Opened categories land in the app's database (Room), newest first, ten at most; empty ones are dropped. */
    @Test
    public void keepsTheTenNewestSeenCategories() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SpCategorySeenManager manager = new SpCategorySeenManager(context);
        for (int i = 1; i <= 12; i++) {
            manager.markSeen("c" + i, "Category " + i);
        }
        manager.markSeen("", "no id");
        manager.markSeen("c1", "Category 1 again");

        List<CategorySeen> all = null;
        // Writes land later, so this polls up to 100 times at 20 ms until the repeat of c1 comes
        // first.
        for (int tries = 0; tries < 100; tries++) {
            all = manager.getAll();
            if (!all.isEmpty() && "Category 1 again".equals(all.get(0).getSpCategoryName())) {
                break;
            }
            Thread.sleep(20);
        }
        // Traced: the repeated c1 comes first, then c12 down to c4 make nine more; c2 and c3 fall
        // out, and the empty id never appears.
        assertEquals(10, all.size());
        assertEquals("Category 1 again", all.get(0).getSpCategoryName());
        assertEquals("c12", all.get(1).getSpCategoryId());
        assertEquals("c4", all.get(9).getSpCategoryId());
    }
}
