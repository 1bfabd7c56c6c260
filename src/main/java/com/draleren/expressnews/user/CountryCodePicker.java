/*
 * Builds and shows a bottom sheet that lists country and area calling codes under letter headers,
 * with a side bar for jumping to a letter. The caller supplies the full list, the hot list, a
 * letter-to-position map and a Handler. show() wires the adapter, the section header decoration,
 * the scroll listener and the side bar, and each call builds a new dialog. The first
 * hotCountries.size() positions of countries are treated as the hot block, and every later row is
 * grouped by the first letter PinyinUtils derives from its Chinese name. Picking a row reports it
 * to the listener and dismisses the sheet.
 */
package com.draleren.expressnews.user;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.utils.PinyinUtils;
import com.draleren.expressnews.widget.CountryAndAreaCodeSideBar;

import country.CountryAndAreaInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用于展示到底部弹窗的国家区号选择器
 */
public class CountryCodePicker {

    private Context context;
    private ArrayList<CountryAndAreaInfo> countries;
    private ArrayList<CountryAndAreaInfo> hotCountries;
    /**
     * Maps a side bar letter to the adapter position of its first row. Letters without an entry
     * only update the toast and do not scroll.
     */
    private HashMap<String, Integer> letterIndex;
    private OnCountrySelectedListener listener;
    /**
     * Runs the delayed toast fade, and the dismiss listener removes its pending callbacks.
     */
    private Handler handler;
    /**
     * Both views are looked up in show(), so they stay null until the first show() call.
     */
    private TextView letterToast;
    private CountryAndAreaCodeSideBar sideBar;


    public CountryCodePicker(@NonNull Context context,
                             ArrayList<CountryAndAreaInfo> countries,
                             ArrayList<CountryAndAreaInfo> hotCountries,
                             HashMap<String, Integer> letterIndex,
                             @NonNull Handler handler,
                             OnCountrySelectedListener listener) {
        this.context = context;
        this.handler = handler;
        this.countries = countries;
        this.hotCountries = hotCountries;
        this.letterIndex = letterIndex;
        this.listener = listener;
    }

    /**
     * Fades the letter toast from opaque to transparent over 300 ms and sets it to GONE once the
     * animation ends. Does nothing if show() has not yet found the toast.
     */
    private void fadeOutLetterToast() {
        if (letterToast != null) {
            Animation animation = new AlphaAnimation(1.0f, 0f);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    letterToast.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            letterToast.startAnimation(animation);
        }
    }

    private static void dismissDialog(BottomSheetDialog dialog, View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * An out-of-range position or a missing listener skips the callback, but the sheet is
     * dismissed either way.
     */
    private void selectCountry(BottomSheetDialog dialog, int position) {
        if (listener != null && position >= 0 && position < this.countries.size()) {
            listener.onCountrySelected(this.countries.get(position));
        }
        dialog.dismiss();
    }

    private void onLetterTouched(LinearLayoutManager layoutManager, String letter) {
        // Shows the toast on each touch, then restarts the 2.5 second hide timer, so the toast
        // fades only after the user stops moving across letters.
        if (letterToast.getVisibility() != View.VISIBLE) {
            letterToast.setVisibility(View.VISIBLE);
        }

        // Only the first character is displayed, but the full letter is still used for the index
        // lookup below. For example, a two-character label shows just its first character in the
        // toast.
        if (letter.length() > 1) {
            letterToast.setText(letter.substring(0, 1));
        } else {
            letterToast.setText(letter);
        }

        // Removing before posting keeps at most one pending fade, so a fade scheduled by an
        // earlier touch cannot hide the toast while the user is still touching.
        handler.removeCallbacks(hideToastRunnable);
        handler.postDelayed(hideToastRunnable, 2500);

        Integer index = letterIndex.get(letter);
        if (index != null) {
            // Puts the letter's first row at the top edge of the list.
            layoutManager.scrollToPositionWithOffset(index, 0);
            layoutManager.setStackFromEnd(true);
        }
    }

    /**
     * One instance is kept so that removeCallbacks can match the runnable that postDelayed queued.
     */
    Runnable hideToastRunnable = () -> fadeOutLetterToast();

    private void onDialogDismiss(DialogInterface dialogInterface) {
        // Drops a pending fade so it does not run against the views of the dismissed sheet.
        handler.removeCallbacks(hideToastRunnable);
    }


    public void show() {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_select_country_or_area_calling_code, null, false);
        rootView.findViewById(R.id.btn_close).setOnClickListener(view -> dismissDialog(dialog, view));
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SectionHeaderDecoration(context));
        // The adapter reports a tapped position back through selectCountry, which needs this
        // dialog in order to dismiss it.
        CountryAndAreaCallingCodeAdapter adapter = new CountryAndAreaCallingCodeAdapter(context, position -> selectCountry(dialog, position));
        adapter.setCountryCodes(this.countries);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Keeps the side bar highlight in step with the first visible row: inside the hot
                // block it is the hot label, otherwise it is the row's initial.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    if (sideBar != null) {
                        if (hotCountries != null && hotCountries.size() > 0 && firstPosition < hotCountries.size()) {
                            sideBar.setCurrentLetter("热门");
                        } else {
                            // Example: with 5 hot entries and the first visible row at position 7,
                            // the side bar shows the initial of countries.get(7).
                            String letter = PinyinUtils.getFirstLetter(countries.get(firstPosition).getChineseName());
                            sideBar.setCurrentLetter(letter);
                        }
                    }
                }
            }
        });
        letterToast = rootView.findViewById(R.id.letter_toast);
        sideBar = rootView.findViewById(R.id.side_bar);
        // The listener is registered after letterToast is assigned, since onLetterTouched writes
        // to the toast.
        sideBar.setOnTouchingLetterChangedListener(letter -> onLetterTouched(layoutManager, letter));
        dialog.setContentView(rootView);
        // After setContentView, rootView's parent is the sheet container whose BottomSheetBehavior
        // is read below. Making its background transparent leaves only rootView's own drawing
        // visible.
        View parent = (View) rootView.getParent();
        parent.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Measuring with specs of 0 (unspecified) gives the content's natural height, which
        // becomes the peek height. The sheet then opens expanded and cannot be dragged into the
        // hidden state.
        rootView.measure(0, 0);
        behavior.setPeekHeight(rootView.getMeasuredHeight());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setHideable(false);
        dialog.setOnDismissListener(dialogInterface -> onDialogDismiss(dialogInterface));
        dialog.show();
    }


    /**
     * Reserves a header band above the first row of each section and paints the letter headers in
     * it, plus a sticky header over the top of the list. Position 0 and position
     * hotCountries.size() each start a section; later rows start one when their initial differs
     * from the previous row's.
     */
    class SectionHeaderDecoration extends RecyclerView.ItemDecoration {

        private Paint paint;
        private Context context;
        private int headerBackgroundColor = Color.parseColor("#fffafafa");
        private int headerTextColor = Color.parseColor("#999999");
        private int headerHeight;
        private int textLeft;
        private int headerTextSize;
        private Rect textBounds;

        public SectionHeaderDecoration(Context context) {
            this.context = context;
            paint = new Paint();
            textBounds = new Rect();
            // The header height matches the dip40 gap reserved in getItemOffsets, so the painted
            // band fills exactly that gap.
            headerHeight = context.getResources().getDimensionPixelSize(R.dimen.dip40);
            textLeft = context.getResources().getDimensionPixelSize(R.dimen.dip15);
            headerTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());
            paint.setTextSize(headerTextSize);
            paint.setAntiAlias(true);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int offset = context.getResources().getDimensionPixelSize(R.dimen.dip40);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = lp.getViewLayoutPosition();
            int hotCountriesSize = 0;

            if (hotCountries != null) {
                hotCountriesSize = hotCountries.size();
            }

            // Rows 1 to hotCountriesSize - 1 fall through with the zero offsets that the super
            // call set. Example with 3 hot entries: positions 0 and 3 get a gap, 1 and 2 get none,
            // and 4 onward get one only when the initial changes.
            if (position == 0 || position == hotCountriesSize) {
                outRect.set(0, offset, 0, 0);
            } else if (position > hotCountriesSize) {
                String letter = PinyinUtils.getFirstLetter(countries.get(position).getChineseName());
                if (!TextUtils.equals(letter, PinyinUtils.getFirstLetter(countries.get(position - 1).getChineseName()))) {
                    outRect.set(0, offset, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        }

        /**
         * Fills the band above the child, from its top-margin edge up by headerHeight, then draws
         * the label with its baseline headerHeight/2 - textHeight/2 above that edge. Example: a
         * 120 px band and 30 px tall text put the baseline 45 px above the row, so the text spans
         * roughly 75 to 45 px above it, centred in the band.
         */
        private void drawHeader(Canvas c, int left, int right, View child, String header, RecyclerView.LayoutParams layoutParams) {
            paint.setColor(headerBackgroundColor);
            c.drawRect(left, child.getTop() - layoutParams.topMargin - headerHeight,
                    right, child.getTop() - layoutParams.topMargin, paint);
            paint.setColor(headerTextColor);
            paint.getTextBounds(header, 0, header.length(), textBounds);
            c.drawText(header, textLeft, child.getTop() - layoutParams.topMargin
                    - ((headerHeight / 2f - textBounds.height() / 2f)), paint);
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // Only attached children are visited. Each one gets a header under the same rules
            // getItemOffsets used to reserve its gap, so headers are drawn only where a band
            // exists.
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                int position = layoutParams.getViewLayoutPosition();
                String letter = PinyinUtils.getFirstLetter(countries.get(position).getChineseName());
                // Without a hot block, position 0 and every change of initial get a letter header.
                if (hotCountries == null || hotCountries.size() <= 0) {
                    if (position == 0 || !TextUtils.equals(letter, PinyinUtils.getFirstLetter(countries.get(position - 1).getChineseName()))) {
                        drawHeader(c, left, right, child, letter.toUpperCase(), layoutParams);
                    }
                    continue;
                }
                // With a hot block, position 0 carries the hot label and position
                // hotCountries.size() opens the first letter section unconditionally.
                if (position == 0) {
                    drawHeader(c, left, right, child, "热门", layoutParams);
                } else if (position == hotCountries.size()) {
                    drawHeader(c, left, right, child, letter.toUpperCase(), layoutParams);
                } else if (position > hotCountries.size()) {
                    if (!TextUtils.equals(letter, PinyinUtils.getFirstLetter(countries.get(position - 1).getChineseName()))) {
                        drawHeader(c, left, right, child, letter.toUpperCase(), layoutParams);
                    }
                }
            }
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            int firstPosition = 0;
            if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                firstPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
            }
            String header;
            int hotCountriesSize = hotCountries != null ? hotCountries.size() : 0;
            // Positions inside the hot block show the hot label. From position hotCountriesSize
            // on, the uppercase initial of the first visible row is shown. If the layout manager
            // is not linear, firstPosition stays 0.
            if (firstPosition >= hotCountriesSize) {
                header = PinyinUtils.getFirstLetter(countries.get(firstPosition).getChineseName()).toUpperCase();
            } else {
                header = "热门";
            }

            // The sticky band is drawn over the rows at the top padding edge, with the same
            // colours and text centring as drawHeader, covering whichever row header scrolls
            // beneath it.
            paint.setColor(headerBackgroundColor);
            c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + headerHeight, paint);
            paint.setColor(headerTextColor);
            paint.getTextBounds(header, 0, header.length(), textBounds);
            c.drawText(header, textLeft, parent.getPaddingTop() + headerHeight
                    - ((headerHeight / 2f - textBounds.height() / 2f)), paint);
        }
    }

    /**
     * Receives the chosen entry before the sheet is dismissed.
     */
    public interface OnCountrySelectedListener {
        void onCountrySelected(CountryAndAreaInfo country);
    }
}
