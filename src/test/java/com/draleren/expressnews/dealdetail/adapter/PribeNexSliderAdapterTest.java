/*
 * Builds the posts slider adapter on a bare activity and gives it a one-entry list whose only post
 * is null. It then creates and binds the cell at position 0 by hand, taps it, and checks that no
 * activity was started.
 */
package com.draleren.expressnews.dealdetail.adapter;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The posts slider of a collection deal: a cell whose post is missing opens nothing when tapped. */
@RunWith(RobolectricTestRunner.class)
public class PribeNexSliderAdapterTest {

    @Test
    public void tapOnACellWithoutItsPostOpensNothing() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        PribeNexSliderAdapter adapter = new PribeNexSliderAdapter(screen, "dealheji");
        ArrayList<PribeNex> posts = new ArrayList<>();
        posts.add(null);
        adapter.setMoonShows(posts);
        // The view type comes from position 0, so the holder is the one the adapter would build
        // for the null entry; the RecyclerView only serves as the parent.
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(cell, 0);
        cell.itemView.performClick();
        // getNextStartedActivity returns null only if the tap started no activity, so any
        // navigation from the null post fails here.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
