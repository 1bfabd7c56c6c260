/*
 * Shows a list of device identifiers, each of which can be copied through DebugModeIdAdapter.
 * onCreate inflates the binding, adjusts the title for the status bar, sets context and then calls
 * initPage(0). initTitleView and initView read binding and context, so both must be set by then.
 * initView wires the RecyclerView to an adapter that shares idList, and loadIds appends the rows
 * and notifies the adapter.
 */
package com.draleren.expressnews.more.debug;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.belvonor.android.databinding.ActivityDebugModeIdBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.user.IdNamePair;

import com.mb.library.utils.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import ads.AdIdProvider;

public class DebugModeIdActivity extends SlideBackAppCompatActivity {
    private Context context;
    RecyclerView recyclerView;

    private DebugModeIdAdapter idAdapter;

    /**
     * Shared by reference with idAdapter; rows appear by appending here and calling
     * notifyDataSetChanged.
     */
    private List<IdNamePair> idList = new ArrayList<>();

    private ActivityDebugModeIdBinding binding;

    @Override
    protected void initTitleView() {
        // titleBar is taken from the binding here, so binding must already be inflated.
        titleBar = binding.topTitle;
        titleBar.setCenterText("Debug Menu Id");
        titleBar.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    protected void initView() {
        recyclerView = binding.recyclerView;

        int marginVertical = getResources().getDimensionPixelSize(R.dimen.pad10);
        idAdapter = new DebugModeIdAdapter(context, idList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        DmDividerItemDecoration verticalDecoration = new DmDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // Each divider gets only a bottom inset of pad10.
        verticalDecoration.setInsets(0, 0, 0, marginVertical);
        recyclerView.addItemDecoration(verticalDecoration);
        recyclerView.setAdapter(idAdapter);

        loadIds();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityDebugModeIdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (ScreenUtils.hasStatusBarHeight(this)) {
            View titleLayout = binding.topTitleLayout;
            ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
            layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusBar(true);
        }

        // Set before initPage(0) because initView passes context to the adapter, the layout
        // manager and the divider.
        this.context = this;
        initPage(0);

    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    /**
     * Appends the device ID row and then the ad ID row. Each call adds two more rows and clears
     * nothing.
     */
    private void loadIds() {
        //udid
        IdNamePair udid = new IdNamePair();
        udid.setIdName("udid：");
        udid.setId(DeviceInfo.getDeviceId(context));
        idList.add(udid);

        //idfa
        IdNamePair idfa = new IdNamePair();
        idfa.setIdName("idfa：");
        String idfaStr = AdIdProvider.getAdId(context);
        idfa.setId(idfaStr);
        idList.add(idfa);

        // The adapter holds idList itself, so this notify is what makes the new rows show.
        idAdapter.notifyDataSetChanged();
    }

}
