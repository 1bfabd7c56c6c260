/*
 * Builds a shareable picture of a coronavirus statistics table for one region. The activity reads
 * a CoronaVirusInfo from the intent into the shared coronaInfo field. CoronaShareHelper inflates
 * the table layout and binds the title, timestamp, QR code and a RecyclerView fed by
 * CoronaInfoTableAdapter, then starts an asynchronous capture. When the capture callback reports
 * no uri, the view is rendered to a bitmap that goes to the share callback and the blur
 * background, and a second bitmap is saved. When a uri arrives, the live table is hidden and the
 * uri is passed on. The adapter and the helper both read coronaInfo rather than their parameters,
 * so it must be set before the view is created.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageUrls;
import ca.com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.utils.AppFlavorUtils;
import com.draleren.expressnews.photo.DmBlurringView;
import com.draleren.expressnews.photo.GenerateAndSharePhotoActivity;
import com.draleren.expressnews.photo.ImageCapture;
import com.draleren.expressnews.photo.ImageItem;
import qrcode.QrCodeEncoder;
import corona.CoronaVirusInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegionCoronaVirusInfoShareActivity extends GenerateAndSharePhotoActivity {
    /**
     * Created in createShareView and released in onDestroy.
     */
    private CoronaShareHelper shareHelper;
    /**
     * Inflated share table added to the parent; hidden once a saved uri is reported.
     */
    private View tableView;
    /**
     * Its height is clamped to the preview image's measured height after saving.
     */
    private View imageContainer;
    /**
     * Receives the captured full-colour bitmap as its blur source; its bitmaps are recycled in
     * onDestroy.
     */
    protected DmBlurringView blurringView;

    /**
     * Stays null if the intent extra is not a CoronaVirusInfo; every bind path checks for that.
     */
    private CoronaVirusInfo coronaInfo;

    @Override
    protected boolean checkIntentValid(Intent intent) {
        // Only the presence of the extra key is required here; its type is checked later in
        // createShareView.
        return getIntent().hasExtra("corona_virus_info");
    }

    /**
     * Rows are a header at position 0, then a total row at position 1 when overall statistics
     * exist, then one row per region.
     */
    public class CoronaInfoTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // Example: overall statistics plus 15 regions gives 1 + 15 = 16, plus the header = 17,
            // capped to 12. That leaves one header, one total row and ten region rows.
            int count = 0;
            if (coronaInfo != null) {
                if (coronaInfo.getAllStatistics() != null) {
                    count++;
                }
                if (coronaInfo.getRegionStatistics() != null) {
                    count += coronaInfo.regionStatistics.size();
                }
                // The header is counted only when at least one other row exists, so empty data
                // yields zero rows rather than a lone header.
                if (count > 0) {
                    count++;
                }
            }
            // With a total row, the cap of 12 leaves ten region rows, the same count bindData uses
            // to decide whether to show the more-data mask.
            return count > 12 ? 12 : count;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns 0 for the header, 1 for the total row and 2 for region rows; without overall
            // statistics, position 1 is already a region row.
            if (position == 0) {
                return 0;
            } else if (coronaInfo != null && coronaInfo.getAllStatistics() != null && position == 1) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The header type is never bound because its layout has no data fields.
            if (getItemViewType(position) == 1) {
                if (coronaInfo != null && coronaInfo.getAllStatistics() != null) {
                    if (holder instanceof TableLineViewHolder) {
                        TableLineViewHolder h = (TableLineViewHolder) holder;

                        h.newDiagnosisSumView.setText(coronaInfo.getAllStatistics().getShowAddNum());
                        h.totalAmountView.setText(coronaInfo.getAllStatistics().getShowCountNum());
                        h.deathSumView.setText(coronaInfo.getAllStatistics().getShowDeathNum());

                        if (coronaInfo.getAllStatistics().getStayHome() == 1) {
                            // Three trailing spaces are added so the stay-home icon can replace
                            // the last one and still sit apart from the name.
                            String name = coronaInfo.getAllStatistics().getStateName() + "   ";
                            SpannableString sp = new SpannableString(name);
                            Drawable iconStay = getResources().getDrawable(R.drawable.ic_stay_home);
                            // The icon is sized to the line height, trimmed by 14 px on tall
                            // lines. For example, 48 gives 34, while 30 stays 30.
                            int lh = h.areaView.getLineHeight();
                            if (h.areaView.getLineHeight() >= 40) {
                                lh = h.areaView.getLineHeight() - 14;
                            }
                            iconStay.setBounds(0, 0, lh, lh);
                            // The span covers only the final space character, so the name text
                            // itself stays unchanged.
                            sp.setSpan(new ImageSpan(iconStay, ImageSpan.ALIGN_BASELINE), name.length() - 1, name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                            h.areaView.setText(sp);
                        } else {
                            h.areaView.setText(coronaInfo.getAllStatistics().getStateName());
                        }

                    }
                }
            } else if (getItemViewType(position) == 2) {
                if (coronaInfo != null && coronaInfo.getRegionStatistics() != null) {
                    // Region rows start after the header and the total row if present, so region
                    // index is position - first. The bounds check skips any row with no matching region.
                    int first = coronaInfo.getAllStatistics() != null ? 2 : 1;
                    if (position - first >= 0 && coronaInfo.getRegionStatistics().size() > position - first) {
                        if (holder instanceof TableLineViewHolder) {
                            TableLineViewHolder h = (TableLineViewHolder) holder;

                            // Rows are striped by adapter position. With a total row, the first
                            // region at position 2 is gray, and the next one is white.
                            if (position % 2 == 0) {
                                h.itemView.setBackgroundColor(getResources().getColor(R.color.color_gray_F5));
                            } else {
                                h.itemView.setBackgroundColor(getResources().getColor(R.color.white));
                            }

                            CoronaVirusInfo.RegionStatistics region = coronaInfo.getRegionStatistics().get(position - first);
                            String stateName = region.getStateName();
                            // County name is the fallback label when a region has no state name.
                            if (TextUtils.isEmpty(stateName)) {
                                stateName = region.getCountyName();
                            }

                            h.newDiagnosisSumView.setText(region.getShowAddNum());
                            h.totalAmountView.setText(region.getShowCountNum());
                            h.deathSumView.setText(region.getShowDeathNum());

                            // A stay-home region with no usable name leaves areaView untouched; a
                            // stay-home region with a name gets the name plus the icon.
                            if (region.getStayHome() == 1) {

                                if (!TextUtils.isEmpty(stateName)) {
                                    // Two trailing spaces here versus three in the total row; the
                                    // last space is again replaced by the icon.
                                    String name = stateName + "  ";
                                    SpannableString sp = new SpannableString(name);
                                    Drawable iconStay = getResources().getDrawable(R.drawable.ic_stay_home);
                                    int lh = h.areaView.getLineHeight();
                                    if (h.areaView.getLineHeight() >= 40) {
                                        lh = h.areaView.getLineHeight() - 14;
                                    }
                                    iconStay.setBounds(0, 0, lh, lh);
                                    sp.setSpan(new ImageSpan(iconStay, ImageSpan.ALIGN_BASELINE), name.length() - 1, name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                                    h.areaView.setText(sp);
                                }
                            } else {
                                h.areaView.setText(stateName);
                            }

                        }
                    }
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The header gets a plain anonymous holder since nothing is bound into it. Total and
            // data rows share TableLineViewHolder with different layouts.
            if (viewType == 0) {
                View v = LayoutInflater.from(RegionCoronaVirusInfoShareActivity.this).inflate(R.layout.item_corona_table_header, parent, false);
                return new RecyclerView.ViewHolder(v) {
                };
            } else if (viewType == 1) {
                View v = LayoutInflater.from(RegionCoronaVirusInfoShareActivity.this).inflate(R.layout.item_corona_table_total, parent, false);
                return new TableLineViewHolder(v);
            } else {
                View v = LayoutInflater.from(RegionCoronaVirusInfoShareActivity.this).inflate(R.layout.item_corona_table_data, parent, false);
                return new TableLineViewHolder(v);
            }
        }
    }

    /**
     * Caches the four cells of one table line; both the total and data row layouts need all four
     * ids for binding to work.
     */
    public class TableLineViewHolder extends RecyclerView.ViewHolder {
        private TextView areaView;
        private TextView newDiagnosisSumView;
        private TextView totalAmountView;
        private TextView deathSumView;

        public TableLineViewHolder(@NonNull View itemView) {
            super(itemView);

            areaView = (TextView) itemView.findViewById(R.id.area);
            newDiagnosisSumView = (TextView) itemView.findViewById(R.id.new_diagnosis_sum);
            totalAmountView = (TextView) itemView.findViewById(R.id.total_amount);
            deathSumView = (TextView) itemView.findViewById(R.id.death_sum);

        }
    }

    /**
     * Supplies the table layout and binds it for capture. isValid accepts any input, including
     * null, and bindData and getImageItems read the activity's coronaInfo instead of their
     * parameter.
     */
    public class CoronaShareHelper extends ImageCapture<CoronaVirusInfo> {

        public CoronaShareHelper(Context context, Callback callback) {
            super(context, callback);
        }

        @Override
        public View createView() {
            return null;
        }

        @Override
        protected boolean isValid(CoronaVirusInfo coronaVirusInfo) {
            return true;
        }

        @Override
        protected int getLayoutId(CoronaVirusInfo coronaVirusInfo) {
            return R.layout.layout_region_corona_info_table;
        }

        @Override
        protected void bindData(CoronaVirusInfo coronaVirusInfo) {
            TextView title = (TextView) contentView.findViewById(R.id.title);
            TextView time = (TextView) contentView.findViewById(R.id.time);

            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
            // A new layout manager and adapter are attached on each bind, so the row count
            // reflects coronaInfo at that moment.
            recyclerView.setLayoutManager(new LinearLayoutManager(RegionCoronaVirusInfoShareActivity.this));
            CoronaInfoTableAdapter adapter = new CoronaInfoTableAdapter();
            recyclerView.setAdapter(adapter);

            ImageView qrCodeImage = (ImageView) contentView.findViewById(R.id.qr_code);
            View maskMoreData = contentView.findViewById(R.id.mask_more_data);
            View tipsMoreData = contentView.findViewById(R.id.tips_more_data);

            TextView qrCodeTips = (TextView) contentView.findViewById(R.id.qr_code_tips);

            if (coronaInfo != null) {
                title.setText(coronaInfo.getTitle());

                // 动态调整字号
                if (!TextUtils.isEmpty(coronaInfo.getTitle())) {
                    // Title size shrinks with length. More than 10 characters uses dip26, 9 or 10
                    // uses dip30, and otherwise dip32; a 12-character title gets dip26.
                    int titleWidth = coronaInfo.getTitle().length() > 10 ?
                            context.getResources().getDimensionPixelSize(R.dimen.dip26) :
                            coronaInfo.getTitle().length() > 8 ?
                                    context.getResources().getDimensionPixelSize(R.dimen.dip30) : context.getResources().getDimensionPixelSize(R.dimen.dip32);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleWidth);
                }

                // The timestamp line is built only when overall statistics carry a time. The time
                // zone is wrapped in parentheses and the country name is appended when present.
                if (coronaInfo.getAllStatistics() != null && !TextUtils.isEmpty(coronaInfo.getAllStatistics().getTime())) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("截止日期 ").append(coronaInfo.getAllStatistics().getTime());
                    if (!TextUtils.isEmpty(coronaInfo.getAllStatistics().getTimeZone())) {
                        sb.append(" (").append(coronaInfo.getAllStatistics().getTimeZone()).append(") ");
                    }
                    if (!TextUtils.isEmpty(coronaInfo.getAllStatistics().getCountryName())) {
                        sb.append(coronaInfo.getAllStatistics().getCountryName());
                    }
                    time.setText(sb);
                }

                // A QR code is generated locally only when no ready-made QR image URL exists but a
                // link URL does; the image URL case goes through getImageItems.
                if (TextUtils.isEmpty(coronaInfo.getAndroidAdjustImageUrl()) && !TextUtils.isEmpty(coronaInfo.getAndroidAdjustUrl())) {
                    int targetWidth = qrCodeImage.getMeasuredWidth();
                    int targetHeight = qrCodeImage.getMeasuredHeight();
                    // An unmeasured view reports zero, so a 100 dp square is used instead; at
                    // density 3 that is 300 × 300 px.
                    if (targetWidth == 0 || targetHeight == 0) {
                        targetWidth = Math.round(100 * App.density);
                        targetHeight = targetWidth;

                    }
                    Bitmap bitmap = QrCodeEncoder.createQrCode(coronaInfo.getAndroidAdjustUrl(), targetWidth, targetHeight);
                    qrCodeImage.setImageBitmap(bitmap);
                }

                // Mask and tip are hidden only for a non-null list of at most ten regions. A null
                // list or eleven regions shows them.
                if (coronaInfo.getRegionStatistics() != null && coronaInfo.getRegionStatistics().size() <= 10) {
                    maskMoreData.setVisibility(View.GONE);
                    tipsMoreData.setVisibility(View.GONE);
                } else {
                    maskMoreData.setVisibility(View.VISIBLE);
                    tipsMoreData.setVisibility(View.VISIBLE);
                }

                // The tip text follows the app flavour, with the last branch as the default for
                // any other flavour.
                if (AppFlavorUtils.isCa(context)) {
                    qrCodeTips.setText("长按扫码查看加拿大实时疫情");
                } else if (AppFlavorUtils.isUk(context)) {
                    qrCodeTips.setText("长按扫码查看英国实时疫情");
                } else if (AppFlavorUtils.isFr(context)) {
                    qrCodeTips.setText("长按扫码查看法国实时疫情");
                } else if (AppFlavorUtils.isDe(context)) {
                    qrCodeTips.setText("长按扫码查看德国实时疫情");
                } else if (AppFlavorUtils.isAu(context)) {
                    qrCodeTips.setText("长按扫码查看澳洲实时疫情");
                } else {
                    qrCodeTips.setText("长按扫码查看美国实时疫情");
                }
            }
        }

        @Override
        protected List<ImageItem> getImageItems(CoronaVirusInfo coronaVirusInfo) {
            // Returns at most one item, the QR image URL scaled through ImageUrls with a 320 width
            // and bound to the QR view. With no such URL the list is empty.
            ArrayList<ImageItem> imageTargets = new ArrayList<>();

            if (coronaInfo != null) {
                String urlQrImage = coronaInfo.getAndroidAdjustImageUrl();
                if (!TextUtils.isEmpty(urlQrImage)) {
                    urlQrImage = ImageUrls.getScaledUrl(urlQrImage, 320, 0, 3);
                    ImageView qrCodeImage = (ImageView) contentView.findViewById(R.id.qr_code);
                    imageTargets.add(new ImageItem(urlQrImage, qrCodeImage));
                }
            }

            return imageTargets;
        }
    }

    @Override
    public void inflateLayout() {
        setContentView(R.layout.activity_share_corona_region_table);
    }

    @Override
    protected void initView() {
        // super.initView runs first; the container and blurring view are looked up after it.
        super.initView();
        imageContainer = findViewById(R.id.image_container);

        blurringView = (DmBlurringView) findViewById(R.id.bg_share_buttons);
    }

    @Override
    protected void bindImageView(ImageView imageView) {

    }

    @Override
    protected void createShareView(ViewGroup parent, ShareCallback shareCallback) {
        // The callback handles two cases by whether uri is empty: an unsaved capture to preview
        // and save, or a finished save to display and report.
        shareHelper = new CoronaShareHelper(this, new ImageCapture.Callback() {
            @Override
            public void onSaved(ImageCapture capture, String uri) {
                if (TextUtils.isEmpty(uri)) {
                    // The full-colour cached capture is shared immediately. A separate
                    // lower-memory bitmap from captureBitmap is what gets saved asynchronously.
                    Bitmap blurBitmap = ImageCapture.captureBitmapCached(capture.getContentView(), Bitmap.Config.ARGB_8888, true);
                    shareCallback.onImageReady(blurBitmap);
                    if (TextUtils.isEmpty(uri)) {
                        Bitmap bitmap2 = captureBitmap(capture);
                        capture.saveAsync(bitmap2, true);
                    }
                    // Posted through runOnUiThread so the blurring view is updated on the UI
                    // thread whichever thread delivers the callback.
                    runOnUiThread(() -> showBlurredBitmap(blurBitmap));
                }
                if (!TextUtils.isEmpty(uri)) {
                    tableView.setVisibility(View.GONE);
                    // The preview image's height bounds the container, so a tall table does not
                    // push the layout beyond it.
                    int maxHeight = imageView.getMeasuredHeight();
                    if (imageContainer.getMeasuredHeight() > maxHeight) {
                        ViewGroup.LayoutParams lp = imageContainer.getLayoutParams();
                        lp.height = maxHeight;
                        imageContainer.setLayoutParams(lp);
                    }
                    shareCallback.onSaved(uri);
                }
            }

            @Override
            public void onFailed() {
                shareCallback.onGenerateFailed();
            }

            private void showBlurredBitmap(Bitmap blurBitmap) {
                if (blurringView != null) {
                    blurringView.setBitmapToBlur(blurBitmap);
                    blurringView.invalidate();
                }
            }
        });

        // coronaInfo must be assigned before getOrCreateView and captureAsync, because binding and
        // the adapter read this field.
        Serializable s = getIntent().getSerializableExtra("corona_virus_info");
        if (s instanceof CoronaVirusInfo) {
            coronaInfo = (CoronaVirusInfo) s;
        }

        tableView = shareHelper.getOrCreateView(parent, coronaInfo);
        // The table is added to the live hierarchy before capture starts; it is hidden later once
        // a uri is reported.
        parent.addView(tableView);
        shareHelper.captureAsync(coronaInfo);
    }

    @Override
    public void onBackPressed() {
        // 加载框显示时按返回，关闭加载框并结束页面
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the loading-dialog setup below is skipped.
        if (!checkIntentValid(getIntent())) return;

        // The loading dialog is made cancelable so that back, handled in onBackPressed, can close
        // it.
        showLoadingDialog = true;
        if (loadingDialog != null) {
            loadingDialog.setCancelable(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy: drawing cache, helper views, then blur bitmaps,
        // each guarded because createShareView may never have run.
        if (tableView != null) {
            tableView.setDrawingCacheEnabled(false);
            tableView.destroyDrawingCache();
        }
        if (shareHelper != null) {
            shareHelper.releaseViews();
        }
        if (blurringView != null) {
            blurringView.recycleBitmaps();
        }
        super.onDestroy();
    }

    /**
     * Returns null for a null capture. Otherwise it prefers the share_content child of the
     * helper's view and falls back to the whole view when that id is absent.
     */
    private Bitmap captureBitmap(ImageCapture capture) {
        if (capture == null) return null;
        View infoView = capture.getOrCreateView(null, null);
        View captureTarget = infoView.findViewById(R.id.share_content);
        if (captureTarget == null) captureTarget = infoView;

        // 创建位图，指定低内存消耗的配置
        return ImageCapture.captureBitmap(captureTarget, Bitmap.Config.RGB_565);
    }
}
