/*
 * Shows a full-screen list of a venue's service tags, which start passes in through the "data"
 * extra and BusinessServiceListAdapter renders. onCreate must set the content view before calling
 * initView, because initView looks up title_back and recycler_view.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ServiceTag;
import com.mb.library.ui.slideback.TopSlideBackAppCompatActivity;

import java.util.ArrayList;

public class BusinessServiceListActivity extends TopSlideBackAppCompatActivity {

    /**
     * The list travels as a Serializable extra. The new screen slides in from the bottom, with no
     * exit animation for the calling screen.
     */
    public static void start(Activity context, ArrayList<ServiceTag> serviceList){
        Intent intent = new Intent(context, BusinessServiceListActivity.class);
        intent.putExtra("data", serviceList);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    @Override
    protected void initView() {
        ArrayList<ServiceTag> data = null;
        if (getIntent() != null) {
            data = (ArrayList<ServiceTag>) getIntent().getSerializableExtra("data");
        }
        // A missing or empty list closes the screen at once with finishDirectly, before any views
        // are wired, so nothing is drawn.
        if (data == null || data.size() <= 0) {
            finishDirectly();
            return;
        }
        findViewById(R.id.title_back).setOnClickListener(this::onBackClick);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        BusinessServiceListAdapter adapter = new BusinessServiceListAdapter(this);
        adapter.setItems(data);
        recyclerView.setAdapter(adapter);
        setSlideScrollView(recyclerView);
    }

    private void onBackClick(View v) {
        finishWithSlide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_service_list);
        initView();
    }
}
