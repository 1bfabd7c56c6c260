/*
 * Debug settings screen that reuses the server manager layout with its add button hidden, showing
 * one toggle row per code in items. Code 0 switches whether the home page local category is
 * hidden. ConfigAdapter titles each row from the current setting. A tap flips the setting through
 * toggleHomeCategory, sends a local broadcast, redraws the row, and blocks further taps for three
 * seconds through clickable.
 */
package com.draleren.expressnews.more.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.more.set.AppSettings;

public class SysConfigManagerActivity extends SlideBackAppCompatActivity {

    RecyclerView recyclerView;
    ConfigAdapter adapter;
    /**
     * Setting codes, one row each. Only code 0 is handled by the bind and toggle switches.
     */
    int[] items = { 0 };
    /**
     * Tap lock shared by all rows. It is false from a toggle until enableClick runs.
     */
    boolean clickable = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_manager);

        if(ScreenUtils.hasStatusBarHeight(this)){
            View titleBar = findViewById(R.id.title_bar);
            ViewGroup.LayoutParams titleBarLayoutParams = titleBar.getLayoutParams();
            titleBarLayoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0,getStatusBarHeight(),0,0);
            setStatusBarImmersive(true);
        }

        // INVISIBLE hides the shared layout's add button but keeps its space in the title bar.
        findViewById(R.id.btn_add).setVisibility(View.INVISIBLE);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("参数设置");
        recyclerView = (RecyclerView) findViewById(R.id.server_recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DmDividerItemDecoration(this, DmDividerItemDecoration.VERTICAL, R.drawable.bg_recycleview_divider));

        adapter = new ConfigAdapter();
        recyclerView.setAdapter(adapter);
    }

    void toggleHomeCategory(int item) {
        // Unknown codes change nothing.
        switch (item) {
            case 0: {
                boolean isLocalHidden = AppSettings.isLocalCategoryHidden(getApplicationContext());
                AppSettings.setLocalCategoryHidden(getApplicationContext(), !isLocalHidden);
                break;
            }
        }
    }

    class ConfigAdapter extends RecyclerView.Adapter<ConfigAdapter.ConfigViewHolder> {

        private void enableClick() {
            clickable = true;
        }

        private void onToggleClick(int item, int position, View view) {
            if (clickable) {
                clickable = false;
                toggleHomeCategory(item);
                // Sent through LocalBroadcastManager, so only receivers in this process that
                // register this exact action hear of the change.
                Intent intent = new Intent("HOME.CATEGORY.HIDE.LOCAL.IS.CHANGED");
                LocalBroadcastManager.getInstance(SysConfigManagerActivity.this).sendBroadcast(intent);
                // The row is redrawn so that its title reads the new state back from AppSettings.
                notifyItemChanged(position);
                // block repeated toggles for a few seconds
                SysConfigManagerActivity.this.handler.postDelayed(this::enableClick, 3000L);
            }
        }

        class ConfigViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            AppCompatCheckedTextView checkedView;

            public ConfigViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.item);
                checkedView = itemView.findViewById(R.id.item_env_select);
            }
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        @NonNull
        @Override
        public ConfigViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(SysConfigManagerActivity.this)
                    .inflate(R.layout.listitem_server, parent, false);

            return new ConfigViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull ConfigViewHolder holder, int position) {
            try {
                int item = items[position];
                // An unknown code leaves the title empty.
                String title = "";
                switch (item) {
                    case 0: {
                        boolean isLocalHidden = AppSettings.isLocalCategoryHidden(getApplicationContext());
                        title = "折扣首页Local分类：" + (isLocalHidden ? "已隐藏" : "可显示");
                        break;
                    }
                }
                holder.titleText.setText(title);

                // Only the title text reacts to taps, not the whole row, and it passes this row's
                // code and position to the toggle.
                holder.titleText.setOnClickListener(v -> {
                    onToggleClick(item, position, v);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
