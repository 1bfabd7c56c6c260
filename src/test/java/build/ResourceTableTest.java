package build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import org.robolectric.RuntimeEnvironment;

import com.mb.library.app.App;
import com.mb.library.utils.WebStyleLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

    /** The first commit's androidx/lifecycle/runtime/R.java names the view-tree owner id by value: the table keeps it. */
    @Test
    public void viewTreeOwnerIdKeepsItsValue() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(androidx.lifecycle.runtime.R.id.view_tree_lifecycle_owner,
                context.getResources().getIdentifier("view_tree_lifecycle_owner", "id", context.getPackageName()));
        View view = new View(context);
        LifecycleOwner owner = () -> null;
        ViewTreeLifecycleOwner.set(view, owner);
        assertSame(owner, ViewTreeLifecycleOwner.get(view));
        assertSame(App.class, context.getClass());
    }

    /** With no downloaded style sheet, the deal page's style comes from the asset packed into the resource apk. */
    @Test
    public void dealStyleFallsBackToTheAssetStyleSheet() {
        String style = WebStyleLoader.getDealStyle(RuntimeEnvironment.getApplication());
        assertTrue(style, style.contains("img {"));
    }
}
