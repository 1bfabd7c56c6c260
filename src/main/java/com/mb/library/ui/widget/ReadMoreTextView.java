/*
 * A TextView that, once laid out, cuts its text to trimLines lines followed by "... " and a
 * colored label, and swaps to the full text when tapped. setText stores the raw text and renders
 * it through applyText. A one-shot global layout listener then measures where the last kept line
 * ends and renders again. chooseDisplayText picks the raw, trimmed or full-with-label form from
 * that index and the expanded flag. TrimToggleSpan flips the flag on tap. resetState clears the
 * measurement and arms the listener again for new text.
 */
package com.mb.library.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ca.com.belvonor.android.R;

/**
 * 可折叠/展开的TextView
 */
@SuppressLint("AppCompatCustomView")
public class ReadMoreTextView extends TextView {
	private CharSequence collapsedText;
	private CharSequence expandedText;
	private boolean showExpandText;
	private CharSequence text;
	private BufferType bufferType;
	/**
	 * While this is true and trimming is needed, the trimmed form is shown; false shows the full
	 * text.
	 */
	private boolean expanded = true;
	private int colorClickableText;
	/**
	 * One span instance covers whichever form is shown, so a tap anywhere in the text toggles it.
	 */
	private TrimToggleSpan toggleSpan;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	private ExpandListener expandListener;
	/**
	 * 默认展示的行数
	 */
	private int trimLines;
	/**
	 * 展示行数最后一行字符的位置
	 */
	private int lineEndIndex;

	public ReadMoreTextView(Context context) {
		this(context, null);
	}

	public ReadMoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// read attributes
		TypedArray attributes = context.obtainStyledAttributes(attrs, ca.com.belvonor.android.R.styleable.ReadMoreTextView);

		// Indexes 2 and 3 are resource ids for the collapse and expand labels, falling back to
		// read_more and read_less.
		int trimLength = attributes.getResourceId(2, R.string.read_more);
		int trimLengthExpand = attributes.getResourceId(3, R.string.read_less);

		this.collapsedText = getResources().getString(trimLength);
		this.expandedText = getResources().getString(trimLengthExpand);
		// Index 5 is the line count, default 2; index 0 is the label color; index 1 switches the
		// label shown in the full text.
		this.trimLines = attributes.getInt(5, 2);
		this.colorClickableText = attributes.getColor(0, ContextCompat.getColor(context, R.color.text_color_99));
		this.showExpandText = attributes.getBoolean(1, true);
		attributes.recycle();
		toggleSpan = new TrimToggleSpan();
		// create the on global layout listener
		this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself, so each registration measures once.
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				computeLineEnd();
				applyText();
			}
		};

		registerLayoutListener();
		// lineEndIndex is still 0 here, so this renders the raw text until the layout pass.
		applyText();
	}

	public int getLineEndIndex() {
		return lineEndIndex;
	}

	/**
	 * Removing before adding keeps the listener registered once, even when resetState runs
	 * repeatedly.
	 */
	public void resetState() {
		expanded = true;
		lineEndIndex = -1;
		if (layoutListener != null) {
			getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		}
		registerLayoutListener();
		applyText();
	}

	public void setColorClickableText(int colorClickableText) {
		this.colorClickableText = colorClickableText;
	}

	public void setOnExpandedClickListener(ExpandListener listener) {
		this.expandListener = listener;
	}

	/**
	 * set text called from native TextView once we init this view
	 * 
	 * @param text
	 *            Text as CharSequence
	 * @param type
	 *            BufferType
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		// The TextView constructor can reach this before the fields above are set; lineEndIndex is
		// then 0, so the raw text passes through.
		this.text = text;
		this.bufferType = type;

		applyText();
	}

	/**
	 * This setter and the next two only store values; they take effect at the next render or after
	 * resetState.
	 */
	public void setTrimCollapsedText(CharSequence text) {
		this.collapsedText = text;
	}

	public void setTrimExpandedText(CharSequence text) {
		this.expandedText = text;
	}

	public void setTrimLines(int trimLines) {
		this.trimLines = trimLines;
	}

	private CharSequence applyClickSpan(SpannableStringBuilder ssb) {
		// make clickable part of text
		ssb.setSpan(toggleSpan, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}

	/**
	 * Counts lowercase ASCII letters, digits and whitespace only; "ab C!" gives 3. Capital
	 * letters, punctuation and other scripts are not counted.
	 */
	private int countReadableChars(String clip) {
		int count = 0;
		for (int i = 0; i < clip.length(); i++) {
			String sub = clip.substring(i, i + 1);
			if (sub.matches("[a-z0-9\\s]")) {
				count++;
			}
		}
		return count;
	}

	private CharSequence getDisplayableText() {
		return chooseDisplayText(text);
	}

	private SpannableStringBuilder applyColorSpan(final CharSequence chars) {
		ForegroundColorSpan mForegroundSpan = new ForegroundColorSpan(colorClickableText);
		SpannableStringBuilder mSpannableString = new SpannableStringBuilder(chars);
		mSpannableString.setSpan(mForegroundSpan, 0, chars.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return mSpannableString;
	}

	private CharSequence chooseDisplayText(CharSequence mOriginalDisplayText) {
		if (mOriginalDisplayText == null || lineEndIndex <= 0) {
			return mOriginalDisplayText;
		}
		if (expanded) {
			// The line count comes from the current layout; the trimmed form is built only when
			// that layout has more lines than trimLines.
			if (getLayout().getLineCount() > trimLines) {
				return buildTrimmedText();
			}
			return mOriginalDisplayText;
		} else {
			return buildExpandedText();
		}
	}

	private void registerLayoutListener() {
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	/**
	 * 计算折叠时最后一行的结束位置
	 */
	private void computeLineEnd() {
		try {
			// A trimLines of 0 is treated as one line.
			if (trimLines == 0 && getLineCount() > 1) {
				lineEndIndex = getLayout().getLineEnd(0);
			} else if (trimLines > 0 && getLineCount() > trimLines) {
				lineEndIndex = getLayout().getLineEnd(trimLines - 1);
			} else {
				lineEndIndex = -1;
			}
			if (lineEndIndex != -1) {
				// Notifies the listener of the current state once the text is known to need
				// trimming.
				expandListener.onExpandChanged(expanded);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void applyText() {
		// set text
		super.setText(getDisplayableText(), bufferType);
		// make it clickable
		setMovementMethod(LinkMovementMethod.getInstance());
		// remove the awful highlight when being clicked
		setHighlightColor(Color.TRANSPARENT);
	}

	private CharSequence buildTrimmedText() {
		// Cuts the label length plus 4 characters from the line end to make room for "... " and
		// the label. For example, label length 9 and lineEndIndex 100 examine characters 87 to
		// 100. When lineEndIndex < lengthText, the window starts at 0.
		int lengthText = collapsedText.length() + 4;
		int start = Math.max(0, lineEndIndex - lengthText);
		String ellipsizedSpace = text.subSequence(start, lineEndIndex).toString();
		int characterCount = countReadableChars(ellipsizedSpace);
		// Moves the cut by readable chars in the window: 0 gives +2, 1–2 gives +1, 3–4 gives 0 and
		// 5 or more gives −1. With start 87 and six readable chars, the text is cut at 86 before
		// "... " and the label.
		int addSpace = 0;
		if (characterCount == 0) {
			addSpace = 2;
		} else if (characterCount <= 2) {
			addSpace = 1;
		} else if (characterCount >= 5) {
			addSpace = -1;
		}
		return applyClickSpan(
				new SpannableStringBuilder(text, 0, Math.min(lineEndIndex, Math.max(0, start + addSpace))).append("... ").append(applyColorSpan(collapsedText)));
	}

	private CharSequence buildExpandedText() {
		if (showExpandText) {
			// The full text is followed by a space and the colored collapse label, all clickable;
			// with showExpandText off, the raw text is returned without the toggle span.
			return applyClickSpan(new SpannableStringBuilder(text, 0, text.length()).append(" ").append(applyColorSpan(expandedText)));
		}
		return text;
	}

	private class TrimToggleSpan extends ClickableSpan {

		@Override
		public void onClick(View widget) {
			// Flips the state, tells the listener the new value, then renders the other form.
			expanded = !expanded;
			if (expandListener != null) {
				expandListener.onExpandChanged(expanded);
			}
			applyText();
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// 不使用默认的链接样式
		}
	}

	public interface ExpandListener {
		void onExpandChanged(boolean isExpand);
	}
}
