/*
 * Shows a reward summary for a piece of content: how many users rewarded it, the total gold and a
 * list of those users. A reward button runs several checks and then opens a bottom-sheet dialog
 * for picking a gold amount. setStatistics drives the summary, and clicks do nothing while no
 * statistics are stored. The dialog shows a grid of preset amounts followed by one free-entry
 * field. Focus, clicks and typing in that grid all end in updateSubmitButton, which enables the
 * submit button and stores the chosen amount in its tag. Submitting reads that tag and passes the
 * amount to the RewardClickListener.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import app.model.UserInfo;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import reward.RewardResponse;
import display.DensityUtils;

public class RewardLayout extends LinearLayout implements View.OnClickListener {

    private TextView rewardButton;
    private RewardInfoLayout userListView;
    private View detailLayout;
    private View emptyInfoView;
    private AppCompatTextView infoText;
    private RewardResponse statistics;

    private UserInfo resInfo;

    /**
     * Preset amounts for the dialog grid, rebuilt from the statistics each time the dialog opens.
     */
    private List<Integer> goldOptions = new ArrayList<>(6);
    private GoldOptionAdapter goldAdapter;

    private TextView submitButton;

    /**
     * Optional. Without it, the login check falls back to starting LoginActivity, and the submit
     * button does not report an amount.
     */
    private RewardClickListener rewardClickListener;

    public RewardLayout(Context context) {
        super(context);
        initView();
    }

    public RewardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RewardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Copies the server's amounts when present. An absent or empty list falls back to six fixed
     * defaults, so the grid has at least one preset before the input cell.
     */
    private void initGoldOptions() {
        goldOptions.clear();
        if (statistics != null && statistics.getNums() != null) {
            goldOptions.addAll(statistics.getNums());
        }
        if (goldOptions.isEmpty()) {
            goldOptions.add(1);
            goldOptions.add(5);
            goldOptions.add(10);
            goldOptions.add(15);
            goldOptions.add(20);
            goldOptions.add(50);
        }
    }

    /**
     * Inflates the layout into this view itself. Child lookups are left to onFinishInflate, which
     * runs when this view comes from XML.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.ugc_reward_layout, this);
    }

    private static void dismissDialog(BottomSheetDialog dialog, View view) {
        dialog.cancel();
    }

    /**
     * The amount comes from the button's tag, set by updateSubmitButton. A missing or non-Integer
     * tag skips the callback, but the dialog still closes when a listener exists.
     */
    private void submitReward(BottomSheetDialog dialog, View view) {
        if (rewardClickListener != null) {
            Object tag = view.getTag();
            if (tag instanceof Integer) {
                rewardClickListener.onRewardSelected((Integer) tag);
            }
            dialog.cancel();
        }
    }

    /**
     * Checks run in order: not yet rewarded, logged in, not the content owner, and at least 1
     * gold. The first failing check shows a toast or asks for login, then stops.
     */
    private void onRewardButtonClick() {
        if (statistics.isRewarded()) {
            ToastUtils.showToast("你已经打赏过了\uf9ba，不\uf967要重复打赏哦~");
            return;
        }

        if (!UserSession.isLoggedIn()) {
            if (rewardClickListener != null) {
                rewardClickListener.onLoginRequired();
            } else {
                Context context = getContext();
                context.startActivity(new Intent(context, LoginActivity.class));
            }
            return;
        }

        // Compares the cached user id with the content owner's id. The check is skipped when no
        // owner info was set.
        if (resInfo != null && UserSession.getCachedId().equals(resInfo.getId())) {
            ToastUtils.showToast("不能打赏自己哦~");
            return;
        }

        if (statistics.getGold() < 1) {
            ToastUtils.showToast("金币余额不足，努力赚金币后再打赏吧~");
            return;
        }

        showRewardDialog();
    }

    /**
     * Builds a new dialog on each call. Its RecyclerView uses a VirtualLayoutManager with one
     * delegate adapter that holds the grid of amounts.
     */
    private void showRewardDialog() {
        Context context = getContext();
        View rewardView = inflate(context, R.layout.ugc_reward_input_layout, null);
        TextView goldNumTextView = rewardView.findViewById(R.id.subtitle);
        goldNumTextView.setText(context.getString(R.string.reward_gold_remain, statistics.getGold()));

        RecyclerView goldOptionList = rewardView.findViewById(R.id.reward_select_gold);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(context);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(virtualLayoutManager, false, RewardLayout.this.getClass().getSimpleName());
        goldOptionList.setLayoutManager(virtualLayoutManager);
        goldOptionList.setAdapter(delegateAdapter);

        // Must run before the adapter is created, because the adapter's item count, and the span
        // lookup built from it, read goldOptions.
        initGoldOptions();
        goldAdapter = new GoldOptionAdapter();
        delegateAdapter.addAdapter(goldAdapter);

        BottomSheetDialog layoutDialog = new BottomSheetDialog(context, R.style.RewardBottomSheetEdit);
        layoutDialog.setContentView(rewardView);
        // The behavior belongs to the sheet container that wraps the content view, so it needs
        // setContentView first. Setting it to expanded opens the sheet fully.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) rewardView.getParent());
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        layoutDialog.setCanceledOnTouchOutside(true);
        layoutDialog.show();
        // Clears the sheet container's own background, so only the content layout's background
        // shows.
        layoutDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

        rewardView.findViewById(R.id.close_btn).setOnClickListener(view -> dismissDialog(layoutDialog, view));

        // Kept in a field because the grid adapter's callbacks run after this method returns and
        // must update the button.
        submitButton = rewardView.findViewById(R.id.dialog_reward_btn);
        submitButton.setOnClickListener(view -> submitReward(layoutDialog, view));
    }

    /**
     * Enables submission only for amounts from 1 up to the gold balance, and stores the amount in
     * the tag even when disabled. For example, with a balance of 10, an amount of 5 enables the
     * button, 0 leaves it disabled, and 12 disables it and switches to the other label.
     */
    private void updateSubmitButton(int gold) {
        if (gold <= statistics.getGold()) {
            submitButton.setEnabled(gold > 0);
            submitButton.setText("立即打赏");
        } else {
            submitButton.setEnabled(false);
            submitButton.setText("余额不足");
        }
        submitButton.setTag(gold);
    }

    /**
     * Empty text, or text that does not parse as an int (e.g. more digits than an int holds),
     * yields 0, which disables submission.
     */
    private void onAmountTextChanged(String editable) {
        int gold = 0;
        if (!TextUtils.isEmpty(editable)) {
            try {
                gold = Integer.parseInt(editable.trim());
            } catch (Exception ignored) {
            }
        }
        updateSubmitButton(gold);
    }


    @Override
    public void onClick(View v) {
        // Ignored while statistics is null, including after setStatistics(null), because
        // onRewardButtonClick reads statistics without a null check.
        if (statistics == null) {
            return;
        }
        if (v.getId() == R.id.reward_btn) {
            onRewardButtonClick();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        rewardButton = findViewById(R.id.reward_btn);
        rewardButton.setOnClickListener(this);

        userListView = findViewById(R.id.reward_user_list);
        userListView.setShowGold(false);

        emptyInfoView = findViewById(R.id.reward_empty_info);

        detailLayout = findViewById(R.id.reward_detail_layout);

        infoText = findViewById(R.id.reward_info);

        // The detail block starts hidden until setStatistics reports at least one rewarding user.
        detailLayout.setVisibility(View.GONE);
    }

    public void setOnRewardClickListener(RewardClickListener clickListener) {
        rewardClickListener = clickListener;
    }

    public void setResInfo(UserInfo resInfo) {
        this.resInfo = resInfo;
    }

    /**
     * A null result hides the whole layout. Otherwise the summary shows when at least one user
     * rewarded, or the empty view shows when none did, and the button reflects whether the current
     * user already rewarded. The result is stored last, and later clicks and the dialog read it.
     */
    public void setStatistics(RewardResponse result) {
        if (result == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);

            RewardResponse.RewardCount count = result.getCount();
            if (count == null || count.getMan() < 1) {
                emptyInfoView.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.GONE);
            } else {
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                String part1 = count.getMan() + "人打赏了 ";
                spannableString.append(part1);
                String part2 = "+" + count.getGold() + "金币";
                SpannableString coloredString = new SpannableString(part2);
                // Only the part from the plus sign onward takes the main color. For example, with
                // 3 users and 30 gold, the count phrase is followed by a colored "+30" and the
                // gold word.
                coloredString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dm_main)), 0, coloredString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.append(coloredString);
                infoText.setText(spannableString);

                emptyInfoView.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);

                userListView.setRewardUserInfo(result.getList());
            }
            if (result.isRewarded()) {
                rewardButton.setText("已打赏");
                rewardButton.setEnabled(false);
            } else {
                rewardButton.setText("打赏");
                rewardButton.setEnabled(true);
            }
        }
        statistics = result;
    }


    /**
     * Receives the two outcomes the layout does not handle itself: a request to log in and a
     * confirmed amount.
     */
    public interface RewardClickListener {
        void onLoginRequired();

        void onRewardSelected(int gold);
    }

    /**
     * Shows one cell per preset amount, followed by a single editable cell for a custom amount.
     * selectedPosition tracks the cell that last took focus or was clicked, starting with the
     * first preset.
     */
    private class GoldOptionAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

        private int selectedPosition = 0;

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            // The item count is read once here, so span sizes follow the option list as it was
            // when this helper was created.
            final int totalItemCount = getItemCount();
            final GridLayoutHelper gridHelper = new GridLayoutHelper(4);
            gridHelper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position < totalItemCount - 1) {
                        return 1;
                    }
                    // The custom amount cell fills the rest of the last row.
                    int remainder = totalItemCount % 4;
                    if (remainder != 0) {
                        remainder = 4 - remainder;
                    }
                    // With 6 presets there are 7 cells, and 7 % 4 = 3, so the last cell spans 1 +
                    // 1 = 2 of the 4 columns and completes its row. With 8 cells the remainder is
                    // 0, so the last cell spans 1.
                    return 1 + remainder;
                }
            });
            gridHelper.setVGap(DensityUtils.dp(14));
            gridHelper.setHGap(DensityUtils.dp(1));
            return gridHelper;
        }

        @Override
        public int getItemCount() {
            return goldOptions.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is a preset cell, and type 2 is the custom-amount field in the last position.
            if (position < (getItemCount() - 1)) {
                return 1;
            }
            return 2;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layoutId = R.layout.ugc_reward_gold_edit;
            if (viewType == 1) {
                layoutId = R.layout.ugc_reward_gold_num;
            }
            View view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                TextView textView = (TextView) holder.itemView;
                String numStr = goldOptions.get(position).toString();
                String textStr = numStr + "\n金币";
                SpannableString spannableString = new SpannableString(textStr);
                TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(getContext(), R.style.reward_gold_num_style);
                // The number keeps the default style, while the line break and gold word after it
                // get reward_gold_num_style.
                spannableString.setSpan(textAppearanceSpan, numStr.length(), textStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);

                // Binding the selected cell requests focus and pushes its amount, so the first
                // preset is preselected when the dialog opens.
                if (selectedPosition == position) {
                    textView.requestFocus();
                    updateSubmitButton(goldOptions.get(position));
                }

                textView.setOnFocusChangeListener((view, hasFocus) -> onGoldFocusChanged(position, view, hasFocus));

                textView.setOnClickListener(view -> onGoldClicked(position, textView, view));
            } else {
                AppCompatEditText editText = (AppCompatEditText) holder.itemView;
                editText.setText(null);
                editText.addTextChangedListener(new TextWatcher() {
                    boolean isUpdatingText = false;

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        // The flag stops the rewrite below from handling the change that its own
                        // setText causes.
                        if (isUpdatingText) {
                            return;
                        }

                        // Rewrite the input as the parsed number, e.g. dropping leading zeros.
                        if (charSequence != null && charSequence.length() > 1) {
                            try {
                                int gold = Integer.parseInt(charSequence.toString().trim());
                                // For "05" the parsed value 5 differs from the text, so the field
                                // becomes "5" with the cursor at the end. Single characters and
                                // unparsable text are left as typed.
                                if (!TextUtils.equals(charSequence, Integer.toString(gold))) {
                                    isUpdatingText = true;
                                    String validChars = Integer.toString(gold);
                                    editText.setText(validChars);
                                    editText.setSelection(validChars.length());
                                    isUpdatingText = false;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Runs after every change, including the rewrite above, so the submit
                        // button follows the typed amount.
                        onAmountTextChanged(editable.toString());
                    }
                });
                editText.setOnFocusChangeListener((view, hasFocus) -> onCustomGoldFocusChanged(position, editText, view, hasFocus));
            }
        }

        /**
         * Focusing the field makes it the selection and applies whatever it holds. Leaving it
         * clears the text and resets the button to 0, so a custom amount counts only while the
         * field has focus.
         */
        private void onCustomGoldFocusChanged(int position, AppCompatEditText editText, View view, boolean hasFocus) {
            if (hasFocus) {
                selectedPosition = position;
                onAmountTextChanged(editText.getText().toString());
            } else {
                editText.setText(null);
                updateSubmitButton(0);
            }
        }

        /**
         * Marks the cell selected, requests focus for it and sets the button from the preset
         * amount.
         */
        private void onGoldClicked(int position, TextView textView, View view) {
            selectedPosition = position;
            textView.requestFocus();
            updateSubmitButton(goldOptions.get(position));
        }

        /**
         * Gaining focus selects this preset's amount, and losing it resets the button to 0.
         */
        private void onGoldFocusChanged(int position, View view, boolean hasFocus) {
            if (hasFocus) {
                selectedPosition = position;
                updateSubmitButton(goldOptions.get(position));
            } else {
                updateSubmitButton(0);
            }
        }
    }
}
