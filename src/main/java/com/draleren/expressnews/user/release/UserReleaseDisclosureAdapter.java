/*
 * Reads only the disclosure part of each publish item: the title, the image and the tap target all
 * come from getDisclosures. Items without a disclosure show an empty title and no picture, and do
 * nothing when tapped. It swaps in the grid row layout and leaves the binding to the base adapter.
 */
package com.draleren.expressnews.user.release;

import android.content.Context;

import com.draleren.expressnews.dataengine.user.model.UserPublishItem;

import app.deeplink.DeepLinkRouter;

/** The disclosures (deal tips) the user sent, in a two-column grid; a tap opens the disclosure. */
public class UserReleaseDisclosureAdapter extends UserReleaseBaseAdapter {

    public UserReleaseDisclosureAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return ca.com.belvonor.android.R.layout.item_user_release_grid;
    }

    @Override
    protected String titleOf(UserPublishItem item) {
        return item.getDisclosures() != null ? item.getDisclosures().title : "";
    }

    @Override
    protected String imageOf(UserPublishItem item) {
        return item.getDisclosures() != null ? item.getDisclosures().imgUrl : null;
    }

    @Override
    protected void open(UserPublishItem item) {
        if (item.getDisclosures() != null) {
            DeepLinkRouter.openDisclosureDetail(context, item.getDisclosures().dealId);
        }
    }
}
