/*
 * A rich-text edit field that keeps a list of link items (user mentions, coupons and others) and
 * treats each place where an item's match name appears in the text as one unit for display,
 * selection and deletion. Typed changes pass through a TextWatcher, which turns full-width at
 * signs into ASCII ones and reformats the text to count user mentions and drop items whose names
 * are gone. It then reports the change and the mention count to a ContentChangeListener. Selection
 * changes are snapped to the edges of matches, emotions and links, and a caret placed inside an
 * editable or deletable match selects it and shows an edit/delete popup. In read-only mode, key
 * handling and the watcher are removed, and taps that miss a span are passed to the nearest
 * clickable ancestor.
 */
package com.draleren.expressnews.pribenex.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import ca.com.belvonor.android.R;

import com.mb.library.app.App;
import com.mb.library.utils.ClipboardHelper;
import com.draleren.expressnews.utils.ToastUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;

import app.deeplink.DeepLinkRouter;
import app.net.model.LinkItem;
import app.net.model.UserLink;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import display.DensityUtils;

import emotion.EmotionHelper;
import richtext.LinkHelper;

public class UgcEditText extends AppCompatEditText {
    private ContentChangeListener contentChangeListener;

    /**
     * Item list searched by match name. Formatting removes any item whose name no longer appears
     * in the text, so this list shrinks as mentions are deleted. getMatchDataList hands out this
     * same list.
     */
    private final ArrayList<LinkItem> matchDataList = new ArrayList<>();

    /**
     * Label links collected by insertions, with duplicates skipped through contains (equals).
     * getTipLinks returns this live list.
     */
    private final ArrayList<LabelLink> tipLinks = new ArrayList<>();
    /**
     * Rebuilt from matchDataList by updateMatchRanges. Occurrences of different names can overlap
     * when one name contains another.
     */
    private List<TextRange> matchRanges; //匹配内容范围，永远不为空
    private List<TextRange> highlightRanges; //整体高亮范围，含表情
    /**
     * Starts true and is overridden by XML attribute index 0 or by setEnableEdit. formatText also
     * passes it as skipEmotions, so emotion images are formatted there only in read-only mode.
     */
    private boolean editable = true;
    private PopupHelper popupHelper;
    private TagClickListener tagClickListener;
    /**
     * Colour given to MatchSpans built in buildFormattedText. When it is null, the span keeps the
     * paint colour set by ClickableSpan.
     */
    private Integer linkColor;
    /**
     * Pixel size used for emotion and link images. It defaults to 21dp unless XML attribute index
     * 1 overrides it.
     */
    private int emojiSize;
    /**
     * X position of the last ACTION_DOWN, which showPopupAt uses as the popup's horizontal anchor.
     */
    private float touchX;
    /**
     * One-shot flag set just before a programmatic selection change, so the next
     * onSelectionChanged skips adjustSelection instead of snapping its own result again.
     */
    private boolean suppressSelection = false;

    private TextWatcher textWatcher;
    private OnKeyListener keyListener;
    /**
     * Last Editable seen by afterTextChanged; refreshMatchUsers reformats this text.
     */
    private CharSequence pendingText;
    /**
     * Text after full-width at signs are replaced. afterTextChanged does nothing when the text
     * equals it, and refreshMatchUsers acts only when it is non-empty.
     */
    private String lastText = "";
    /**
     * Mention count last sent to onAtCountChanged. The listener is called only when atUserCount
     * differs from this value.
     */
    private int reportedAtCount = 0;
    /**
     * Number of UserLink occurrences counted by the last buildFormattedText run; it stays -1 until
     * the first run.
     */
    private int atUserCount = -1;

    public UgcEditText(Context context) {
        this(context, null);
    }

    /**
     * Returns true only when the text is non-empty and its last character is not a newline,
     * whatever the caret position. For "abc" it returns true; for "abc\n" or "" it returns false.
     * insertMatchWithOptions uses it to decide whether to put a separator first.
     */
    private boolean isAppendable() {
        boolean retVal = false;
        final int cursorPosition = getSelectionStart();
        final CharSequence editable = getEditableText();
        final int textLength = editable.length();
        if (cursorPosition >= 0 && cursorPosition < textLength) {
            retVal = editable.charAt(textLength - 1) != '\n';
        } else {
            if (textLength > 0) {
                retVal = editable.charAt(textLength - 1) != '\n';
            }
        }

        return retVal;
    }

    /**
     * Runs posted from adjustSelection, so it selects the match and shows its popup after the
     * current selection callback has finished.
     */
    private void selectAndShowPopup(final int start, final int end, LinkItem data) {
        setSelection(start, end);
        showPopupAt(start, end, data);
    }

    /**
     * Only the ACTION_DOWN of DEL is handled. Returning true consumes the key, so the first
     * backspace after a match only selects it. The next backspace finds a non-empty selection,
     * returns false, and lets the default deletion remove it.
     */
    private boolean onBackspaceKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            return deleteMatchBeforeCursor();
        }
        return false;
    }

    private boolean deleteMatchBeforeCursor() {
        String text = getText().toString();
        String prefix = text.substring(0, getSelectionStart());
        // An empty prefix means the caret is at the start, so there is nothing to select and the
        // default backspace runs.
        if (TextUtils.isEmpty(prefix)) return false;

        int start = getSelectionStart();
        int end = getSelectionEnd();
        // A non-collapsed selection is left to the default deletion; this is what lets the second
        // backspace remove a selected match.
        if (end != start) return false;

        for (LinkItem md : matchDataList) {
            String name = md.getMatchName();
            if (prefix.endsWith(name)) {
                int prefixStart = prefix.lastIndexOf(name);
                int prefixEnd = prefixStart + name.length();
                setSelection(prefixStart, prefixEnd);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the same object when there is no full-width at sign. Otherwise it returns a
     * span-preserving copy with each one replaced. Each swap is one character for one character,
     * so len and all offsets stay valid.
     */
    private CharSequence replaceFullWidthAt(Editable s) {
        String str = s.toString();
        if (!str.contains(String.valueOf('＠'))) {
            return s;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(s);
        int len = ssb.length();
        for (int i = 0; i < len; i++) {
            if (ssb.charAt(i) == '＠') {
                ssb.replace(i, i + 1, "@");
            }
        }
        return ssb;
    }

    /**
     * 根据选中文字所在行计算气泡位置并显示气泡
     */
    private void showPopupAt(final int start, final int end, final LinkItem data) {
        // The popup cannot be placed until a Layout exists, so it returns quietly before the first
        // layout pass.
        final int x = Math.round(touchX);
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        int startLineNum = layout.getLineForOffset(start);
        int endLineNum = layout.getLineForOffset(end);

        //减去scrollY，得到可见区域内的坐标
        int y = layout.getLineTop(startLineNum) + getTotalPaddingTop() - getScrollY();
        // y is the top of the match's first line in the view's visible coordinates, clamped to 0
        // when that line is scrolled above the top.
        y = Math.max(0, y);

        int cx = x;

        // For a match that spans lines, the anchor is the start offset's x position when it lies
        // right of the touch. With a touch at 40 and a match starting at 120, cx becomes 120.
        if (startLineNum != endLineNum) {
            cx = Math.round(layout.getPrimaryHorizontal(start));
            cx = cx > x ? cx : x;
        }
        if (popupHelper == null) {
            popupHelper = new PopupHelper();
        }
        popupHelper.showPopup(cx, y, data);
    }

    /**
     * Joins match ranges, emotion pattern hits and link pattern hits. Ranges may overlap;
     * snapOffset uses the first range in list order that contains the offset.
     */
    private void updateHighlightRanges() {
        highlightRanges.clear();

        updateMatchRanges();
        highlightRanges.addAll(matchRanges);

        if (getText() == null) {
            return;
        }

        Matcher matcher = EmotionHelper.getInstance().getPattern().matcher(getText().toString());
        while (matcher.find()) {
            highlightRanges.add(new TextRange(matcher.start(), matcher.end()));
        }

        Matcher matcher2 = LinkHelper.getInstance().getPattern().matcher(getText().toString());
        while (matcher2.find()) {
            highlightRanges.add(new TextRange(matcher2.start(), matcher2.end()));
        }
    }

    /**
     * Records every non-overlapping occurrence of every item name, because the search resumes at
     * the end of each hit.
     */
    private void updateMatchRanges() {
        matchRanges.clear();
        if (getText() == null) {
            return;
        }

        String text = getText().toString();

        for (LinkItem md : matchDataList) {
            String name = md.getMatchName();
            int start = 0;
            int end;
            while ((start = text.indexOf(name, start)) > -1) {
                end = start + name.length();
                matchRanges.add(new TextRange(start, end));
                start = end;
            }
        }
    }

    /**
     * Ignores null and any label already present by equals.
     */
    private void addTipLink(LabelLink tipLink) {
        if (tipLink == null) {
            return;
        }
        if (!tipLinks.contains(tipLink)) {
            tipLinks.add(tipLink);
        }
    }

    /**
     * Inserting at the caret moves the caret after the new text. With the caret at the end, or no
     * selection (-1), the text is appended instead. Either change fires the text watcher.
     */
    private void insertAtCursor(CharSequence text) {
        int selectStart = getSelectionStart();
        Editable content = getEditableText();

        if (selectStart >= 0 && selectStart < content.length()) {
            content.insert(selectStart, text);
            setSelection(selectStart + text.length());
        } else {
            content.append(text);
        }
    }

    /**
     * With a range selection, each end is pushed outward to the edge of a highlight range it falls
     * strictly inside. For a match at 2..6 and a selection of 1..4, the end snaps to 6, giving
     * 1..6. With a bare caret strictly inside a MatchSpan, the caret either jumps past the span or
     * the span is selected with a popup.
     */
    private void adjustSelection(int selStart, int selEnd) {

        if (highlightRanges == null || matchRanges == null) {
            return;
        }
        if (selEnd != selStart) {
            updateHighlightRanges();
            int start = snapOffset(highlightRanges, selStart, false);
            int end = snapOffset(highlightRanges, selEnd, true);
            if (start != selStart || end != selEnd) {
                // The flag is set before the adjusted setSelection, so the callback that
                // setSelection causes is not adjusted again.
                suppressSelection = true;
                setSelection(start, end);
            }
        } else {
            updateMatchRanges();
            Editable eb = getEditableText();
            MatchSpan[] dataSpans = eb.getSpans(0, eb.length(), MatchSpan.class);
            if (dataSpans != null) {
                for (MatchSpan span : dataSpans) {
                    int end = eb.getSpanEnd(span);
                    int start = eb.getSpanStart(span);

                    //检测光标是否在框内
                    if (selStart < end && selStart > start) {
                        // The comparisons are strict, so a caret at either edge of a span is left
                        // where it is.
                        LinkItem data = span.getMatchData();

                        // In the posted branch the flag stays set until the next selection change,
                        // which swallows the adjustment for that change.
                        suppressSelection = true;

                        // Items that are neither editable nor deletable cannot be picked; the
                        // caret jumps to the span end instead.
                        if (!data.isEditable() && !data.showDelete()) {
                            setSelection(end);
                        } else {
                            post(() -> selectAndShowPopup(start, end, data));
                        }
                        // Only the first span that contains the caret is handled.
                        return;
                    }
                }
            }
        }
    }


    /**
     * In edit mode the emotion step is skipped, so only match spans and link formatting are
     * applied.
     */
    private CharSequence formatText(CharSequence text) {
        return buildFormattedText(text, editable);
    }

    private CharSequence buildFormattedText(CharSequence text, boolean skipEmotions) {
        atUserCount = 0;
        if (matchDataList == null || text == null) {
            return text;
        }
        Spannable spannable;
        // If copying with spans throws, the plain string form is used, and any existing spans are
        // lost.
        try {
            spannable = new SpannableString(text);
        } catch (Exception e) {
            spannable = new SpannableString(text.toString());
        }
        String textValue = spannable.toString();
        // An explicit Iterator is needed so it.remove can prune items during the loop; removing
        // inside a for-each would throw ConcurrentModificationException.
        for (Iterator<LinkItem> it = matchDataList.iterator(); it.hasNext(); ) {
            LinkItem mdata = it.next();
            String name = mdata.getMatchName();
            boolean isUserLink = mdata instanceof UserLink;

            int index = 0;
            int length;
            //存在匹配的文字再添加span
            while ((index = textValue.indexOf(name, index)) > -1) {
                // length becomes the exclusive end offset of this occurrence.
                length = name.length();
                length += index;
                spannable.setSpan(new MatchSpan(mdata, linkColor), index, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Coupon occurrences get a second span, coloured from resources with a 1dp stroke,
                // layered under the MatchSpan.
                if ("coupon".equals(mdata.getType())) {
                    int textColor = getCurrentTextColor();
                    int backgroundColor = getResources().getColor(R.color.pribenex_light_gray);
                    int strokeColor = getResources().getColor(R.color.color_bbb);
                    int strokeWidth = DensityUtils.dpToPx(1.0F);
                    spannable.setSpan(new RoundBackgroundColorSpan(textColor, backgroundColor, strokeColor, strokeWidth, DensityUtils.dpToPx(2.0F)), index, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The search resumes after this hit, so hits never overlap: "aa" in "aaa" matches
                // only at 0.
                index = length;
                if (isUserLink) atUserCount++;
            }
            // An item is pruned only when its name is not found anywhere in the text. That is the
            // prune condition.
            if (!textValue.contains(name)) {
                it.remove();
            }
        }
        // skipEmotions chooses whether emotion images are formatted; link formatting always runs
        // afterwards.
        CharSequence retVal = skipEmotions ? spannable : EmotionHelper.getInstance().format(spannable, emojiSize, (int) getTextSize());
        retVal = LinkHelper.getInstance().format(retVal, emojiSize, (int) getTextSize());
        return retVal;
    }

    /**
     * Returns the end (when snapEnd is true) or the start of the first range that strictly
     * contains the offset. Offsets on a boundary or outside every range come back unchanged: with
     * a range of 2..6, offset 4 gives 2 or 6, and offset 6 gives 6.
     */
    private int snapOffset(List<TextRange> ranges, int offset, boolean snapEnd) {
        for (TextRange range : ranges) {
            if (offset < range.end && offset > range.start) {
                if (snapEnd) {
                    return range.end;
                }
                return range.start;
            }
        }
        return offset;
    }

    private void readAttributes(final AttributeSet attrs) {
        if (attrs != null) {
            Context context = getContext();
            // Attributes are read by index 0 and 1, not by named constants, so they depend on the
            // attribute order in the UgcEditText styleable.
            TypedArray a = context.obtainStyledAttributes(attrs, ca.com.belvonor.android.R.styleable.UgcEditText);
            editable = a.getBoolean(0, true);
            emojiSize = a.getDimensionPixelSize(1, DensityUtils.dpToPx(21.0F));
            // The TypedArray is recycled once the two values are read.
            a.recycle();
        }
    }

    /**
     * The range lists and the 21dp default are set before the attributes are read, so a missing
     * attribute keeps the default. Both helper singletons are initialised before any formatting
     * call uses them.
     */
    private void initView(AttributeSet attrs) {
        matchRanges = new ArrayList<>();
        highlightRanges = new ArrayList<>();
        emojiSize = DensityUtils.dpToPx(21.0F);
        readAttributes(attrs);
        EmotionHelper.init(getContext());
        LinkHelper.init(getContext());
    }

    /**
     * setEnableEdit applies the editable value read from XML, installing either the edit listeners
     * or the read-only movement method.
     */
    public UgcEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
        setEnableEdit(editable);
    }

// ======================================================================
// Public APIs
// ======================================================================

    /**
     * 在光标位置插入匹配文本
     */
    public void insertMatch(CharSequence matchName, LinkItem data) {
        // No tip link and a space as the separator.
        insertMatchWithTip(matchName, data, null);
    }

    public void insertMatchWithTip(CharSequence matchName, LinkItem data, LabelLink tipLink) {
        insertMatchWithOptions(matchName, data, tipLink, false);
    }

    /**
     * 在光标位置插入匹配文本并在后面自动加一个空格
     */
    public void insertMatchWithOptions(CharSequence matchName, LinkItem data, LabelLink tipLink, boolean newLineOrAddSpace) {
        // The item is added before the text is inserted, so the watcher run fired by the insertion
        // already sees it in matchDataList.
        if (data != null && !matchDataList.contains(data)) {
            matchDataList.add(data);
        }

        // The result is [separator]matchName+name followed by a space, with the MatchSpan covering
        // the separator and name but not the trailing space. With "hi", "@" and the name "Ann", "
        // @Ann " is inserted and the span covers " @Ann".
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        if (isAppendable()) {
            // newLineOrAddSpace set to true uses a newline as the separator instead of a space.
            String ch = newLineOrAddSpace ? String.valueOf('\n') : " ";
            ssb.append(ch);
        }
        ssb.append(matchName);
        if (data != null && data.getName() != null) ssb.append(data.getName());

        if (data != null) ssb.setSpan(new MatchSpan(data), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(" ");

        insertAtCursor(LinkHelper.getInstance().format(ssb, emojiSize, (int) getTextSize()));
        addTipLink(tipLink);
    }

    /**
     * Emotion codes are converted to images at emojiSize before insertion.
     */
    public void insertEmotionText(CharSequence emotionText) {
        insertAtCursor(EmotionHelper.getInstance().format(emotionText, emojiSize, (int) getTextSize()));
    }

    /**
     * Only a DEL ACTION_DOWN is dispatched. It reaches the OnKeyListener, so a match that ends at
     * the caret is selected rather than deleted.
     */
    public void triggerBackspace() {
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Replaces the item list with the given users and stores the link colour. Once the watcher has
     * seen non-empty text, it reformats pendingText with emotions included, resets the text, moves
     * the caret to the end when editable, and reports the mention count if it changed.
     */
    public void refreshMatchUsers(List<UserLink> userList, Integer linkColor) {
        this.linkColor = linkColor;
        matchDataList.clear();
        if (userList != null) {
            matchDataList.addAll(userList);
        }
        if (!TextUtils.isEmpty(lastText)) {
            CharSequence text = buildFormattedText(pendingText, false);
            setText(text);
            setText(text);
            if (editable) setSelection(text.length());
            if (contentChangeListener != null && reportedAtCount != atUserCount) {
                reportedAtCount = atUserCount;
                contentChangeListener.onAtCountChanged(atUserCount);
            }
        }
    }

    /**
     * Delegates the count of emotions in the current text to EmotionHelper.
     */
    public int getEmotionCount() {
        return EmotionHelper.getInstance().countEmotions(getEditableText());
    }

    /**
     * Formatting runs only to refresh atUserCount. It also prunes items whose names are no longer
     * in the text.
     */
    public int getMatchAtUserCount() {
        formatText(getEditableText());
        return atUserCount;
    }

    public List<LinkItem> getMatchDataList() {
        return matchDataList;
    }

    /**
     * Returns a new list holding only the UserLink items, in list order.
     */
    public List<UserLink> getMatchUserList() {
        ArrayList<UserLink> users = new ArrayList<>();
        for (LinkItem data : matchDataList) {
            if (data instanceof UserLink) {
                users.add((UserLink) data);
            }
        }
        return users;
    }

    public ArrayList<LabelLink> getTipLinks() {
        return tipLinks;
    }

// ======================================================================
// Overridden Methods
// ======================================================================

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // When the superclass offers no connection, null is passed on. Otherwise the connection is
        // wrapped so single-character IME deletions become DEL key events.
        InputConnection origin = super.onCreateInputConnection(outAttrs);
        if (origin == null) {
            return null;
        }
        return new DeleteInputConnection(origin, true);
    }

    /**
     * Snapping applies only in edit mode. The one-shot flag swallows exactly one callback after a
     * programmatic selection change.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (editable) {
            if (suppressSelection) {
                suppressSelection = false;
            } else {
                adjustSelection(selStart, selEnd);
            }
        }
    }

    /**
     * After the default cut or copy has filled the clipboard, every clip item's text is joined and
     * link-pattern matches are stripped. The result is put back as plain text, and a toast is
     * shown if setting it throws.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = super.onTextContextMenuItem(id);
        if (id == android.R.id.cut || id == android.R.id.copy) {
            ClipboardManager cbm = (ClipboardManager) getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (cbm != null) {
                ClipData cld = cbm.getPrimaryClip();
                if (cld != null) {
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    for (int i = 0; i < cld.getItemCount(); i++) {
                        CharSequence text = cld.getItemAt(i).getText();
                        if (text != null) {
                            sb.append(text);
                        }
                    }
                    String textToCopy = sb.toString();
                    if (!TextUtils.isEmpty(textToCopy)) {
                        // The link pattern's source string is reused as a regex for replaceAll.
                        String raw = textToCopy.replaceAll(LinkHelper.getInstance().getPattern().pattern(), "");
                        cld = ClipData.newPlainText(null, raw);
                        try {
                            cbm.setPrimaryClip(cld);
                        } catch (Throwable e) {
                            ToastUtils.showToast(getContext().getString(R.string.failed_to_copy_to_clipboard));
                        }
                    }
                }
            }
        }
        return consumed;
    }

    /**
     * Only ACTION_DOWN updates touchX, so the popup is anchored at the x position where the touch
     * began.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 在光标位置添加匹配文本
     */
    public void insertMatchText(CharSequence matchName, LinkItem data) {
        // Registers the item and inserts the raw text at the caret, without a span, separator or
        // trailing space.
        if (data != null && !matchDataList.contains(data)) {
            matchDataList.add(data);
        }
        insertAtCursor(matchName);
    }

    public void setContentChangeListener(ContentChangeListener contentChangeListener) {
        this.contentChangeListener = contentChangeListener;
    }

    /**
     * Enabling restores a KeyListener found in the view tag, if any (this method does not store
     * one there), and installs the watcher and key listener. Disabling removes key input, the
     * OnKeyListener and the watcher, and sets TouchLinkMovementMethod so spans respond to taps.
     */
    public void setEnableEdit(boolean enable) {
        this.editable = enable;
        if (enable) {
            Object originKeyListener = getTag();
            if (originKeyListener instanceof KeyListener) {
                setKeyListener((KeyListener) originKeyListener);
            }
            setupListeners();
        } else {
            setKeyListener(null);
            if (keyListener != null) {
                setOnKeyListener(null);
            }
            if (textWatcher != null) {
                removeTextChangedListener(textWatcher);
            }
            setMovementMethod(TouchLinkMovementMethod.getInstance());
        }
    }

    private void setupListeners() {
        addTextWatcher();
        attachKeyListener();
    }

    /**
     * Both modes format the text; read-only mode also appends U+200B, a zero-width space, after
     * it.
     */
    public void setFormatText(CharSequence source) {
        if (editable) {
            setText(formatText(source));
        } else {
            setText(formatText(source));
            append("\u200b");
        }
    }

    /**
     * Replaces the item list only; the current text is not reformatted.
     */
    public void setMatchDataList(List<LinkItem> mds) {
        matchDataList.clear();
        if (mds != null) {
            matchDataList.addAll(mds);
        }
    }

    /**
     * Passes null as the link colour, so matches drawn afterwards keep the span's default colour.
     */
    public void setMatchUserList(List<UserLink> users) {
        refreshMatchUsers(users, null);
    }

    public void setTagClickListener(TagClickListener onTagClickListener) {
        this.tagClickListener = onTagClickListener;
    }

    /**
     * Replaces the labels without skipping duplicates; null or empty input leaves the list empty.
     */
    public void setTipLinks(List<LabelLink> labels) {
        tipLinks.clear();
        if (labels != null && labels.size() > 0) {
            tipLinks.addAll(labels);
        }
    }

    /**
     * The lambda is built once and reused, so repeated enabling sets the same listener again.
     */
    protected void attachKeyListener() {
        if (keyListener == null) {
            keyListener = (v, keyCode, event) -> onBackspaceKey(v, keyCode, event);
        }
        setOnKeyListener(keyListener);
    }

    /**
     * The single watcher is removed before it is added, so repeated enabling never registers it
     * twice.
     */
    protected void addTextWatcher() {
        if (textWatcher == null) {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Fires only for exactly one new character in text that differs from lastText, so
                // pastes and the watcher's own rewrites are ignored. Typing '＠' reports '@'.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (contentChangeListener != null && !TextUtils.equals(s, lastText) && count == 1) {
                        char c = s.charAt(start);
                        if (c == '＠') c = '@';
                        if (c == '#' || c == '@') {
                            contentChangeListener.onHashOrAtTyped(c);
                        }
                    }
                }

                // The caret is saved because s.replace can move it, and it is restored at the end
                // in both branches.
                @Override
                public void afterTextChanged(Editable s) {
                    int selection = getSelectionStart();

                    // The equality guard ends the re-entry caused by s.replace: the nested call
                    // sees text equal to lastText and does nothing.
                    if (!s.toString().equals(lastText)) {
                        CharSequence origin = replaceFullWidthAt(s);
                        lastText = origin.toString();
                        // The formatted result is discarded; the call only refreshes atUserCount
                        // and prunes matchDataList.
                        formatText(origin);
                        // The Editable is rewritten only when full-width at signs were actually
                        // replaced.
                        if (!lastText.equals(s.toString())) {
                            s.replace(0, origin.length(), origin);
                        }
                        pendingText = s;
                        if (contentChangeListener != null) {
                            contentChangeListener.onContentChanged(s);
                            if (reportedAtCount != atUserCount) {
                                reportedAtCount = atUserCount;
                                contentChangeListener.onAtCountChanged(atUserCount);
                            }
                        }
                    }
                    setSelection(selection);
                }
            };
        }
        removeTextChangedListener(textWatcher);
        addTextChangedListener(textWatcher);
    }

    /**
     * Clickable span that carries its link item, with an optional colour override and no
     * underline.
     */
    public static class MatchSpan extends ClickableSpan {

        private final LinkItem matchData;
        private Integer color = null;

        public MatchSpan(LinkItem matchData) {
            this.matchData = matchData;
        }

        public MatchSpan(LinkItem matchData, Integer color) {
            this.matchData = matchData;
            this.color = color;
        }

        public LinkItem getMatchData() {
            return matchData;
        }

        /**
         * With a scheme present, the selection is collapsed (or the widget's selected state
         * cleared) before routing. A "user" item whose link id is "0" shows a toast instead of
         * opening a link. Coupon items without a scheme copy their name to the clipboard; other
         * items do nothing.
         */
        @Override
        public void onClick(View widget) {
            if (matchData == null)
                return;

            if (matchData.getScheme() != null) {
                Context context = widget.getContext();

                if (widget instanceof EditText) {
                    EditText edit = (EditText) widget;
                    int selection = edit.getSelectionStart();
                    edit.setSelection(selection);
                } else {
                    widget.setSelected(false);
                }
                if ("user".equals(matchData.getType()) && TextUtils.equals("0", matchData.getLinkId())) {
                    ToastUtils.showToast(widget.getContext().getString(R.string.dm_comment_null_user_click_unsupported));
                } else {
                    DeepLinkRouter.openSchemeLink(context, matchData.getScheme());
                }
            } else if ("coupon".equals(matchData.getType())) {
                widget.setSelected(false);
                ClipboardHelper.copyText(widget.getContext(), matchData.getName(), "已经复制到粘贴板");
            }
        }

        /**
         * The base call applies the link colour. The underline is then removed, and the override
         * colour, when set, replaces the link colour.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);

            if (color != null) {
                ds.setColor(color);
            }
        }
    }

    private static class DeleteInputConnection extends InputConnectionWrapper {

        /**
         * Initializes a wrapper.
         * <p>
         * <p><b>Caveat:</b> Although the system can accept {@code (InputConnection) null} in some
         * places, you cannot emulate such a behavior by non-null {@link InputConnectionWrapper} that
         * has {@code null} in {@code target}.</p>
         *
         * @param target  the {@link InputConnection} to be wrapped.
         * @param mutable set {@code true} if the wrapped object can be mutated according to the
         *                {@link InputMethodManager}'s request.
         */
        public DeleteInputConnection(InputConnection target, boolean mutable) {
            // mutable is passed straight through to InputConnectionWrapper.
            super(target, mutable);
        }

        /**
         * A deletion of one character before the caret becomes DEL down and up key events, so the
         * view's key listener can select a whole match first. The up event is sent only if the
         * down event succeeded. All other deletions pass through unchanged.
         */
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            if (beforeLength == 1 && afterLength == 0) {
                boolean m1 = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL));
                boolean m2 = m1 && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL));
                return m1 && m2;
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    /**
     * A shared, lazily created movement method used in read-only mode.
     */
    public static class TouchLinkMovementMethod extends LinkMovementMethod {
        private static TouchLinkMovementMethod instance;

        public static TouchLinkMovementMethod getInstance() {
            if (instance == null)
                instance = new TouchLinkMovementMethod();
            return instance;
        }

        /**
         * When the superclass reports an ACTION_UP as unconsumed, the tap is forwarded to the
         * nearest clickable ancestor.
         */
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            boolean consumed = super.onTouchEvent(widget, buffer, event);

            if (!consumed && event.getAction() == MotionEvent.ACTION_UP) {
                return performParentClick(widget);
            }

            return consumed;
        }

        /**
         * Walks up the parents recursively and clicks the first clickable ViewGroup. It returns
         * false once a parent is not a ViewGroup.
         */
        private boolean performParentClick(View view) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                if (viewGroup.isClickable()) {
                    return viewGroup.performClick();
                } else {
                    return performParentClick(viewGroup);
                }
            }

            return false;
        }
    }

    /**
     * Creates the popup once, on first show, and reuses it for every later match.
     */
    private class PopupHelper {
        private PopupWindow popupWindow;
        private View popupView;
        private TextView editView, deleteView;

        private void createPopup() {
            popupView = View.inflate(getContext(), R.layout.pribenex_delete_pop_window, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            editView = popupView.findViewById(R.id.pop_edit);
            deleteView = popupView.findViewById(R.id.pop_delete);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popupWindow.setBackgroundDrawable(dw);
            // The content is measured once, at creation, with the field's current size as an
            // AT_MOST bound; the measured size is then used for every placement.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.AT_MOST);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.AT_MOST);
            popupView.measure(widthSpec, heightSpec);
        }

        public PopupHelper() {
        }

        private void onEditClick(LinkItem linkItem, View v) {
            dismissPopup();
            if (tagClickListener != null) {
                tagClickListener.onEdit(linkItem);
            }
        }

        private void onDeleteClick(LinkItem linkItem, View v) {
            dismissPopup();
            if (tagClickListener != null) {
                tagClickListener.onDelete(linkItem);
            }
        }

        public void dismissPopup() {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        public void showPopup(int x, int y, LinkItem linkItem) {
            if (popupWindow == null) {
                createPopup();
            }
            // The edit button appears only for editable items.
            editView.setVisibility(linkItem.isEditable() ? VISIBLE : GONE);
            // showAsDropDown places the popup below the field's bottom, and -yCorrect lifts it so
            // that its bottom sits 8dp above line top y. With a height of 300, a popup of 100,
            // density 2 and y=50: yCorrect=366, so the popup spans -66..34 and ends 16px above 50.
            int yCorrect = getHeight() + popupView.getMeasuredHeight() + Math.round(8 * App.density) - y;
            // The popup is centred on x and clamped at 0. x=40 with a width of 200 gives -60,
            // which becomes 0.
            int xCorrect = x - (popupView.getMeasuredWidth() >> 1);
            xCorrect = xCorrect >= 0 ? xCorrect : 0;
            // The click listeners are replaced on every show so they act on the item currently
            // shown.
            editView.setOnClickListener(v -> onEditClick(linkItem, v));
            deleteView.setOnClickListener(v -> onDeleteClick(linkItem, v));
            popupWindow.showAsDropDown(UgcEditText.this, xCorrect, -yCorrect);
        }
    }

// ======================================================================
// Interfaces
// ======================================================================

    /**
     * Listeners
     */
    public interface TagClickListener {
        /**
         * Called from the popup's delete and edit buttons, after the popup is dismissed, with the
         * selected match's item.
         */
        void onDelete(LinkItem linkItem);

        void onEdit(LinkItem linkItem);
    }

    /**
     * onContentChanged fires after each handled text change, onAtCountChanged only when the
     * mention count differs from the last one reported, and onHashOrAtTyped for a single typed '#'
     * or '@'.
     */
    public interface ContentChangeListener {
        void onContentChanged(CharSequence seq);

        void onAtCountChanged(int count);
        void onHashOrAtTyped(char c);
    }

    /**
     * Offsets where end is exclusive; snapOffset treats both ends as outside the range.
     */
    private static class TextRange {
        public int start;
        public int end;

        public TextRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
