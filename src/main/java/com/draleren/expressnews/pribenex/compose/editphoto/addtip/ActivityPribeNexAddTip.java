/*
 * Keeps an ordered list of photos (images) beside a list of EditInfo records (editInfos), shows
 * the photo at index current with its labels laid over it, and hands both lists on as JSON.
 * readIntent fills the lists from the post editor's extras and/or appends a new photo from
 * image_uri. showImage clamps current, loads the photo and rebuilds the label views from tipsOf.
 * The touch listener records the last press as a fraction of the photo view, and the label
 * returned by the search screen is pinned there on the current photo. onSaveInstanceState writes
 * the same JSON keys, which onCreate reads back.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexLabel;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.draleren.expressnews.pribenex.compose.post.PribeNexPostActivity;
import com.draleren.expressnews.pribenex.tipview.ImageTipItem;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ca.com.belvonor.android.R;

/**
 * The label editor of a post's photos. It gets a new cropped photo ("image_uri", from the photo
 * wall) or the post's photos with their labels ("tip_image_list", "tip_image_edit_info_list",
 * "tip_image_click_pos" from the post editor). A tap on the photo opens the label search and pins
 * the picked label where the photo was tapped; a tap on a label removes it. "Next" hands the photos
 * to the post editor under the same extras.
 */
public class ActivityPribeNexAddTip extends AppCompatActivity {

    /** The local files of one photo: the copy being edited and its filtered version. */
    public static class EditInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public String mNewPath;
        public String mFilteredPath;
        /**
         * next() replaces this list with the photo's current labels before the lists are passed
         * on.
         */
        public List<PribeNexLabel> mPribeNexTipList = new ArrayList<>();
        /** Where the photo was taken, when known. */
        public Coordinates mGpsLocation;
    }

    private static final int REQUEST_SEARCH_TIP = 1;

    private final ArrayList<ImageTipItem> images = new ArrayList<>();
    private final ArrayList<EditInfo> editInfos = new ArrayList<>();
    /**
     * Index in images of the shown photo; showImage keeps it within 0..size-1.
     */
    private int current;
    /**
     * Set when tip_image_list was present. next() then brings the existing post editor back to the
     * top instead of stacking a new one.
     */
    private boolean fromPostEditor;
    /**
     * The last press as a fraction of the view's width and height. It starts at the centre, so a
     * label gets a place even if no press was recorded.
     */
    private float touchX = 0.5f;
    private float touchY = 0.5f;

    private ImageView imageView;
    private FrameLayout tipLayer;
    private TextView pageText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pribenex_add_tip);
        imageView = findViewById(R.id.tip_image);
        tipLayer = findViewById(R.id.tip_layer);
        pageText = findViewById(R.id.tip_page);
        findViewById(R.id.tip_back).setOnClickListener(v -> finish());
        findViewById(R.id.tip_next).setOnClickListener(v -> next());
        findViewById(R.id.tip_prev_image).setOnClickListener(v -> showImage(current - 1));
        findViewById(R.id.tip_next_image).setOnClickListener(v -> showImage(current + 1));
        initTouch();
        // Saved state is read instead of the intent because it holds the same keys, written by
        // onSaveInstanceState.
        readIntent(savedInstanceState != null ? savedInstanceState : getIntent().getExtras());
        showImage(current);
    }

    private void readIntent(Bundle extras) {
        if (extras == null) {
            return;
        }
        String listJson = extras.getString("tip_image_list");
        if (!TextUtils.isEmpty(listJson)) {
            fromPostEditor = true;
            List<ImageTipItem> list = JSON.parseArray(listJson, ImageTipItem.class);
            if (list != null) {
                images.addAll(list);
            }
            String infoJson = extras.getString("tip_image_edit_info_list");
            if (!TextUtils.isEmpty(infoJson)) {
                List<EditInfo> infos = JSON.parseArray(infoJson, EditInfo.class);
                if (infos != null) {
                    editInfos.addAll(infos);
                }
            }
            // A negative position becomes 0. A position past the end is clamped later by
            // showImage.
            current = Math.max(0, extras.getInt("tip_image_click_pos", 0));
        }
        String imageUri = extras.getString("image_uri");
        // A new photo is appended after any photos from the post editor and becomes the shown one.
        if (!TextUtils.isEmpty(imageUri)) {
            ImageTipItem item = new ImageTipItem();
            item.setImagePath(imageUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes bounds only, so the size is read without loading pixels. If decoding fails,
            // outWidth and outHeight are -1, and the size is stored as 0.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageUri, options);
            item.setWidth(Math.max(options.outWidth, 0));
            item.setHeight(Math.max(options.outHeight, 0));
            images.add(item);
            EditInfo info = new EditInfo();
            info.mNewPath = imageUri;
            info.mGpsLocation = readGpsLocation(imageUri);
            editInfos.add(info);
            current = images.size() - 1;
        }
    }

    /** The place stored in the photo's EXIF data, or null. */
    private static Coordinates readGpsLocation(String path) {
        try {
            androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(path);
            // getLatLong gives null when the photo has no GPS tags. Index 0 is latitude and index
            // 1 is longitude.
            double[] latLon = exif.getLatLong();
            if (latLon != null) {
                Coordinates coordinates = new Coordinates();
                coordinates.setLat(latLon[0]);
                coordinates.setLon(latLon[1]);
                return coordinates;
            }
        } catch (Exception e) {
            // no readable EXIF data
        }
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTouch() {
        imageView.setOnTouchListener((v, event) -> {
            // Only the press point is recorded, divided by the view size. A press at (270, 480) on
            // a 1080x960 view gives (0.25, 0.5). Returning false lets the click listener still
            // fire and open the search.
            if (event.getAction() == MotionEvent.ACTION_DOWN && v.getWidth() > 0 && v.getHeight() > 0) {
                touchX = event.getX() / v.getWidth();
                touchY = event.getY() / v.getHeight();
            }
            return false;
        });
        imageView.setOnClickListener(v -> openTipSearch());
    }

    private void openTipSearch() {
        // With no photo there is nothing to pin a label to.
        if (images.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, PribeNexSearchTipActivity.class);
        intent.putExtra("from_page", "page_type_img");
        startActivityForResult(intent, REQUEST_SEARCH_TIP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH_TIP && resultCode == RESULT_OK && data != null) {
            // The search returns either a ready label or a picked product; AtUserTipHelper turns
            // the product into a label.
            Object tip = data.getSerializableExtra("extra_moon_show_tip");
            if (tip == null) {
                tip = AtUserTipHelper.toLabel(data.getSerializableExtra("product"));
            }
            // A result that is not a label, such as null, is dropped.
            if (tip instanceof PribeNexLabel && !images.isEmpty()) {
                PribeNexLabel label = (PribeNexLabel) tip;
                // The label takes the last recorded press, which may still be the centre default,
                // and adjustXY runs before it is stored.
                label.setX(touchX);
                label.setY(touchY);
                label.adjustXY();
                tipsOf(current).add(label);
                showImage(current);
            }
        }
    }

    /**
     * Creates and stores an empty list on the item when it has none. Callers can then add to or
     * remove from the returned list and the change stays with the photo.
     */
    private List<PribeNexLabel> tipsOf(int index) {
        ImageTipItem item = images.get(index);
        if (item.getTipInfoList() == null) {
            item.setTipInfoList(new ArrayList<>());
        }
        return item.getTipInfoList();
    }

    private void showImage(int index) {
        if (images.isEmpty()) {
            pageText.setText("");
            return;
        }
        // Clamps out-of-range indexes: -1 becomes 0 and size becomes size-1, so prev on the first
        // photo or next on the last photo shows the same photo again.
        current = Math.max(0, Math.min(images.size() - 1, index));
        pageText.setText((current + 1) + "/" + images.size());
        ImageTipItem item = images.get(current);
        // A cached URL wins over the image path.
        String path = !TextUtils.isEmpty(item.getCacheUrl()) ? item.getCacheUrl() : item.getImagePath();
        // An existing local file is loaded as a File. Network URLs and missing files go to Glide
        // as the plain path string.
        Object source = path != null && !item.isNeturl() && new File(path).exists() ? new File(path) : path;
        Glide.with(this).load(source).into(imageView);
        // Label views are rebuilt from scratch, so adding or removing a label only needs a call to
        // showImage.
        tipLayer.removeAllViews();
        for (PribeNexLabel label : tipsOf(current)) {
            addTipView(label);
        }
    }

    private void addTipView(PribeNexLabel label) {
        TextView tipView = (TextView) getLayoutInflater().inflate(R.layout.item_tag_relation, tipLayer, false);
        LabelLink link = label.getLabelLinkView();
        tipView.setText(link != null ? link.getName() : "");
        tipView.setBackgroundColor(0x99000000);
        tipView.setTextColor(0xFFFFFFFF);
        // Removes this label object from the current photo's list, then redraws.
        tipView.setOnClickListener(v -> {
            tipsOf(current).remove(label);
            showImage(current);
        });
        tipLayer.addView(tipView);
        // Positioned after layout, when tipLayer has its size. Label coordinates are fractions, so
        // x 0.25 on a 1000px-wide layer puts the view at 250px.
        tipLayer.post(() -> {
            tipView.setX((float) (label.getX() * tipLayer.getWidth()));
            tipView.setY((float) (label.getY() * tipLayer.getHeight()));
        });
    }

    private void next() {
        // The edit infos follow the photos' labels, so the post editor keeps them in step.
        for (int i = 0; i < images.size() && i < editInfos.size(); i++) {
            editInfos.get(i).mPribeNexTipList = tipsOf(i);
        }
        Intent intent = new Intent(this, PribeNexPostActivity.class);
        intent.putExtra("tip_image_list", JSON.toJSONString(images));
        intent.putExtra("tip_image_edit_info_list", JSON.toJSONString(editInfos));
        // The watermark flag defaults to false when the starting intent lacks it.
        intent.putExtra("show_watermark", getIntent().getBooleanExtra("show_watermark", false));
        Intent source = getIntent();
        // Pass-through extras are copied only when the starting intent has them, so an absent
        // extra stays absent.
        if (source.hasExtra("flagtagintent")) {
            intent.putExtra("flagtagintent", source.getSerializableExtra("flagtagintent"));
        }
        if (source.hasExtra("key_passthrough_data")) {
            intent.putExtra("key_passthrough_data", source.getBundleExtra("key_passthrough_data"));
        }
        if (source.hasExtra("bc.request.src.key")) {
            intent.putExtra("bc.request.src.key", source.getStringExtra("bc.request.src.key"));
        }
        if (fromPostEditor) {
            // Back to the open post editor, which reads the photos in onNewIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        startActivity(intent);
        // Finishing keeps this editor from staying under the post editor.
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as the incoming extras so readIntent can read them back. image_uri is
        // not saved, so a restored screen does not append the new photo a second time.
        outState.putString("tip_image_list", JSON.toJSONString(images));
        outState.putString("tip_image_edit_info_list", JSON.toJSONString(editInfos));
        outState.putInt("tip_image_click_pos", current);
    }
}
