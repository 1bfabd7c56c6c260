/*
 * Fills the base adapter's hooks for publish items that may carry a post, a guide article or a
 * disclosure. titleOf and open check post, then guide, then disclosure, so an item is treated as
 * the first kind it has. The two remove methods find a row by id after a deletion elsewhere and
 * take out only the first match.
 */
package com.draleren.expressnews.user.release;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.draleren.expressnews.dataengine.user.model.UserPublishItem;

import app.deeplink.DeepLinkRouter;

/**
 * The posts and articles (and, on the "all" tab, disclosures) the user published. A tap opens the
 * post, the article or the disclosure.
 */
public class UserReleaseAdapter extends UserReleaseBaseAdapter {
    /** The "all" tab: rows of every kind are shown with their kind in the title. */
    private final boolean allTypes;

    public UserReleaseAdapter(Context context, boolean allTypes) {
        super(context);
        this.allTypes = allTypes;
    }

    @Override
    protected String titleOf(UserPublishItem item) {
        String title;
        String kind;
        if (item.getPost() != null) {
            PribeNex post = item.getPost();
            // A post without a title uses its description.
            title = !TextUtils.isEmpty(post.getTitle()) ? post.getTitle() : post.getDescription();
            kind = "晒货";
        } else if (item.getGuide() != null) {
            title = item.getGuide().title;
            kind = "文章";
        } else if (item.getDisclosures() != null) {
            title = item.getDisclosures().title;
            kind = "爆料";
        } else {
            return "";
        }
        // On the all tab a post titled "Shoes" shows as "[晒货] Shoes"; on other tabs it shows as
        // just "Shoes".
        return allTypes ? "[" + kind + "] " + title : title;
    }

    @Override
    protected String imageOf(UserPublishItem item) {
        // A post without images falls through to the guide and disclosure checks, which matter
        // only if the item also carries those.
        if (item.getPost() != null && item.getPost().getImages() != null && !item.getPost().getImages().isEmpty()) {
            return item.getPost().getImages().get(0).getUrl();
        }
        if (item.getGuide() != null && item.getGuide().image != null) {
            return item.getGuide().image.getUrl();
        }
        // The disclosure's imgUrl may be empty; the base loadImage then clears the picture.
        if (item.getDisclosures() != null) {
            return item.getDisclosures().imgUrl;
        }
        return null;
    }

    @Override
    protected void open(UserPublishItem item) {
        if (item.getPost() != null) {
            DeepLinkRouter.openPribeNexDetail(context, item.getPost(), null, null);
        } else if (item.getGuide() != null) {
            DeepLinkRouter.openGuideDetail(context, item.getGuide().getId());
        } else if (item.getDisclosures() != null) {
            DeepLinkRouter.openDisclosureDetail(context, item.getDisclosures().dealId);
        }
    }

    /** A post was deleted elsewhere: its row goes. */
    public void removePribeNex(String id) {
        for (int i = 0; i < items.size(); i++) {
            PribeNex post = items.get(i).getPost();
            if (post != null && TextUtils.equals(post.getId(), id)) {
                // Stops at the first match, so only one row goes even if the id repeats;
                // notifyItemRemoved updates just that row.
                items.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /** An article or disclosure was deleted elsewhere: its row goes. */
    public void removeArticle(String id) {
        for (int i = 0; i < items.size(); i++) {
            UserPublishItem item = items.get(i);
            // An id matches either a guide's id or a disclosure's dealId.
            boolean match = (item.getGuide() != null && TextUtils.equals(item.getGuide().getId(), id))
                    || (item.getDisclosures() != null && TextUtils.equals(item.getDisclosures().dealId, id));
            if (match) {
                items.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }
}
