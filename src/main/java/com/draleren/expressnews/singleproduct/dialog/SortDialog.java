/*
 * Bottom-sheet dialog offering up to five sort choices as radio buttons plus a cancel text.
 * onCreate inflates the layout, wires clicks through initViews, then shows or hides options and
 * checks one according to sortType. Tapping an option hands that button's visible text to the
 * registered SortSelectListener, and every tap, including cancel, closes the dialog.
 * restoreSelection can re-check an option later, but only after onCreate has filled in the views.
 */
package com.draleren.expressnews.singleproduct.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.belvonor.android.databinding.DialogSortBinding;

public class SortDialog extends Dialog implements android.view.View.OnClickListener {
    private Context mContext;
    private DialogSortBinding binding;
    private SortSelectListener listener;
    RadioButton rbDefault;
    RadioButton rbSecond;
    RadioButton rbThird;
    RadioButton rbFourth;
    RadioButton rbFifth;
    RadioGroup radioGroup;
    TextView cancelButton;
    /**
     * Starts at 0, which shows and checks the first option; nothing in this class changes it.
     */
    private int sortType = 0;// 当前排序类型
    private boolean showAll = true;//是否显示全部

    public SortDialog(Context context) {
        super(context, R.style.MyDialog);
        this.mContext = context;
    }

    /**
     * Must run after the binding is inflated in onCreate, because until then every view field is
     * null.
     */
    private void initViews() {
        rbDefault = binding.rbSort1;
        rbDefault.setOnClickListener(this);
        rbSecond = binding.rbSort2;
        rbSecond.setOnClickListener(this);
        rbThird = binding.rbSort3;
        rbThird.setOnClickListener(this);
        rbFourth = binding.rbSort4;
        rbFourth.setOnClickListener(this);
        rbFifth = binding.rbSort5;
        rbFifth.setOnClickListener(this);
        radioGroup = binding.rgSort;
        cancelButton = binding.txtCancel;
        cancelButton.setOnClickListener(this);
    }

    /**
     * 恢复上次选择项
     */
    public void restoreSelection() {
        // Before onCreate the view fields are still null, so the call does nothing.
        if (isAnyViewNull()) {
            return;
        }

        // Maps sortType to the button to check. Values outside 0 to 4 leave the current check
        // untouched.
        switch (sortType) {
            case 0:
                rbDefault.setChecked(true);
                break;
            case 1:
                rbSecond.setChecked(true);
                break;
            case 2:
                rbThird.setChecked(true);
                break;
            case 3:
                rbSecond.setChecked(true);
                break;
            case 4:
                rbFourth.setChecked(false);
                rbFifth.setChecked(false);
                break;
            default:
                break;
        }
    }

    public boolean isAnyViewNull() {
        return rbDefault == null || rbSecond == null || rbThird == null ||
                rbFourth == null || rbFifth == null;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Any id other than the cancel text is treated as a radio button. The listener receives
        // the button label, not an index, so callers must match on text.
        if (v.getId() != R.id.txt_cancel) {
            String txt = ((RadioButton) findViewById(v.getId())).getText().toString();
            if (listener != null) {
                listener.onSortSelected(txt);
            }
        }
        // Runs for every click, so selecting an option closes the dialog just as cancel does.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is created before initViews, which reads every view from it.
        binding = DialogSortBinding.inflate(getLayoutInflater());

        Window window;
        WindowManager.LayoutParams wl;
        window = this.getWindow();
        window.setWindowAnimations(R.style.bottom_menu_animation);
        window.setContentView(binding.getRoot());
        initViews();

        //默认隐藏第一项
        rbDefault.setVisibility(View.GONE);
        // The first option, hidden above, becomes visible again only for sortType 0. Cases 1 and 2
        // each also hide the other of the second and third options.
        switch (sortType) {
            case 0:
                rbDefault.setVisibility(View.VISIBLE);
                rbDefault.setChecked(true);
                break;
            case 1:
                rbThird.setVisibility(View.GONE);
                rbSecond.setChecked(true);
                break;
            case 2:
                rbSecond.setVisibility(View.GONE);
                rbThird.setChecked(true);
                break;
            case 3:
                rbSecond.setChecked(true);
                break;
            case 4:
                rbDefault.setVisibility(View.GONE);
                rbSecond.setVisibility(View.GONE);
                rbThird.setVisibility(View.GONE);
                break;

        }
        // Full width, content height and bottom gravity make the dialog sit along the bottom edge,
        // and a tap outside cancels it.
        wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        setCanceledOnTouchOutside(true);
    }

    public interface SortSelectListener {
        void onSortSelected(String SortType);
    }

    /**
     * Setting a listener is optional; with none set, a selection only closes the dialog.
     */
    public void setOnSeclectListener(SortSelectListener listener) {
        this.listener = listener;
    }
}
