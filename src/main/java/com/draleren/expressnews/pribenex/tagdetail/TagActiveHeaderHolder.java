/*
 * Builds and fills the header shown for an activity tag. The constructor inflates the layout once,
 * finds its views, sets up a one-row related-item list and prepares the logo image options.
 * bindActive then fills the header from an ActivityTag: logo, three counters, status tip, title
 * texts, and the first related item, with the list height set by hand. It also stores the tag in
 * activeInfo, which onClick reads to open the detail or the full-list screen. Taps on the related
 * row go to a guide or deal deep link.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.RecyclerViewUtils;

import display.DensityUtils;

import tags.ActivityTag;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import app.image.ImageUrls;
import app.text.TagSpanBuilder;

import java.util.ArrayList;

import related.RelatedItem;

public class TagActiveHeaderHolder implements View.OnClickListener{

    private final Context context;
    private View rootView;
    private View headerView;
    private ImageView logoView;
    /**
     * Slots follow the order used in bindActive: 0 gets the post count, 1 the guide count, 2 the
     * view count.
     */
    private final TextView[] countViews = new TextView[3];
    private TextView tagNameView;
    private TextView tipView;
    private TextView subtitleView;
    private TextView descriptionView;
    private View contentLayout;

    private View relatedLayout;
    private ListView relatedList;
    private TextView moreView;
    public RelatedListAdapter relatedAdapter;
    /**
     * Null until bindActive runs, and onClick does nothing while it is null.
     */
    private ActivityTag activeInfo;

    private RequestOptions imageOptions;

    /**
     * The same list instance is handed to the adapter; bindActive clears it and adds at most one
     * item, the first relation.
     */
    private final ArrayList<RelatedItem> relations = new ArrayList<>();

    public TagActiveHeaderHolder(Context context) {
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with no parent, so the caller must attach getRootView() somewhere before it is
        // shown.
        rootView = LayoutInflater.from(context).inflate(R.layout.tagheaderview_v2_active, null);
        headerView = rootView.findViewById(R.id.btn_active_header);
        logoView = rootView.findViewById(R.id.active_logo);

        countViews[0] = rootView.findViewById(R.id.tv1_num);
        countViews[1] = rootView.findViewById(R.id.tv2_num);
        countViews[2] = rootView.findViewById(R.id.tv3_num);

        tagNameView = rootView.findViewById(R.id.active_tag_name);
        tipView = rootView.findViewById(R.id.active_tag_tip);
        subtitleView = rootView.findViewById(R.id.active_tag_subtitle);

        descriptionView = rootView.findViewById(R.id.active_description);

        contentLayout = rootView.findViewById(R.id.header_active_content_layout);

        relatedLayout = rootView.findViewById(R.id.ll_related_discount);
        relatedList = rootView.findViewById(R.id.lv_related_discount);
        moreView = rootView.findViewById(R.id.tv_related_more);

        relatedAdapter = new RelatedListAdapter(this.context, relations);
        relatedList.setAdapter(relatedAdapter);
        relatedList.setFooterDividersEnabled(false);
        relatedList.setDivider(new ColorDrawable(this.context.getResources().getColor(R.color.line_color_eb)));
        relatedList.setDividerHeight(RecyclerViewUtils.dpToPxRounded(1));

        headerView.setOnClickListener(this);
        moreView.setOnClickListener(this);

        // The same store icon covers loading, a failed load and a null URL.
        imageOptions = new RequestOptions()
                .placeholder(R.drawable.store_icon)
                .error(R.drawable.store_icon)
                .fallback(R.drawable.store_icon);
        // The image is first scaled to fit inside the view and then given 3dp rounded corners.
        // transform returns the base options type, hence the cast back.
        imageOptions = (RequestOptions) imageOptions
                .transform(new CenterInside(),
                        new RoundedCorners(ScreenUtils.dpToPx(context, 3f)));
    }
    /**
     * position indexes activity.getRelations(), not the displayed list; the two line up because
     * only the first relation is shown. Only the "guide" and "deal" types do anything, and a null
     * payload is ignored.
     */
    private void onRelationClick(ActivityTag activity, AdapterView parent, View v, int position, long id) {
        RelatedItem item = activity.getRelations() != null ? (RelatedItem) activity.getRelations().get(position) : null;
        if (item != null) {
            if ("guide".equals(item.type)) {
                ShoppingGuideItem guideInfo = item.getObj(ShoppingGuideItem.class);
                if (guideInfo != null) {
                    DeepLinkRouter.openPribeNex(this.context, guideInfo, null);
                }
            } else if ("deal".equals(item.type)) {
                DealInfo2 dealInfo = item.getObj(DealInfo2.class);
                if (dealInfo != null) {
                    DeepLinkRouter.openDealById(this.context, dealInfo.dealId, null);
                }
            }
        }
    }
    /**
     * A count of 12 shows "12 " plus the unit as two styled segments, each taking the matching
     * index of colors, bgColors and sizes. Zero or a negative count hides the view.
     */
    private void setCountText(int count, TextView textView, String unit, int[] colors, int[] bgColors, int[] sizes) {
        if (count > 0) {
            textView.setVisibility(View.VISIBLE);
            String[] contents = new String[]{count + " ", unit};
            textView.setText(TagSpanBuilder.buildColoredSegments(this.context, contents, colors, bgColors, sizes));
        } else {
            textView.setVisibility(View.GONE);
        }
    }
    /**
     * Builds a fresh row for each adapter item and measures it with an unspecified spec to get its
     * natural height. The heights are summed and the sum becomes the list's height, so every row
     * is laid out at full size. Dividers are not counted, which makes no difference with one row.
     * The cast requires the list's parent to be a LinearLayout.
     */
    private void measureListHeight() {
        int count = relatedAdapter.getCount();
        int h = 0;
        for (int i = 0; i < count; ++i) {
            final View itemView = relatedAdapter.getView(i, null, relatedList);
            itemView.measure(0, 0);
            h += itemView.getMeasuredHeight();
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relatedList.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = h;
        relatedList.setLayoutParams(lp);
    }

    public View getTitleView() {
        return tagNameView;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * A null tag still replaces activeInfo, which disables the header clicks, but the views keep
     * their previous content.
     */
    public void bindActive(ActivityTag activeInfo) {
        this.activeInfo = activeInfo;
        String iconUrl;

        if (activeInfo != null) {
            iconUrl = ImageUrls.getCroppedUrl(activeInfo.getEliteImage(), 320, 1);
            GlideImageLoader.loadIntoContextWithRequest(context, logoView, iconUrl, imageOptions);

            // In each array the first entry styles the number and the second styles the unit; a
            // background of 0 is passed for both.
            int[] bgColors = {0,0};
            int[] colors = {R.color.text_color_33, R.color.text_color_99};
            int[] textSizes = {(int) context.getResources().getDimension(R.dimen.sp15),
                    (int) context.getResources().getDimension(R.dimen.sp12)};
            setCountText(activeInfo.getPostNum(), countViews[0], "晒货",
                    colors, bgColors, textSizes);
            setCountText(activeInfo.getGuideNum(), countViews[1], "文章",
                    colors, bgColors, textSizes);
            setCountText(activeInfo.getViewNum(), countViews[2], "看过",
                    colors, bgColors, textSizes);

            // When the state is empty the tip stays visible with its text and background from the
            // previous bind.
            tipView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(activeInfo.getState())) {
                tipView.setText(activeInfo.getState());
                // A string switch throws NullPointerException on null, so the state type must be
                // set whenever the state is non-empty. "blue" and any unknown value use the green
                // background, and "red" uses the orange one.
                switch (activeInfo.getStateType()) {
                    case "gray": // 灰色
                        tipView.setBackgroundResource(R.drawable.bg_activetips_shape_gray);
                        break;
                    case "blue": // 蓝色
                        tipView.setBackgroundResource(R.drawable.bg_activetips_shape_green);
                        break;
                    case "red": // 红色
                        tipView.setBackgroundResource(R.drawable.bg_activetips_shape_orange);
                        break;
                    default:
                        tipView.setBackgroundResource(R.drawable.bg_activetips_shape_green);
                        break;
                }
            }

            tagNameView.setText("# " + activeInfo.getTitle() + " #");
            subtitleView.setText(activeInfo.getSubTitle());
            descriptionView.setText(activeInfo.getDescription());

            String state = activeInfo.getState();
            // The content block is visible only for one of these two state strings; a null or
            // other state hides it.
            if ("进行中".equals(state) ||
                    "going".equals(state)) {
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.GONE);
            }

            // Only one row is shown, but total counts every relation. With 5 relations the list
            // shows the first and the more label shows 5.
            relations.clear();
            int total = 0;
            if (activeInfo.getRelations() != null && activeInfo.getRelations().size() > 0) {
                total = activeInfo.getRelations().size();
                relatedLayout.setVisibility(View.VISIBLE);
                relations.add((RelatedItem) activeInfo.getRelations().get(0));
            } else {
                relatedLayout.setVisibility(View.GONE);
            }
            if (total > 1) {
                moreView.setVisibility(View.VISIBLE);
                Drawable rightDrawable = context.getResources().getDrawable(R.drawable.icon_arrow_right_s2_b);
                int size = (int) moreView.getTextSize();
                // The arrow is clamped to the text size per side. With a 36px text size a 48x48
                // drawable gets 36x36 bounds and a 24x24 one keeps its size.
                rightDrawable.setBounds(0, 0,
                        rightDrawable.getIntrinsicWidth() > size ? size : rightDrawable.getIntrinsicWidth(),
                        rightDrawable.getIntrinsicHeight() > size ? size : rightDrawable.getIntrinsicHeight());
                moreView.setCompoundDrawablePadding(DensityUtils.dpToPx(6.0f));
                moreView.setCompoundDrawables(null, null, rightDrawable, null);
                moreView.setText("查看全部" + total + "条推荐");
            } else {
                moreView.setVisibility(View.GONE);
            }

            // The list is refreshed before it is measured, so measureListHeight builds rows from
            // the new data.
            relatedAdapter.setItems(relations);
            relatedAdapter.notifyDataSetChanged();
            measureListHeight();

            moreView.setOnClickListener(this);
            // The lambda captures the tag passed to this call, so row taps always resolve against
            // the most recent bind.
            relatedList.setOnItemClickListener((parent, v, position, id) ->
                    onRelationClick(activeInfo, parent, v, position, id));
        }
    }

    /**
     * Both targets get the tag title and the type "activity" as extras; a tap before any bind is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_active_header) {
            if (activeInfo != null) {
                Intent intent = new Intent(context, TagActiveDetailAct.class);
                intent.putExtra("flagtagname", activeInfo.getTitle());
                intent.putExtra("type", "activity");
                context.startActivity(intent);
            }
        } else if (id == R.id.tv_related_more) {
            if (activeInfo != null) {
                Intent intent = new Intent(context, TagDiscountAct.class);
                intent.putExtra("flagtagname", activeInfo.getTitle());
                intent.putExtra("type", "activity");
                context.startActivity(intent);
            }
        }
    }
}
