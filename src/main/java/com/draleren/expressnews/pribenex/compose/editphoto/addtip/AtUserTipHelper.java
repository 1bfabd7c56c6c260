package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexLabel;
import com.draleren.expressnews.search.SearchKeywordStore;
import com.google.gson.Gson;

import app.discover.SpItem;
import app.model.UserInfo;
import app.model.UserProfile;
import brand.BrandItem;
import brand.HotTagItem;
import h0.PriceTag;
import topic.TopicTag;

/**
 * Turns what the user picked for a photo label or a text tag (a product, user, place, brand, price or tag)
 * into the label (PribeNexLabel with its LabelLink), and keeps the picks as the label search's history (the
 * keyword list HISTORY_TYPE of SearchKeywordStore, newest first).
 */
public final class AtUserTipHelper {

    /** SearchKeywordStore list that holds the label history. */
    public static final int HISTORY_TYPE = 10;

    private AtUserTipHelper() {
    }

    /** The label for a picked item (an empty label, without link, for null or an unknown kind). */
    public static PribeNexLabel toLabel(Object data) {
        if (data instanceof PribeNexLabel) {
            return (PribeNexLabel) data;
        }
        if (data instanceof TagHeaderView) {
            data = convertHistoryTag2Tag((TagHeaderView) data);
        }
        PribeNexLabel label = new PribeNexLabel();
        LabelLink link = null;
        if (data instanceof SpItem) {
            SpItem sp = (SpItem) data;
            link = link("sp", !TextUtils.isEmpty(sp.getSpId()) ? sp.getSpId() : sp.getId(), sp.getDisplayTitle(), sp);
            String price = sp.getFinalPriceNum();
            if (!TextUtils.isEmpty(price)) {
                link.setExtendInfo((sp.getFinalPriceCode() != null ? sp.getFinalPriceCode() : "") + price);
            }
            link.setLink(sp.convertedProductUrl);
        } else if (data instanceof UserInfo) {
            UserInfo user = (UserInfo) data;
            link = link("user", user.getId(), user.getName(), user);
        } else if (data instanceof GeoAddressInfo) {
            GeoAddressInfo place = (GeoAddressInfo) data;
            String name = !TextUtils.isEmpty(place.getDisplayName()) ? place.getDisplayName() : place.getRelationName();
            link = link("location", place.getRelationId(), name, place);
        } else if (data instanceof BrandItem) {
            BrandItem brand = (BrandItem) data;
            link = link("brand", brand.id, brand.title, brand);
        } else if (data instanceof HotTagItem) {
            HotTagItem brand = (HotTagItem) data;
            String name = !TextUtils.isEmpty(brand.getTitle()) ? brand.getTitle()
                    : (!TextUtils.isEmpty(brand.getTitleEn()) ? brand.getTitleEn() : brand.getTitleCn());
            link = link("brand", brand.getId(), name, brand);
        } else if (data instanceof TopicTag) {
            TopicTag tag = (TopicTag) data;
            label.setPribeNexTag(tag);
            String type = !TextUtils.isEmpty(tag.getType()) ? tag.getType() : "hashtag";
            link = link(type, tag.getId(), tag.getTitle(), tag);
            link.setScheme(tag.getScheme());
        }
        label.setLabelLinkView(link);
        return label;
    }

    private static LabelLink link(String type, String id, String name, Object source) {
        LabelLink link = new LabelLink();
        link.setType(type);
        link.setLinkId(id);
        link.setName(name);
        link.setSourceData(source);
        return link;
    }

    /** Puts the picked item first in the label history (markers such as "tag_user_more" are not kept). */
    public static void saveToHistory(Object data, Context context) {
        if (context == null || data == null || data instanceof String) {
            return;
        }
        TagHeaderView entry = data instanceof TagHeaderView ? (TagHeaderView) data : toHistory(data);
        if (entry == null || TextUtils.isEmpty(entry.title)) {
            return;
        }
        SearchKeywordStore.saveKeyword(new Gson().toJson(entry), context, HISTORY_TYPE);
    }

    private static TagHeaderView toHistory(Object data) {
        LabelLink link = toLabel(data).getLabelLinkView();
        if (link == null) {
            return null;
        }
        TagHeaderView entry = new TagHeaderView();
        entry.type = link.getType();
        entry.id = link.getLinkId();
        entry.title = link.getName();
        entry.data = new Gson().toJson(data);
        return entry;
    }

    /** The item a history entry was made from, read back by its type; a tag with the entry's id and title when it has no item. */
    public static Object convertHistoryTag2Tag(TagHeaderView entry) {
        if (entry == null) {
            return null;
        }
        Class<?> cls = classOf(entry.type);
        if (cls != null && !TextUtils.isEmpty(entry.data)) {
            try {
                Object item = new Gson().fromJson(entry.data, cls);
                if (item != null) {
                    return item;
                }
            } catch (RuntimeException e) {
                // an unreadable entry falls back to a plain tag
            }
        }
        TopicTag tag = "price".equals(entry.type) ? new PriceTag() : new TopicTag();
        tag.setId(entry.id);
        tag.setTitle(entry.title);
        if (!TextUtils.isEmpty(entry.type)) {
            tag.setType(entry.type);
        }
        return tag;
    }

    private static Class<?> classOf(String type) {
        if (type == null) {
            return TopicTag.class;
        }
        switch (type) {
            case "sp":
                return SpItem.class;
            case "user":
                return UserProfile.class;
            case "location":
                return GeoAddressInfo.class;
            case "brand":
                return BrandItem.class;
            case "price":
                return PriceTag.class;
            default:
                return TopicTag.class;
        }
    }
}
