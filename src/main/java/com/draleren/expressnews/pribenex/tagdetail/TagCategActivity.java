/*
 * Hosts a DealListFragment for one deal category, passed as the Parcelable "category" extra, and
 * uses the category's name as the title. onCreate reads the category and title, runs initViews and
 * then adds the list fragment to content_frame, or shows one already restored there. If the extra
 * is missing or is not a DealCategory, the fragment gets a null category and the title stays null.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.home.DealListFragment;

public class TagCategActivity extends SlideBackAppCompatActivity {
    FragmentManager fragmentManager;
    DealListFragment listFragment;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tagcategoryactivity);

        DealCategory category = null;
        Parcelable obj = getIntent().getParcelableExtra("category");
        if (obj instanceof DealCategory) {
            category = (DealCategory) obj;
            title = category.getName_ch();
        }
        initViews(0);
        fragmentManager = getSupportFragmentManager();
        // Looking the fragment up by its container id finds one restored with the activity, so
        // recreation shows it again rather than adding a second list.
        listFragment = (DealListFragment) fragmentManager.findFragmentById(R.id.content_frame);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (listFragment == null) {
            listFragment = DealListFragment.newInstance(category);
            fragmentTransaction.add(R.id.content_frame, listFragment);
        } else {
            fragmentTransaction.show(listFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    protected void initTitleBar() {
        // The back icon on the left is handled by onLeftTitleClick, which finishes the activity.
        titleView.setLeftImageRes(R.drawable.title_icon_back_pink);
        titleView.setCenterText(title);
    }
}
