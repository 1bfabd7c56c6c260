// Stand-in for Matisse internals (com.zhihu.matisse.internal, in the form the app forked it), not the real library.
package com.zhihu.matisse.internal.utils;

import android.content.Context;

import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

/** Checks on a media item before it is used. */
public final class PhotoMetadataUtils {

    private PhotoMetadataUtils() {
    }

    /** Null when the item can be selected; otherwise why not (only images are accepted here). */
    public static IncapableCause isAcceptable(Context context, Item item) {
        if (item == null || !item.isImage()) {
            return new IncapableCause("不支持的文件类型");
        }
        return null;
    }
}
