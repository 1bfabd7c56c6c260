/*
 * Renders the header of a lawyer introduction: the name, expertise tags, years in practice, and a
 * single-image pager with a page counter. The constructor wires the pager's page-change callback
 * to updateIndicator, so the counter follows paging. bindData then takes one NestedItem and shows
 * content only when both its businessInfo and its memberInfo are present.
 */
package com.draleren.expressnews.local.lawyer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.AlbumEntry;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishAlbumItem;
import com.draleren.expressnews.local.venue.BizHeaderPicView;

import java.util.ArrayList;

import me.next.tagview.BelvonorTagView;

import deal.venue.widget.BaseVenueView;

import model.NestedItem;

public class LawyerIntroductionHeaderView extends BaseVenueView {
    private BizHeaderPicView picPager;
    private BelvonorTagView<String> tagView;
    private TextView indicatorNumText;
    private TextView storeNameText;
    private TextView jobYearText;
    private View tagsLayout;

    LawyerIntroductionHeaderView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_lawyer_introduction_header;
    }

    private void initViews() {
        storeNameText = rootView.findViewById(R.id.venue_store_name);
        picPager = rootView.findViewById(R.id.pager);
        picPager.setStretchModel(0);
        // Besides setCanClick(false), the onPicClick callback below is empty, so picture taps
        // trigger nothing from this view.
        picPager.setCanClick(false);
        picPager.setOnPicStatusChange(new BizHeaderPicView.PicStatusListener() {
            @Override
            public void onPicPageChanged(int pos, int size) {
                updateIndicator(pos, size);
            }

            @Override
            public void onPicClick(int pos) {
            }
        });
        indicatorNumText = rootView.findViewById(R.id.txt_indicator_num);
        tagView = rootView.findViewById(R.id.tagview_feature);
        // On this platform, setOnClickListener marks a view clickable even with a null listener,
        // so the content layout takes taps without acting on them.
        rootView.findViewById(R.id.layout_content).setOnClickListener(null);
        tagsLayout = rootView.findViewById(R.id.layout_tags);
        jobYearText = rootView.findViewById(R.id.text_job_year);
    }

    /**
     * Binder for the tag view. It casts each tag cell to TextView and shows the tag string, so a
     * cell that is not a TextView would throw ClassCastException.
     */
    private static void setTextOf(View targetView, String viewName) {
        TextView textView = (TextView) targetView;
        textView.setText(viewName);
    }

    private void updateIndicator(int pos, int size) {
        // Position is zero-based, so pos 0 with size 3 reads "1/3". With size 1 the counter is
        // hidden, because a single picture needs no counter.
        indicatorNumText.setText(String.format("%s/%s", String.valueOf(pos + 1), String.valueOf(size)));
        indicatorNumText.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindData(NestedItem item) {
        if (item == null || item.businessInfo == null
                || item.memberInfo == null) {
            // A missing item, business info or member info all take this early exit, which leaves
            // previously bound text untouched.
            setContentVisible(false);
            return;
        }

        setContentVisible(true);
        storeNameText.setText(item.memberInfo.name);
        // Tags show only when the expertise list is non-null and non-empty. The binder is set
        // again on every bind before the tags are replaced.
        if (item.memberInfo.expertiseList != null && item.memberInfo.expertiseList.size() > 0) {
            tagsLayout.setVisibility(View.VISIBLE);
            tagView.setOnBindViewDataListener((targetView, dataInList) -> setTextOf(targetView, dataInList));
            tagView.setTags(item.memberInfo.expertiseList);
        } else {
            tagsLayout.setVisibility(View.GONE);
        }

        // The pager always gets a one-entry list built from the member's image. If the pager
        // reports that size, updateIndicator hides the counter.
        ArrayList<DishAlbumItem> entryList = new ArrayList<>();
        DishAlbumItem entry = new DishAlbumItem();
        entry.setImageUrl(item.memberInfo.image);
        entryList.add(entry);
        picPager.bindData(entryList, item.businessInfo);

        // careerAge is concatenated with an empty string, so a value of 5 is inserted as "5" into
        // the fixed template.
        jobYearText.setText(String.format("执业%s年", "" + item.memberInfo.careerAge));
    }
}
