/*
 * Vertical filter panel with a title, a LocalChannelCustomTagView in full mode, and reset and done
 * buttons. The tag view reports each selection change through hideLoading; the panel then enables
 * the reset button from the checked count and passes the event on to the tag click listener. Reset
 * and done clicks also notify the optional FilterTrackListener. The reset button is enabled only
 * while at least one tag is checked.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;

import java.util.List;

import filter.FilterTrackListener;

public class LocalChannelFilterLayout extends LinearLayout {
    private TextView nameText;
    private TextView resetButton;
    private TextView doneButton;
    private LocalChannelCustomTagView tagView;
    private OnClickListener tagClickListener;
    private OnClickListener doneClickListener;
    private FilterTrackListener trackListener;


    private void onResetClick(View view) {
        handleReset();
    }

    private void onDoneClick(View view) {
        handleDone();
    }

    /**
     * Item clicks and reset both come here. The tag click listener receives this layout, not the
     * tapped tag.
     */
    private void onTagSelected() {
        setResetEnabled(tagView.getSelectedCount());
        if (tagClickListener != null) {
            tagClickListener.onClick(this);
        }
    }

    /**
     * The done listener runs before the tracking listener's onConfirm.
     */
    private void handleDone() {
        if (doneClickListener != null) {
            doneClickListener.onClick(this);
        }
        FilterTrackListener track = this.trackListener;
        if (track != null) {
            track.onConfirm();
        }

    }

    /**
     * onTagSelected runs after the restore, so the checked count of the restored original list
     * overrides the zero set first, and the listener sees the reset list.
     */
    private void handleReset() {
        setResetEnabled(0);
        tagView.refreshList();
        onTagSelected();
        FilterTrackListener track = this.trackListener;
        if (track != null) {
            track.onClear();
        }
    }

    private void setResetEnabled(int count) {
        resetButton.setEnabled(count > 0);
    }


    public LocalChannelFilterLayout(Context context) {
        super(context);
        initViews(context);
    }

    public LocalChannelFilterLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LocalChannelFilterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    protected void initViews(Context context) {
        // 设置方向
        setOrientation(VERTICAL);
        //加载布局
        View.inflate(context, getLayoutResId(), this);

        tagView = findViewById(R.id.local_tag_view);
        // Full mode is set before any data arrives, so setOriData only stores the original list
        // and no trailing view is created.
        tagView.setIsAll(true);
        // Of these callbacks the tag view calls only showEmpty, from the trailing view that full
        // mode omits, and hideLoading, which is the one handled here.
        tagView.setCategoryListener(new MedicalListView() {
            @Override
            public void showEmpty() {
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
                onTagSelected();
            }

            @Override
            public void showItems(List<ChannelCategory.DestinationItem> list) {

            }
        });

        resetButton = findViewById(R.id.btn_reset_filter);
        resetButton.setOnClickListener(v -> onResetClick(v));
        doneButton = findViewById(R.id.btn_done);
        doneButton.setOnClickListener(v -> onDoneClick(v));

        setResetEnabled(tagView.getSelectedCount());
        nameText = findViewById(R.id.text_name);
    }

    /**
     * Returns the tag view's live displayed list, not a copy.
     */
    public List<ChannelCategory.DestinationItem> getFilterCategoryList() {
        return tagView.getListData();
    }

    /**
     * The original list is stored first as the reset source, then sData is shown, and the reset
     * button follows its checked count.
     */
    public void setCategoryData(List<ChannelCategory.DestinationItem> oriList, List<ChannelCategory.DestinationItem> sData) {
        tagView.setOriData(oriList);
        tagView.setListData(sData);
        setResetEnabled(tagView.getSelectedCount());
    }

    protected int getLayoutResId() {
        return R.layout.local_channel_filter_layout;
    }


    public void setOnDoneClickListener(OnClickListener listener) {
        doneClickListener = listener;
    }

    public void setOnTagClickListener(OnClickListener listener) {
        tagClickListener = listener;
    }

    public void setTextName(String name) {
        nameText.setText(name);
    }

    public void setTrackListener(FilterTrackListener trackListener) {
        this.trackListener = trackListener;
    }
}
