/*
 * Drives a compose-screen block where the user can opt a post into also submitting a deal
 * disclosure, using a checkbox, a product link and a category. onFinishInflate wires the inflated
 * child views to their click handlers. setActivity must be called first, because the help dialog,
 * the category sheet and the editor launch all return early without an activity. Checking the box
 * with no link launches the link editor for a result under request code 10010, and the host feeds
 * the link back through setLink or setEditDisclosure. setTextStateChange restyles everything for
 * states 0 (off), 1 (on) and 2 (locked), and the category sheet reads the list given to
 * setDisclosureCategories.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DisCategoryInfo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.ui.widget.MultiButtonDialog;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.shoppingguide.disclosure.DisclosureCategoryAdapter;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddGoodsActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.StoreWebViewActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PribeNexAddDisclosureLayout extends LinearLayout {

    /**
     * Set only by state 2 of setTextStateChange and cleared by states 0 and 1; while true, taps on
     * the title row are ignored.
     */
    private boolean locked = false;
    private TextView titleView;
    private CheckBox checkBox;
    private TextView linkView;
    private View disclosureInfoLayout;
    private TextView categoryView;
    /**
     * Category chosen in the bottom sheet or restored from a draft; when the sheet reopens, its id
     * is matched against the loaded list to preselect a row, so it must carry a non-null id.
     */
    private DisCategoryInfo selectedCategory;
    /**
     * Product link; null or empty means none has been entered yet, which makes the checkbox and
     * the title row open the editor instead of toggling.
     */
    private String link;
    /**
     * Held weakly so the layout does not keep a finished host activity alive; every use checks
     * get() for null first.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Recreated on each showCategorySheet call; dismissSheet and onCategorySelected act on the
     * latest one.
     */
    private BottomSheetDialog sheetDialog;
    private BottomSheetBehavior sheetBehavior;
    private TextView titleLinkView;
    private TextView titleCategoryView;
    /**
     * Outer listener, notified of checkbox changes after this class has applied its own rules.
     */
    private CompoundButton.OnCheckedChangeListener checkBoxListener;
    /**
     * Null until setDisclosureCategories is called; while it is null, a category tap requests a
     * reload instead of opening the sheet.
     */
    private ArrayList<DealCategory> categories;
    private ReloadCategoryListener reloadListener;

    public PribeNexAddDisclosureLayout(Context context) {
        super(context);
        initView();
    }

    public PribeNexAddDisclosureLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PribeNexAddDisclosureLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds a single-button information dialog whose action callbacks are empty, so the confirm
     * button only closes it. It is reached only through onTipsClick, which has already checked the
     * activity.
     */
    private void showHelpDialog (){
        MultiButtonDialog dialog = new MultiButtonDialog(activityRef.get(),"one") {
            @Override
            public void onPrimaryAction() {

            }

            @Override
            public void onSecondaryAction() {

            }
        };
        dialog.setTitle("什么是爆料？");
        dialog.setMessageText("1. 你发现了QX小编没有发现的好折扣，薅羊毛福利。\n" +
                "2. 勾选“爆料”，并补充晒货内相关商品的链接和分类，提交晒货时，系统会自动帮你提交一篇爆料帖。\n" +
                "3. 爆料帖会单独进入审核，如果被选中到爆料区或首页折扣区，都可以得到相应的积分，金币，礼卡奖励。");

        dialog.setConfirmText("我知道了");
        dialog.show();
    }

    /**
     * Called from every constructor; the child views are looked up later, in onFinishInflate.
     */
    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.pribenex_add_disclosure_layout, this);
    }

    /**
     * Handles taps on the title row. When the box is enabled and checked and a link exists, the
     * tap does nothing, so the row cannot uncheck the box. With no link it opens the editor;
     * otherwise it flips the box, which then runs onCheckBoxChanged.
     */
    private void onDisclosureRowClick(View view) {
        if (locked) {
            return;
        }

        if (isCheckBoxEnabled() && isCheckBoxChecked() && !TextUtils.isEmpty(link)) {
            return;
        }

        if (TextUtils.isEmpty(link)) {
            openEditor();
        } else {
            boolean checked = isCheckBoxChecked();
            checkBox.setChecked(!checked);
        }
    }

    private void onLinkClick(View view) {
        openEditor();
    }

    /**
     * Keeps the box from staying checked while no link exists. Checking without a link resets the
     * box, reports false to the outer listener and opens the editor. With a link, the change is
     * passed on and the styling follows it, mapping checked to state 1 and unchecked to state 0.
     */
    private void onCheckBoxChanged(CompoundButton buttonView, boolean isChecked) {
        if (TextUtils.isEmpty(link)) {
            if (isChecked) {
                checkBox.setChecked(false);
                titleView.setSelected(false);
                if (checkBoxListener != null) {
                    checkBoxListener.onCheckedChanged(buttonView, false);
                }
                openEditor();
            } else {
                if (checkBoxListener != null) {
                    checkBoxListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        } else {
            if (checkBoxListener != null) {
                checkBoxListener.onCheckedChanged(buttonView, isChecked);
            }
            int status = isChecked ? 1 : 0;
            setTextStateChange(status);
        }

    }

    private void onTipsClick(View view) {
        if (activityRef != null && activityRef.get() != null) {
            showHelpDialog();
        }
    }

    /**
     * With no category list yet, asks the host to reload and returns; the user must tap again once
     * setDisclosureCategories has supplied the list.
     */
    private void onCategoryClick(View view) {
        if (categories == null) {
            if (reloadListener != null) {
                reloadListener.onReloadCategory();
            }
            return;
        }

        showCategorySheet();
    }

    private void dismissSheet(View view) {
        sheetDialog.dismiss();
    }

    /**
     * Copies the tapped DealCategory's id and name into a fresh DisCategoryInfo, marks that row in
     * the adapter and shows the name. The colour check reads the view text back, so a name equal
     * to the placeholder text stays gray and any other name turns blue.
     */
    private void onCategorySelected(DisclosureCategoryAdapter disclosureAdapter, AdapterView<?> parent, View view, int position, long id) {
        DealCategory category = categories.get(position);
        selectedCategory = new DisCategoryInfo();
        selectedCategory.setId(category.getCategory_id());
        selectedCategory.setDisCategory(category.getName_ch());
        disclosureAdapter.setSelectedPosition(position);
        disclosureAdapter.notifyDataSetChanged();
        categoryView.setText(selectedCategory.getDisCategory());
        if ("点击选择分类".equals(categoryView.getText().toString())){
            categoryView.setTextColor(categoryView.getResources().getColor(R.color.text_color_99));
        }else{
            categoryView.setTextColor(categoryView.getResources().getColor(R.color.color_2092EA));
        }
        sheetDialog.dismiss();
    }

    /**
     * Builds a new bottom sheet on every call, sized to two thirds of the screen height; for
     * example, 1920 px gives a 1280 px sheet.
     */
    private void showCategorySheet() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        View sheetView = LayoutInflater.from(activityRef.get()).inflate(R.layout.pop_sheet_layout_disclosure_category, null);
        sheetDialog = new BottomSheetDialog(activityRef.get());
        sheetDialog.setContentView(sheetView);

        ListView list = sheetView.findViewById(R.id.list_view);

        ViewGroup.LayoutParams layoutParams = sheetView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        layoutParams.height = ScreenUtils.getScreenHeight(activityRef.get()) * 2 / 3;
        sheetView.setLayoutParams(layoutParams);

        // design_bottom_sheet is the Material container around the content; clearing its
        // background lets the content's own background show.
        FrameLayout frameLayout = sheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // The behavior belongs to the content's parent, which exists only after setContentView, so
        // this step must come after it.
        sheetBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
        sheetBehavior.setPeekHeight(getPeekHeight());
        sheetBehavior.setDraggable(false);
        // Dragging is switched off, but if a dragging state is still reported while the list is
        // scrolled away from its top, the sheet is forced back to expanded. Reaching the hidden
        // state dismisses the dialog and resets the behavior to collapsed.
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING && list.canScrollVertically(-1)) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    sheetDialog.dismiss();
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        sheetView.findViewById(R.id.image_close).setOnClickListener(this::dismissSheet);

        DisclosureCategoryAdapter disclosureAdapter = new DisclosureCategoryAdapter(activityRef.get(), 0, categories);

        list.setAdapter(disclosureAdapter);

        // Preselects the row whose category_id equals the stored id. The loop stops after the
        // first match, so with duplicate ids the earliest row wins.
        if (selectedCategory != null && categories != null) {
            boolean isCheck = false;
            for (int i = 0, size = categories.size(); i < size; i++) {
                if (isCheck) {
                    break;
                }

                if (selectedCategory.getId().equals(categories.get(i).getCategory_id())) {
                    disclosureAdapter.setSelectedPosition(i);
                    isCheck = true;
                }
            }
        }

        list.setOnItemClickListener((parent, view, position, id) -> onCategorySelected(disclosureAdapter, parent, view, position, id));

        sheetDialog.show();
    }

    /**
     * Without a link, opens AddGoodsActivity so one can be entered; with a link, opens
     * StoreWebViewActivity on that URL. Both start from the host activity with request code 10010,
     * so the result arrives in that activity's onActivityResult, not here.
     */
    private void openEditor() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        if (TextUtils.isEmpty(link)) {
            Intent intent = new Intent(activityRef.get(), AddGoodsActivity.class);
            intent.putExtra("actionFrom", 3);
            activityRef.get().startActivityForResult(intent, 10010);
        } else {
            Intent intent = new Intent(activityRef.get(), StoreWebViewActivity.class);
            intent.putExtra("actionFrom", 3);
            intent.putExtra("url", link);
            activityRef.get().startActivityForResult(intent, 10010);
        }
    }

    /**
     * This call is the only thing in this class that reveals the block holding the link and
     * category, and nothing here hides it again.
     */
    public void showDisclosureInfo() {
        disclosureInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the link and category from a saved draft; a draft without a category, or no draft
     * at all, resets the category view to the placeholder text.
     */
    public void setEditDisclosure(app.disclosure.DisclosureDraft disclosure) {
        if (disclosure != null) {
            link = disclosure.getOriginalUrl();
            linkView.setText(disclosure.getOriginalUrl());

            if (disclosure.getDisCategory() != null) {
                selectedCategory = disclosure.getDisCategory();
                categoryView.setText(selectedCategory.getDisCategory());
            } else {
                selectedCategory = null;
                categoryView.setText("点击选择分类");
            }
        } else {
            linkView.setText("");
            selectedCategory = null;
            categoryView.setText("点击选择分类");
        }
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public boolean isCheckBoxChecked() {
        return checkBox.isChecked();
    }

    /**
     * setChecked fires onCheckBoxChanged, which can refuse the check when no link exists, so the
     * title mirrors the box's state read back afterwards rather than the requested value.
     */
    public void setCheckBoxChecked(boolean checked) {
        checkBox.setChecked(checked);
        titleView.setSelected(checkBox.isChecked());
    }

    public boolean isCheckBoxEnabled() {
        return checkBox.isEnabled();
    }

    public String getLink() {
        return link;
    }

    /**
     * Updates only the field and its text; the checkbox and the styling are left to the caller,
     * for example through setCheckBoxChecked or setTextStateChange.
     */
    public void setLink(String link) {
        this.link = link;
        linkView.setText(link);
    }

    public DisCategoryInfo getSelectedCategory() {
        return selectedCategory;
    }

    /**
     * Stores the value without touching the category text view.
     */
    public void setSelectedCategory(DisCategoryInfo selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    /**
     * Looks up all child views and attaches the handlers; the other methods rely on these fields,
     * so nothing that touches the views may run before this.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        View disclosureTitleLayout = findViewById(R.id.disclosure_title_layout);
        disclosureInfoLayout = findViewById(R.id.layout_post_disclosure_info);
        titleView = findViewById(androidx.media.R.id.title);
        checkBox = findViewById(R.id.check_box_add_disclosure);
        ImageView tipsView = findViewById(R.id.ic_disclosure_tips);
        linkView = findViewById(R.id.tv_disclosure_link);
        categoryView = findViewById(R.id.tv_disclosure_category);
        titleLinkView = findViewById(R.id.tv_title_link);
        titleCategoryView = findViewById(R.id.tv_title_category);

        disclosureTitleLayout.setOnClickListener(this::onDisclosureRowClick);
        linkView.setOnClickListener(this::onLinkClick);
        checkBox.setOnCheckedChangeListener(this::onCheckBoxChanged);
        tipsView.setOnClickListener(this::onTipsClick);
        categoryView.setOnClickListener(this::onCategoryClick);
    }

    /**
     * The peek height is the screen height minus a third of it, using integer division; for
     * example, 1920 px gives 1920 - 640 = 1280 px.
     */
    protected int getPeekHeight() {

        // calculate height
        int originHeight = getResources().getDisplayMetrics().heightPixels;
        return originHeight - originHeight / 3;
    }

    public void setCheckBoxListener(CompoundButton.OnCheckedChangeListener checkBoxListener) {
        this.checkBoxListener = checkBoxListener;
    }

    /**
     * Applies one of three styles. State 0 is unchecked, with link and category inactive and gray.
     * State 1 is checked, with a blue title and a clickable link and category. State 2 is locked,
     * with the checkbox disabled and row taps ignored. Any other value changes nothing.
     */
    public void setTextStateChange(int textState) {
        switch (textState) {
            case 0:
                locked = false;
                disclosureInfoLayout.setClickable(false);
                titleView.setSelected(false);
                checkBox.setEnabled(true);

                titleView.setTextColor(titleView.getResources().getColor(R.color.text_color_33));
                titleLinkView.setTextColor(titleLinkView.getResources().getColor(R.color.text_color_99));
                titleCategoryView.setTextColor(titleCategoryView.getResources().getColor(R.color.text_color_99));
                // Non-clickable views do not fire their click handlers, so the link and the
                // category can only be edited in state 1.
                linkView.setClickable(false);
                linkView.setTextColor(linkView.getResources().getColor(R.color.text_color_99));
                linkView.setBackgroundResource(R.drawable.bg_post_disclosure_link_shape_gray);
                categoryView.setClickable(false);
                categoryView.setTextColor(categoryView.getResources().getColor(R.color.text_color_99));
                break;
            case 1:
                locked = false;
                disclosureInfoLayout.setClickable(true);
                titleView.setSelected(true);
                checkBox.setEnabled(true);


                titleView.setTextColor(titleView.getResources().getColor(R.color.color_2092EA));
                titleLinkView.setTextColor(titleLinkView.getResources().getColor(R.color.text_color_33));
                titleCategoryView.setTextColor(titleCategoryView.getResources().getColor(R.color.text_color_33));
                linkView.setClickable(true);
                linkView.setTextColor(linkView.getResources().getColor(R.color.white));
                linkView.setBackgroundResource(R.drawable.bg_post_disclosure_link_shape_blue);
                categoryView.setClickable(true);
                // The category stays gray while none is chosen or the placeholder text is showing,
                // and turns blue once a real category is displayed.
                if (selectedCategory == null || "点击选择分类".equals(categoryView.getText().toString())) {
                    categoryView.setTextColor(categoryView.getResources().getColor(R.color.text_color_99));
                } else {
                    categoryView.setTextColor(categoryView.getResources().getColor(R.color.color_2092EA));
                }

                break;
            case 2:
                locked = true;
                disclosureInfoLayout.setClickable(false);
                titleView.setSelected(false);
                checkBox.setEnabled(false);

                titleView.setTextColor(titleView.getResources().getColor(R.color.text_color_99));
                titleLinkView.setTextColor(titleLinkView.getResources().getColor(R.color.text_color_99));
                titleCategoryView.setTextColor(titleCategoryView.getResources().getColor(R.color.text_color_99));
                linkView.setClickable(false);
                linkView.setTextColor(linkView.getResources().getColor(R.color.text_color_99));
                linkView.setBackgroundResource(R.drawable.bg_post_disclosure_link_shape_gray);
                categoryView.setClickable(false);
                categoryView.setTextColor(categoryView.getResources().getColor(R.color.text_color_99));
                break;
            default:
                break;
        }
    }

    /**
     * Stored as given; the sheet's adapter and its selection indexes read this same list.
     */
    public void setDisclosureCategories(ArrayList<DealCategory> categories) {
        this.categories = categories;
    }

    public void setReloadCategoryListener(ReloadCategoryListener listener) {
        this.reloadListener = listener;
    }

    /**
     * Implemented by the host to fetch categories when a tap finds none loaded.
     */
    public interface ReloadCategoryListener {

        void onReloadCategory();
    }
}
