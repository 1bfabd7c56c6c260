/*
 * Hosts two alternative filter panels, a GeneralChannelFilterLayout and a
 * LocalChannelFilterLayout, and shows one of them according to the type given to setType. Data,
 * titles and events go to whichever panel that type selects: the general panel when
 * MedicalViewStyles.isBeautyCategory passes, the channel panel when isRealEstateOrLegal passes.
 * Call setType before setFilterData or setTextName, because both branch on the stored type.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.draleren.expressnews.shoppingguide.revision.view.GeneralChannelFilterLayout;

import java.util.List;

public class LocalAllCategoryLayout extends RelativeLayout {

    private GeneralChannelFilterLayout generalFilterLayout;
    private LocalChannelFilterLayout channelFilterLayout;

    /**
     * Tag clicks reach it through showItems and done clicks through showLoading; every call is
     * skipped while it is null.
     */
    private MedicalListView categoryListener;
    private String categoryType = "";


    private void onGeneralDoneClick(View view) {
        notifyDone();
    }

    private void onGeneralTagClick(View view) {
        dispatchCategoryList();
    }

    private void onChannelDoneClick(View view) {
        notifyDone();
    }


    private void onChannelTagClick(View view) {
        dispatchCategoryList();
    }

    /**
     * Done buttons on both panels end here, so a done click from either panel only asks the
     * listener to show loading.
     */
    private void notifyDone() {
        if (categoryListener != null) {
            categoryListener.showLoading();
        }
    }

    /**
     * For the channel panel this is the tag view's live displayed list, so the listener sees the
     * selection just made.
     */
    private void dispatchCategoryList() {
        if (categoryListener != null) {
            if (MedicalViewStyles.isBeautyCategory(categoryType)) {
                categoryListener.showItems(generalFilterLayout.getFilterCategoryList());
            } else if (MedicalViewStyles.isRealEstateOrLegal(categoryType)) {
                categoryListener.showItems(channelFilterLayout.getFilterCategoryList());
            }
        }
    }

    public LocalAllCategoryLayout(Context context) {
        super(context);
        initViews(context);
    }

    public LocalAllCategoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LocalAllCategoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Runs from every constructor. The inflated layout must contain both filter views under these
     * ids, because their listeners are attached right away.
     */
    protected void initViews(Context context) {
        //加载布局
        View.inflate(context, getLayoutResId(), this);

        generalFilterLayout = findViewById(R.id.local_menu_filter_all);
        generalFilterLayout.setOnDoneClickListener(view -> onGeneralDoneClick(view));
        generalFilterLayout.setOnTagClickListener(view -> onGeneralTagClick(view));

        channelFilterLayout = findViewById(R.id.local_filter_all);
        channelFilterLayout.setOnDoneClickListener(v -> onChannelDoneClick(v));
        channelFilterLayout.setOnTagClickListener(v -> onChannelTagClick(v));

    }

    /**
     * The general panel receives only oriList. The channel panel receives oriList as its reset
     * source and cList as the list it displays.
     */
    public void setFilterData(List<ChannelCategory.DestinationItem> oriList, List<ChannelCategory.DestinationItem> cList) {
        if (MedicalViewStyles.isBeautyCategory(categoryType)) {
            generalFilterLayout.setFilterCategoryList(oriList);
        } else if (MedicalViewStyles.isRealEstateOrLegal(categoryType)) {
            channelFilterLayout.setCategoryData(oriList, cList);
        }
    }

    public void setCategoryListener(MedicalListView medicalListView) {
        this.categoryListener = medicalListView;
    }

    protected int getLayoutResId() {
        return R.layout.local_all_category_layout;
    }

    public void setTextName(String name) {
        if (MedicalViewStyles.isRealEstateOrLegal(categoryType)) {
            channelFilterLayout.setTextName(name);
        }
    }

    /**
     * A type that passes neither check leaves both panels at their current visibility.
     */
    public void setType(String type) {
        categoryType = type;
        if (MedicalViewStyles.isBeautyCategory(categoryType)) {
            generalFilterLayout.setVisibility(VISIBLE);
            channelFilterLayout.setVisibility(GONE);
        } else if (MedicalViewStyles.isRealEstateOrLegal(categoryType)) {
            generalFilterLayout.setVisibility(GONE);
            channelFilterLayout.setVisibility(VISIBLE);
        }
    }
}
