/*
 * A horizontal editing toolbar for the article editor. It inflates its buttons, forwards taps to a
 * single OnItemClickListener as integer action codes, and keeps a bitmask of editing state that
 * decides which buttons are enabled or marked. The style and add-content buttons open drop-down
 * popups whose entries also report action codes: style entries leave their popup open, while
 * add-content entries dismiss theirs first. The editor pushes state in through setEditState,
 * setRedoUnDoState and setTextStyleState, which all merge into editState, and setEnabled
 * re-applies that saved state when the toolbar is switched back on.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.belvonor.android.databinding.ArticleEditorStylePopLayoutBinding;
import com.mb.library.utils.KeyboardUtils;

import config.AppFlags;

import popup.DropDownWindow;

import display.DensityUtils;

public class ArticleEditorToolbar extends LinearLayout {

    /**
     * Bit layout as the code reads it: 0x01 bold, 0x02 h1, 0x04 h2, 0x08 quote, 0x10 numbered
     * list, 0x20 dotted list and 0x200 red color mark the style popup buttons; 0x40 and 0x80
     * enable undo and redo; 0x100 enables the change-style button.
     */
    private int editState = 0;
    private OnItemClickListener itemClickListener;
    private Paint strokePaint;

    private View changeStyleButton;
    private View undoButton;
    private View redoButton;
    private View closeImageButton;

    private ArticleEditorStylePopLayoutBinding stylePopBinding;

    public ArticleEditorToolbar(Context context) {
        super(context);
        initView();
    }

    public ArticleEditorToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ArticleEditorToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setCloseImageVisible(boolean visible) {
        closeImageButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEditState(int state) {
        applyStyleState(state, true);
    }

    public void setRedoUnDoState(final int state) {
        applyUndoRedoState(state, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws a divider along the top edge; onDraw runs at all only because initView calls
        // setWillNotDraw(false).
        canvas.drawLine(0, 0, getWidth(), 0, strokePaint);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Returning on an unchanged value avoids re-applying state. The loop below leaves the
        // close-image button untouched, so it stays usable while the rest is disabled.
        if (enabled == isEnabled()) {
            return;
        }

        super.setEnabled(enabled);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getId() == R.id.close_im_btn) {
                continue;
            }
            view.setEnabled(enabled);
        }

        // Enabling the children above turned undo, redo and change-style on unconditionally, so
        // the saved bits are re-applied, without persisting, to switch off whichever ones the
        // state does not allow.
        if (enabled) {
            applyUndoRedoState(editState, false);
            applyStyleState(editState, false);
            // Passing editState into setTextStyleState leaves editState unchanged and only
            // refreshes the change-style button.
            setTextStyleState(editState);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void showAddContentPopup(View anchor) {
        LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
        View contentView = inflater.inflate(R.layout.article_editor_add_content_pop_layout, null);
        DropDownWindow popup = new DropDownWindow(anchor.getContext(), contentView, false, DensityUtils.dpToPx(21f));
        // However the popup closes, this clears the selected highlight that the add-content button
        // got when it opened the popup.
        popup.setOnDismissListener(() -> clearSelected(anchor));
        View postLayout = contentView.findViewById(R.id.post_layout);
        postLayout.setOnClickListener((v) -> onPostLayoutClicked(popup, v));
        // The post entry is shown only when AppFlags.postEnabled is set.
        postLayout.setVisibility(AppFlags.postEnabled ? VISIBLE : GONE);
        contentView.findViewById(R.id.product_layout).setOnClickListener((v) -> onProductLayoutClicked(popup, v));
        contentView.findViewById(R.id.link_layout).setOnClickListener((v) -> onLinkLayoutClicked(popup, v));
        popup.show(anchor);
    }

    private void initView() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setStrokeWidth(20);
        strokePaint.setColor(getResources().getColor(R.color.common_divider));
        
        setOrientation(HORIZONTAL);
        setVerticalGravity(Gravity.CENTER);
        // The toolbar layout is attached as children of this view, so bindToolbarButtons can find
        // each button with findViewById right after.
        View.inflate(getContext(), R.layout.article_editor_toolbar_layout, this);
        setWillNotDraw(false);
        bindToolbarButtons();
    }

    private void bindToolbarButtons() {
        changeStyleButton = findViewById(R.id.change_style_btn);
        changeStyleButton.setOnClickListener(this::onChangeStyleClicked);
        findViewById(R.id.add_tag_btn).setOnClickListener(this::onAddTagClicked);
        findViewById(R.id.add_image_btn).setOnClickListener(this::onAddImageClicked);
        findViewById(R.id.add_at_btn).setOnClickListener(this::onAddAtClicked);
        View addContentButton = findViewById(R.id.add_content_btn);
        addContentButton.setOnClickListener((v) -> onAddContentClicked(addContentButton,v));
        undoButton = findViewById(R.id.undo_btn);
        undoButton.setOnClickListener(this::onUndoClicked);
        redoButton = findViewById(R.id.redo_btn);
        redoButton.setOnClickListener(this::onRedoClicked);
        closeImageButton = findViewById(R.id.close_im_btn);
        // The close-image button starts hidden, and unlike the other buttons it only hides the
        // keyboard and sends no action code.
        closeImageButton.setOnClickListener(ArticleEditorToolbar::onCloseImageClicked);
        closeImageButton.setVisibility(GONE);
    }

    public void showStylePopup(int state, View anchor) {
        anchor.setSelected(true);
        // Each popup gets a fresh binding, kept in stylePopBinding while it is open so that later
        // setEditState calls re-mark its buttons; dismissal clears it, and state updates then
        // change only editState.
        stylePopBinding =ArticleEditorStylePopLayoutBinding.inflate(LayoutInflater.from(anchor.getContext()));
        DropDownWindow popup = new DropDownWindow(anchor.getContext(), stylePopBinding.getRoot(), false, 100);
        popup.setOnDismissListener(() -> onStylePopupDismissed(anchor));
        stylePopBinding.boldBtn.setOnClickListener((v) -> onBoldClicked(popup, v));
        stylePopBinding.redColorBtn.setOnClickListener((v) -> onRedColorClicked(popup, v));
        stylePopBinding.h1Btn.setOnClickListener((v) -> onH1Clicked(popup, v));
        stylePopBinding.h2Btn.setOnClickListener((v) -> onH2Clicked(popup, v));
        stylePopBinding.quoteBtn.setOnClickListener((v) -> onQuoteClicked(popup, v));
        stylePopBinding.numLineBtn.setOnClickListener((v) -> onNumberedListClicked(popup, v));
        stylePopBinding.dotLineBtn.setOnClickListener((v) -> onDottedListClicked(popup, v));
        // Marks the popup buttons from the caller's state before showing the popup, and saves that
        // state into editState as well.
        applyStyleState(state, true);
        popup.show(anchor);
    }

    private void onChangeStyleClicked(View v) {
        dispatchItemClick(v, 14);
    }

    private void onAddTagClicked(View v) {
        dispatchItemClick(v, 6);
    }

    private void onAddImageClicked(View v) {
        dispatchItemClick(v, 7);
    }

    private void onAddAtClicked(View v) {
        dispatchItemClick(v, 8);
    }

    private void onAddContentClicked(View addContentButton,View v) {
        addContentButton.setSelected(true);
        showAddContentPopup(addContentButton);
    }

    private static void clearSelected(View button) {
        button.setSelected(false);
    }

    private void onUndoClicked(View v) {
        dispatchItemClick(v, 12);
    }

    private void onRedoClicked(View v) {
        dispatchItemClick(v, 13);
    }

    private static void onCloseImageClicked(View v) {
        KeyboardUtils.hideKeyboardForView(v);
    }

    private void onStylePopupDismissed(View anchor) {
        anchor.setSelected(false);
        stylePopBinding = null;
    }

    private void onRedColorClicked(DropDownWindow popup, View v) {
        dispatchPopupItemClick(popup, v, 15);
    }

    private void onBoldClicked(DropDownWindow popup, View v) {
        dispatchPopupItemClick(popup, v, 0);
    }

    private void onH1Clicked(DropDownWindow popup, View v) {
        dispatchPopupItemClick(popup, v, 1);
    }

    private void onH2Clicked(DropDownWindow popup, View v) {
        dispatchPopupItemClick(popup, v, 2);
    }

    private void onQuoteClicked(DropDownWindow popup, View v) {
        dispatchPopupItemClick(popup, v, 3);
    }

    private void onNumberedListClicked(DropDownWindow popup, View v) {
        dispatchPopupItemClick(popup, v, 4);
    }

    private void onDottedListClicked(DropDownWindow popup, View v) {
        dispatchPopupItemClick(popup, v, 5);
    }

    private void onPostLayoutClicked(DropDownWindow popup, View v) {
        dismissAndDispatch(popup, 9);
    }

    private void onProductLayoutClicked(DropDownWindow popup, View v) {
        dismissAndDispatch(popup, 10);
    }

    private void onLinkLayoutClicked(DropDownWindow popup, View view) {
        dismissAndDispatch(popup, 11);
    }

    /**
     * The popup is dismissed before the listener runs, and the listener gets a null view for these
     * entries (codes 9, 10 and 11).
     */
    private void dismissAndDispatch(DropDownWindow popup, int action) {
        popup.dismiss();
        dispatchPopupItemClick(popup, null, action);
    }

    /**
     * The popup argument is not used here, so style entries (codes 0 to 5 and 15) leave their
     * popup open.
     */
    private void dispatchPopupItemClick(DropDownWindow popup, View v, int action) {
        dispatchItemClick(v, action);
    }

    private void dispatchItemClick(View v, int action) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, action);
        }
    }

    /**
     * Buttons change only while the toolbar is enabled; the saved bits still update, and
     * setEnabled applies them later.
     */
    private void applyUndoRedoState(int state, boolean persistState) {
        if (isEnabled()) {
            undoButton.setEnabled((state & 0x40) != 0);
            redoButton.setEnabled((state & 0x80) != 0);

        }
        if (persistState) {
            // Replace the saved undo/redo bits, keep the rest
            int newState = editState & ~(0x40 | 0x80);
            // For example, editState 0x141 with state 0x80 gives 0x101 | 0x80 = 0x181, which turns
            // undo off and redo on; the whole state is ORed in, so any other bits it carries are
            // added too.
            editState = newState | state;
        }
    }

    private void applyStyleState(int state, boolean persistState) {
        if (stylePopBinding != null) {
            stylePopBinding.boldBtn.setSelected((state & 0x01) != 0);
            stylePopBinding.redColorBtn.setSelected((state & 0x200) != 0);
            stylePopBinding.h1Btn.setSelected((state & 0x02) != 0);
            stylePopBinding.h2Btn.setSelected((state & 0x04) != 0);
            stylePopBinding.quoteBtn.setSelected((state & 0x08) != 0);
            stylePopBinding.numLineBtn.setSelected((state & 0x10) != 0);
            stylePopBinding.dotLineBtn.setSelected((state & 0x20) != 0);
            // Bold can be toggled only when neither heading bit, 0x02 or 0x04, is set.
            stylePopBinding.boldBtn.setEnabled((state & (0x02 | 0x04)) == 0);
        }
        // When persisting, the saved style bits are replaced by the new state while 0x40, 0x80 and
        // 0x100 survive; for example, editState 0x1C1 with state 0x02 becomes 0x1C0 | 0x02 =
        // 0x1C2, which drops bold.
        if (persistState) {
            // Merge with the saved 0x40, 0x80 and 0x100 bits
            editState = (editState & (0x40 | 0x100))
                    | (editState & (0x80))
                    | state;
        }
    }

    public void setTextStyleState(int state) {
        if (isEnabled()) {
            // The change-style button is enabled only while bit 0x100 is set. The new state
            // replaces bit 0x100 and is ORed into the rest, so other bits it carries are added,
            // never cleared.
            changeStyleButton.setEnabled((state & 0x100) != 0);
        }
        editState = (editState & ~0x100) | state;
    }


    /**
     * Receives the tapped view (null for add-content entries) and the action code: 0 to 5 and 15
     * for style entries, 6 to 8 for tag, image and at, 9 to 11 for post, product and link, 12 and
     * 13 for undo and redo, and 14 for change style.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int itemId);

    }

}
