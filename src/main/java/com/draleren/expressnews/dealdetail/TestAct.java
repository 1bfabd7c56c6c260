/*
 * A test screen that fills a ViewPager with pages built by SpPagerItem and shows the first one.
 * Each loop pass advances i three times, so the bound of 90 gives 30 pages.
 */
package com.draleren.expressnews.dealdetail;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetailSp;
import ca.com.belvonor.android.R;

import java.util.ArrayList;

public class TestAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_pageview);
        ViewPager mHorizontalScrollView = (ViewPager) findViewById(R.id.sp_scroll);
        ArrayList<View> aViews = new ArrayList<>();
        DealDetailSp aSp1 = null;
        DealDetailSp aSp2 = null;
        DealDetailSp aSp3 = null;
        // one page per three items
        for(int i = 0; i < 90; ){
            i++;
            if(i < 90){

            }
            i++;
            if(i < 90){

            }
            i++;
            // Each page gets three null items, since the empty if-blocks assign nothing.
            aViews.add(new SpPagerItem(TestAct.this).getView(aSp1, aSp2, aSp3));
        }
        mHorizontalScrollView.setAdapter(new SpPageAdapter(aViews));
        mHorizontalScrollView.setCurrentItem(0);

    }
}
