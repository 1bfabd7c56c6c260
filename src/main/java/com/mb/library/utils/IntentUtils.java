/*
 * Builds intents for sending email and for opening several app screens. createMailtoIntent
 * assembles a mailto URI with an optional query, and encodeIfNeeded escapes its values.
 * createChooserIfResolvable wraps that intent in a chooser only when some app can handle it. The
 * screen builders add a new-task flag when the caller's context is not an Activity.
 */
package com.mb.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.local.detail.LocalEventDetailActivity;
import com.draleren.expressnews.pribenex.compose.post.topicTag.TopicTagDetailActivity;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailActV3;


import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class IntentUtils {
    public static Intent createEmailIntent(@Nullable String title, @Nullable String mail, @Nullable String subject, @Nullable String text) {
        // A null address still yields a valid mailto: URI with no recipient, and the chooser title
        // may be null.
        Uri uri = Uri.parse("mailto:" + (mail == null ? "" : mail));
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        if (!TextUtils.isEmpty(subject)) {
            it.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (!TextUtils.isEmpty(text)) {
            it.putExtra(Intent.EXTRA_TEXT, text);
        }
        return Intent.createChooser(it, title);
    }

    /**
     * 构建mailto intent
     * <p>
     * e.g.
     * <pre>
     * subject: Subject of email
     * cc: email@example.com
     * body: This is the body
     * mailto:email@example.com?subject=Subject%20of%20email&cc=email@example.com&body=This%20is%20the%20body
     * </pre>
     */
    public static Intent createMailtoIntent(@Nullable String to, @Nullable String cc, @Nullable String bcc, @Nullable String subject, @Nullable String body) {
        StringBuilder uri = new StringBuilder("mailto:");
        if (!TextUtils.isEmpty(to)) {
            uri.append(to);
        }

        boolean hasQuery = false;
        // Add carbon copy recipients
        if (!TextUtils.isEmpty(cc)) {
            // The cc value is appended as given, without the encoding applied to the fields below.
            uri.append(hasQuery ? '&' : '?');
            hasQuery = true;
            uri.append("cc=");
            uri.append(cc);
        }
        // Encoded only if it contains ?, &, # or %. For example, "a&b c" becomes "a%26b%20c", as
        // a mailto URI needs.
        bcc = encodeIfNeeded(bcc);
        if (!TextUtils.isEmpty(bcc)) {
            uri.append(hasQuery ? '&' : '?');
            hasQuery = true;
            uri.append("bcc=");
            uri.append(bcc);
        }

        subject = encodeIfNeeded(subject);
        // Add subject
        if (!TextUtils.isEmpty(subject)) {
            uri.append(hasQuery ? '&' : '?');
            hasQuery = true;
            uri.append("subject=");
            uri.append(subject);
        }

        body = encodeIfNeeded(body);
        // Add body
        if (!TextUtils.isEmpty(body)) {
            uri.append(hasQuery ? '&' : '?');
            uri.append("body=");
            uri.append(body);
        }

        return new Intent(Intent.ACTION_SENDTO, Uri.parse(uri.toString()));
    }

    public static Intent createChooserIfResolvable(@NonNull Context context, @Nullable String title, @Nullable String to, @Nullable String subject, @Nullable String body) {
        Intent intent = createMailtoIntent(to, null, null, subject, body);
        // Returns null when no installed activity resolves the mailto intent, so callers must
        // check before starting it.
        return intent.resolveActivity(context.getPackageManager()) == null ? null : Intent.createChooser(intent, title);
    }


    private static String encodeIfNeeded(String value) {
        // Empty input becomes null, which the callers then skip.
        if (TextUtils.isEmpty(value)) return null;
        // Values without these characters pass through unchanged, spaces included, so "Hi there"
        // stays as typed.
        if (value.contains("?") || value.contains("&") || value.contains("#") || value.contains("%")) {
            try {
                // URLEncoder turns spaces into plus signs, which are rewritten as %20, so "a b&c"
                // becomes a%20b%26c. If the charset lookup throws, the value is returned
                // unencoded.
                value = URLEncoder.encode(value, "utf-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return value;
    }


    public static Intent createLocalEventIntent(Context context) {
        Intent intent = new Intent(context, LocalEventDetailActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; an
        // Activity context keeps its current task.
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent createPaymentIntent(Context context, Object bean, Object orderCmd) {
        Intent intent = new Intent();
        // The target is named by a class string, not a class reference. Both extras are sent as
        // fastjson JSON strings that the receiver must parse back.
        intent.setClassName(context, "com.draleren.expressnews.local.payment.activity.PaymentActivity");
        intent.putExtra("beanOrder", JSON.toJSONString(bean));
        intent.putExtra("orderCmd", JSON.toJSONString(orderCmd));
        return intent;
    }

    public static Intent createTagDetailIntent(Context context) {
        Intent intent = new Intent(context, TagDetailActV3.class);
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent createTopicTagIntent(Context context) {
        Intent intent = new Intent(context, TopicTagDetailActivity.class);
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
