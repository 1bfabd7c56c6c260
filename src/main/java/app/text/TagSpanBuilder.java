/*
 * Builds rich text for a TextView. Two builders inflate a tag TextView, style it, measure and lay
 * it out at natural size, and capture it to a bitmap. They attach that bitmap as an ImageSpan over
 * the tag text, followed by two spaces and the title; the second builder first puts a left icon
 * inside the tag. A third method joins string segments, each with its own colour, optional style
 * and optional pixel size.
 */
package app.text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import ca.com.belvonor.android.R;

import com.mb.library.utils.RecyclerViewUtils;
import com.draleren.expressnews.photo.ImageCapture;

import android.text.style.ImageSpan;

/**
 * 工具类：标签位（Tag）Span 构建器
 *
 * 用于将 View 渲染为 Bitmap，并转换为图片 Span 插入到 TextView 中
 */
public class TagSpanBuilder {

    /**
     * 构建带有标签图标的富文本标题
     *
     * @param context   上下文
     * @param title     原始标题
     * @param tagText   标签文本，如“折扣”
     * @param textColor 标签文字颜色资源 ID，如 R.color.white
     * @param bgResId   标签背景图资源 ID，如 R.drawable.tag_bg
     * @param maxHeight 标签图标最大高度（单位：像素）
     * @return CharSequence 可直接设置给 TextView.setText() 的富文本内容
     */
    public static CharSequence buildTagTitle(Context context,
                                             String title,
                                             String tagText,
                                             int textColor,
                                             int bgResId,
                                             int maxHeight) {
        // A missing context or an empty tag returns the title unchanged, with no tag image.
        if (context == null) {
            return title;
        }
        if (TextUtils.isEmpty(tagText)) {
            return title;
        }

        SpannableStringBuilder ssbInner = new SpannableStringBuilder();
        LayoutInflater inflater = LayoutInflater.from(context);

        // inflate 标签视图
        View tagView = inflater.inflate(R.layout.home_deal_list_item_title_tag, null);
        // The layout's root must be a TextView, or this cast fails.
        TextView titleIcon = (TextView) tagView;
        titleIcon.setText(tagText);
        titleIcon.setTextColor(ContextCompat.getColor(context, textColor));
        titleIcon.setBackgroundResource(bgResId);

        // 执行测量和布局，确保可以渲染出 Bitmap
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED in both directions lets the tag take its natural size from its text, padding
        // and background.
        tagView.measure(widthSpec, heightSpec);
        // layout() sets the width and height read below; measure alone leaves them at 0.
        tagView.layout(0, 0, tagView.getMeasuredWidth(), tagView.getMeasuredHeight());

        // 使用 ImageCapture 工具类将 View 渲染为 Bitmap
        Bitmap bitmap = ImageCapture.captureBitmapCached(tagView, Bitmap.Config.ARGB_8888, true);

        // If capture yields null, no tag or spacer is added and the result holds only the title.
        if (bitmap != null) {
            // 创建一个 SpannableString，占位标签文字（后续用 Drawable 替代显示）
            SpannableString ssb = new SpannableString(tagText);
            // The span covers every tag character, so those characters are drawn as this single
            // image instead of as text.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);

            int h = tagView.getHeight();
            // 根据 maxHeight 等比缩放图标
            if (maxHeight > 0) {
                if (h > maxHeight) {
                    // Width is scaled by the same factor and truncated: a 120x60 tag with
                    // maxHeight 30 gets bounds of 60x30.
                    int w = tagView.getWidth() * maxHeight / h;
                    bitmapDrawable.setBounds(0, 0, w, maxHeight);
                } else {
                    // A tag no taller than maxHeight keeps its laid-out size.
                    bitmapDrawable.setBounds(0, 0, tagView.getWidth(), tagView.getHeight());
                }
            } else {
                // A maxHeight of 0 or less turns scaling off.
                bitmapDrawable.setBounds(0, 0, tagView.getWidth(), h);
            }

            // 将 Bitmap 作为图片插入文字
            ssb.setSpan(new ImageSpan(bitmapDrawable), 0, tagText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssbInner.append(ssb);
            ssbInner.append("  ");  // 插入空格分隔标签和主标题
        }

        // The title always comes last, after the tag image when one was built.
        ssbInner.append(title);  // 拼接主标题文本

        return ssbInner;
    }


    /**
     * 构建带有标签图标和前置自定义图标的富文本标题
     *
     * @param context        上下文
     * @param title          原始标题
     * @param tagText        标签文本，如“折扣”
     * @param textColor      标签文字颜色资源 ID，如 R.color.white
     * @param bgResId        标签背景图资源 ID，如 R.drawable.tag_bg
     * @param maxHeight      标签图标最大高度（单位：像素）
     * @param leftIconResId  前置左侧自定义图标资源 ID
     * @param leftIconPadding 左侧自定义图标与 tagText 之间的 padding 距离（单位：dp）
     * @return CharSequence 可直接设置给 TextView.setText() 的富文本内容
     */
    public static CharSequence buildTagTitleWithIcon(Context context,
                                                     String title,
                                                     String tagText,
                                                     int textColor,
                                                     int bgResId,
                                                     int maxHeight,
                                                     int leftIconResId,
                                                     int leftIconPadding) {
        // Same early exits as buildTagTitle; in those cases the left icon is never loaded.
        if (context == null) {
            return title;
        }
        if (TextUtils.isEmpty(tagText)) {
            return title;
        }

        SpannableStringBuilder ssbInner = new SpannableStringBuilder();
        LayoutInflater inflater = LayoutInflater.from(context);

        // inflate 标签视图
        View tagView = inflater.inflate(R.layout.home_deal_list_item_title_tag, null);
        TextView titleIcon = (TextView) tagView;

        // 设置标签文本内容
        titleIcon.setText(tagText);
        titleIcon.setTextColor(ContextCompat.getColor(context, textColor));
        titleIcon.setBackgroundResource(bgResId);

        // 设置前置自定义图标
        Resources resources = context.getResources();
        Drawable drawable = resources.getDrawable(leftIconResId);
        // Only a BitmapDrawable is attached; any other drawable kind leaves the tag without an
        // icon.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set here
            // to its minimum size.
            bd.setBounds(0, 0, bd.getMinimumWidth(), bd.getMinimumHeight());
            titleIcon.setCompoundDrawables(bd, null, null, null);
            // The dp padding is converted to rounded pixels before it is applied.
            titleIcon.setCompoundDrawablePadding(RecyclerViewUtils.dpToPxRounded(leftIconPadding));
        }

        // 执行测量和布局，确保可以渲染出 Bitmap
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measured after the icon is attached, so the captured tag width includes the icon and its
        // padding.
        tagView.measure(widthSpec, heightSpec);
        tagView.layout(0, 0, tagView.getMeasuredWidth(), tagView.getMeasuredHeight());

        // 使用 ImageCapture 工具类将 View 渲染为 Bitmap
        Bitmap bitmap = ImageCapture.captureBitmapCached(tagView, Bitmap.Config.ARGB_8888, true);

        if (bitmap != null) {
            // 创建一个 SpannableString，占位标签文字（后续用 Drawable 替代显示）
            SpannableString ssb = new SpannableString(tagText);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);

            int h = tagView.getHeight();
            // 根据 maxHeight 等比缩放图标
            if (maxHeight > 0) {
                // Same proportional scaling and truncation as in buildTagTitle.
                if (h > maxHeight) {
                    int w = tagView.getWidth() * maxHeight / h;
                    bitmapDrawable.setBounds(0, 0, w, maxHeight);
                } else {
                    bitmapDrawable.setBounds(0, 0, tagView.getWidth(), tagView.getHeight());
                }
            } else {
                bitmapDrawable.setBounds(0, 0, tagView.getWidth(), h);
            }

            // 将 Bitmap 作为图片插入文字
            ssb.setSpan(new ImageSpan(bitmapDrawable), 0, tagText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssbInner.append(ssb);
            ssbInner.append("  "); // 插入空格分隔标签和主标题
        }

        ssbInner.append(title); // 拼接主标题文本
        return ssbInner;
    }



    /**
     * 构建“分段彩色 RichText”。
     * <p>
     * 根据传入的字符串和颜色资源，逐段渲染成带颜色 Span 的 CharSequence，
     * 适用于需要多颜色显示富文本的 TextView 等场景。
     *
     * @param context  上下文，用于取得颜色和资源
     * @param texts    要分段渲染的字符串数组
     * @param colorRes 每段对应的 colorRes（@ColorRes int[]）
     * @return 富文本内容，可用于 TextView.setText()
     */
    public static CharSequence buildColoredSegments(Context context, String[] texts, @ColorRes int[] colorRes,
                                                    int[] style, int[] textSizes) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Only indexes present in both texts and colorRes are used, and extra entries in either
        // are ignored; style and textSizes may be shorter or null.
        int count = Math.min(texts.length, colorRes.length);

        for (int i = 0; i < count; i++) {
            // Null or empty segments are skipped along with their colour: texts {"A","","B"} with
            // colours {c1,c2,c3} give "AB", with A in c1 and B in c3.
            if (!TextUtils.isEmpty(texts[i])) {
                SpannableStringBuilder nextSB = new SpannableStringBuilder(texts[i]);

                int cr = context.getResources().getColor(colorRes[i]);
                nextSB.setSpan(new ForegroundColorSpan(cr), 0, texts[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Values 0 to 3 are the Typeface style constants (normal, bold, italic, bold
                // italic); any other value adds no style span.
                if (style != null && i < style.length && (style[i] >= 0 && style[i] <= 3)) {
                    nextSB.setSpan(new StyleSpan(style[i]), 0, texts[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // AbsoluteSizeSpan(int) takes pixels; a size of 0 or less keeps the TextView's own
                // size.
                if (textSizes != null && i < textSizes.length && textSizes[i] > 0) {
                    nextSB.setSpan(new AbsoluteSizeSpan(textSizes[i]), 0, texts[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                ssb.append(nextSB);
            }
        }

        return ssb;
    }

}
