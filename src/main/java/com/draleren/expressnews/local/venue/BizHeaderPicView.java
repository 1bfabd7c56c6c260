/*
 * Shows a venue's album as a horizontally paged header, wrapping a StretchPager whose adapter
 * builds one image page per DishAlbumItem. bindData feeds the items and venue in; the first call
 * also wires the pull indicator, page-change reporting and touch arbitration with the parent and
 * the slide-back activity. Page changes and picture taps go out through PicStatusListener. A tap
 * either opens the entry's video or hands the whole album to the photo preview screen, starting at
 * the tapped position.
 */
package com.draleren.expressnews.local.venue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ca.com.belvonor.android.R;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.AlbumEntry;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishAlbumItem;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.uis.stretch.StretchPager;

import stretch.StretchListener;

import java.util.ArrayList;

import deal.venue.widget.TrackingUtils;

public class BizHeaderPicView extends FrameLayout {


    /**
     * 下拉阀值
     */
    private static final int pullThreshold = (int) (70 * Resources.getSystem().getDisplayMetrics().density + 0.5);

    private PicStatusListener statusListener;
    /**
     * Last page reported by onPageSelected or read back at the end of bindData; the touch listener
     * uses it to treat the first page specially.
     */
    private int currentPosition;
    private Context context;
    private StretchPager pager;
    private PicPagerAdapter adapter;

    /**
     * Flips the pull arrow to 180 degrees around its centre; bindData sets fillAfter so the arrow
     * stays flipped after the animation ends.
     */
    private RotateAnimation arrowUpAnim = new RotateAnimation(0, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
    private RotateAnimation arrowDownAnim = new RotateAnimation(180.0f, 0, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);


    /**
     * 0 while the pull is within pullThreshold, 1 once past it; the stretch listener compares
     * against it so the tip text and arrow change only when the state actually switches.
     */
    private int pullState = 0;

    private int touchSlop;
    private boolean clickable = true;


    /**
     * Kept for openGallery, which converts it into the BusinessInfo attached to every preview
     * image.
     */
    private DealVenue venue;

    public BizHeaderPicView(Context context) {
        super(context);
        init(context);
    }

    public BizHeaderPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BizHeaderPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initPager();
    }

    private void initPager() {
        pager = new StretchPager(context);
        // Model 16 is the same value bindData checks before attaching the right-side refresh view.
        pager.setStretchModel(16);
        addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindData(ArrayList<DishAlbumItem> items, DealVenue venue) {
        // Null or empty input returns before venue, adapter or listener are touched, so the
        // previous album stays shown.
        if (items == null || items.size() <= 0) return;
        this.venue = venue;
        // Later calls only swap the adapter's items and reassign the adapter so the pager rebuilds
        // its pages; listeners are registered once, in the branch below.
        if (adapter != null) {
            adapter.setItems(items);
            pager.setAdapter(adapter);
        } else {
            adapter = new PicPagerAdapter(context, items);
            pager.setAdapter(adapter);
            if (pager.getStretchModel() == 16) {
                arrowUpAnim.setFillAfter(true);
                arrowUpAnim.setDuration(300);

                arrowDownAnim.setDuration(300);

                View view = LayoutInflater.from(context).inflate(R.layout.item_pager_right, null);
                pager.setRefreshView(null, view);
                pager.setOnStretchListener(new StretchListener() {
                    @Override
                    public void onStretching(int currentModel, int currentScrollY) {
                        if (1 == currentModel) {
                        } else if (currentModel == 16) {
                        }
                    }

                    @Override
                    public void onStretchChanged(int currentModel, int lastModel) {
                        if (1 == currentModel) {
                            // The absolute value of the second argument is measured against
                            // pullThreshold here and in the next branch.
                            pullState = Math.abs(lastModel) > pullThreshold ? 1 : 0;
                        } else if (16 == currentModel) {
                            int currentState = Math.abs(lastModel) > pullThreshold ? 1 : 0;
                            if (currentState != pullState) {
                                TextView tipsView = view.findViewById(R.id.tv_tips);
                                ImageView imageView = view.findViewById(R.id.iv_pull);
                                tipsView.setText(context.getResources().getString(currentState == 0 ? R.string.gd_pull_normal : R.string.gd_pull_refresh));
                                // 箭头翻转
                                if (currentState == 0 && pullState == 1) {
                                    imageView.startAnimation(arrowDownAnim);
                                } else if (currentState == 1) {
                                    imageView.startAnimation(arrowUpAnim);
                                }
                            }

                            pullState = currentState;
                        }
                    }

                    @Override
                    public void onStretchReleased(int currentModel) {
                        // Release always resets the state so the next pull starts below the
                        // threshold.
                        pullState = 0;
                        if (currentModel == 16) {
                            TextView tipsView = view.findViewById(R.id.tv_tips);
                            ImageView imageView = view.findViewById(R.id.iv_pull);

                            imageView.clearAnimation();
                            tipsView.setText(context.getResources().getString(R.string.gd_pull_normal));
                            // Triggers getItemPosition, which drops untagged fallback pages.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    onPageScrolled(position, 0, 0);
                    currentPosition = position;
                    if (statusListener != null) {
                        statusListener.onPicPageChanged(currentPosition, adapter.getCount());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            pager.setOnTouchListener(new OnTouchListener() {
                int downX;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Slide-back stays enabled only when the pager is on its first page,
                            // so swipes on later pages move the pager instead of closing the
                            // screen.
                            if (context instanceof SlideBackAppCompatActivity) {
                                boolean state = pager.getCurrentItem() == 0;
                                ((SlideBackAppCompatActivity) context).setSlideBackEnabled(state);
                            }
                            pager.getParent().requestDisallowInterceptTouchEvent(true);
                            downX = (int) event.getX();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // downX is reset to 0 on up and cancel, so a move with no recorded
                            // down takes its own x as the start.
                            if (downX == 0) {
                                downX = (int) event.getX();
                            }
                            int moveX = (int) event.getX();
                            int moveOffset = moveX - downX;
                            if (currentPosition == 0) {
                                // On the first page a move that is leftward or within touchSlop,
                                // e.g. 5px with an 8px slop, returns early and leaves the parent's
                                // intercept state as it was.
                                if (moveOffset <= touchSlop) {
                                    return false;
                                }
                                // Past the slop, the parent may intercept only while the low bit
                                // of the refresh model is clear; otherwise the pager keeps the
                                // gesture.
                                if ((pager.getRefreshModel() & 1) <= 0) {
                                    pager.getParent().requestDisallowInterceptTouchEvent(false);
                                } else {
                                    pager.getParent().requestDisallowInterceptTouchEvent(true);
                                }
                            } else {
                                pager.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            downX = 0;
                            if (context instanceof SlideBackAppCompatActivity) {
                                ((SlideBackAppCompatActivity) context).setSlideBackEnabled(true);
                            }
                            pager.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                    }
                    // Always false, so the pager still processes every event after this
                    // arbitration.
                    return false;
                }
            });
        }
        // Reports position and count after every non-empty bind, including rebinding with new
        // items.
        currentPosition = pager.getCurrentItem();
        if (statusListener != null) {
            statusListener.onPicPageChanged(currentPosition, adapter.getCount());
        }
    }

    /**
     * Read in instantiateItem, so it only affects pages created after the call.
     */
    public void setCanClick(boolean clickable) {
        this.clickable = clickable;
    }

    public void setOnPicStatusChange(PicStatusListener listener) {
        statusListener = listener;
    }

    public void setStretchModel(int model) {
        pager.setStretchModel(model);
    }

    public interface PicStatusListener {
        void onPicClick(int position);

        void onPicPageChanged(int position, int count);
    }

    private class PicPagerAdapter extends PagerAdapter {

        private final Context context;
        private ArrayList<DishAlbumItem> items;

        PicPagerAdapter(Context context, ArrayList<DishAlbumItem> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Null is ignored so the current list stays in place.
         */
        void setItems(ArrayList<DishAlbumItem> items) {
            if (items == null) return;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Item views carry their position as the tag; the fallback ImageView has none.
            Integer tag = (Integer) ((View) object).getTag();
            if (tag == null) {
                // Untagged pages are reported as gone so a notifyDataSetChanged recreates them;
                // tagged pages keep PagerAdapter's default of POSITION_UNCHANGED.
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            int childCount = container.getChildCount();
            // Removes only the child identical to the given object and stops at the first match.
            for (int i = 0; i < childCount; i++) {
                View childAt = container.getChildAt(i);
                if (childAt == object) {
                    container.removeView(childAt);
                    break;
                }
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Positions past the list or null entries fall through to an untagged ImageView that
            // is not added to the container.
            if (items != null && position < items.size()) {
                AlbumEntry entry = items.get(position);
                if (entry != null) {
                    String url = entry.getImageUrl();
                    View itemView = LayoutInflater.from(context).inflate(R.layout.view_biz_head_image, null);
                    ImageView imageView = itemView.findViewById(R.id.image_bg);
                    itemView.setTag(position);
                    ImageView videoImage = itemView.findViewById(R.id.image_video);
                    // The play overlay shows only for entries whose media type is exactly "video"
                    // and that have a non-empty video URL, the same test handleItemClick uses.
                    if (TextUtils.equals(entry.getMediaType(), "video") && !TextUtils.isEmpty(entry.getVideoUrl())) {
                        videoImage.setVisibility(VISIBLE);
                    } else {
                        videoImage.setVisibility(GONE);
                    }
                    // Null or empty URLs skip the scaling rewrite and go straight to the loader
                    // with the placeholder drawable.
                    if (!TextUtils.isEmpty(url)) {
                        url = ImageUrls.getScaledUrl(url, 1080, 0, 3);
                    }
                    GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_big, imageView, url);
                    if (clickable) {
                        itemView.setOnClickListener(v -> onItemViewClick(entry, position, v));
                    }
                    container.addView(itemView);
                    return itemView;
                }
            }
            return new ImageView(context);
        }

        private void onItemViewClick(AlbumEntry entry, int position, View v) {
            handleItemClick(entry, position);
        }

        private void handleItemClick(AlbumEntry entry, int position) {
            if (entry != null) {
                // Video entries open the player and skip both the listener and the gallery; every
                // other entry notifies the listener first, then opens the gallery.
                if (TextUtils.equals(entry.getMediaType(), "video") && !TextUtils.isEmpty(entry.getVideoUrl())) {
                    TrackingUtils.openVideo(context, entry.getVideoUrl(), entry.isOriginal());
                } else {
                    if (statusListener != null) {
                        statusListener.onPicClick(position);
                    }
                    // Casts the adapter's context to Activity, so the view must be created with an
                    // Activity context.
                    openGallery((Activity) context, items, venue, position);
                }
            }
        }

    }



    /** Opens the photo viewer on the business's album at a photo. */
    private static void openGallery(Activity activity, java.util.ArrayList<com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishAlbumItem> items,
                                    com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue venue, int position) {
        java.util.ArrayList<com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.LocalImageItem> images = new java.util.ArrayList<>();
        // Copies the venue into a BusinessInfo by serialising it to JSON and parsing it back, so
        // only fields whose JSON names match are carried over; a null venue leaves business null.
        com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.BusinessInfo business = venue == null ? null
                : com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(venue),
                com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.BusinessInfo.class);
        if (items != null) {
            // Each item, including a null one, yields one LocalImageItem, so preview indexes match
            // the pager positions; all of them share the same business object.
            for (com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishAlbumItem item : items) {
                com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.LocalImageItem image = new com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.LocalImageItem();
                image.imageTypes = item == null ? null : item.type;
                image.localImageBean = item;
                image.businessInfo = business;
                images.add(image);
            }
        }
        // The image list is handed over through this static field instead of the intent, so it
        // must be set before startActivity.
        com.draleren.expressnews.photo.BelvonorImagePreviewAct.albumImages = images;
        android.content.Intent intent = new android.content.Intent(activity, com.draleren.expressnews.photo.BelvonorImagePreviewAct.class);
        intent.putExtra("type", "dish.biz.album");
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }
}
