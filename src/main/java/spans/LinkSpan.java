package spans;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import ca.com.belvonor.android.R;

/**
 * An underlined link in the app's main colour over the text "personal center > gift cards /
 * coupons": a tap opens the gift card and coupon screen (PrizeActivity) when the app declares it.
 */
public class LinkSpan extends ClickableSpan {
    static final String PRIZE_ACTIVITY = "com.draleren.expressnews.push.prizeadd.PrizeActivity";

    private final Context context;

    /** @param text the linked words (the span covers them where it is set) */
    public LinkSpan(Context context, String text) {
        this.context = context;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent().setClassName(context, PRIZE_ACTIVITY);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ContextCompat.getColor(context, R.color.dm_main));
        ds.setUnderlineText(true);
    }
}
