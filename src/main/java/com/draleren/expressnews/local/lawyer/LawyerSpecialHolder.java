/*
 * ViewHolder for a special lawyer card that looks up its child views once. bind fills them from a
 * SpecialLawyerInfo: the lawyer's title, the bound user's avatar and name, and an optional
 * description. When related articles exist, bind also shows the first article's title and the
 * total count. Click handling stays in LawyerSpecialAdapter, which reaches contentLayout and
 * articleTitleText through the public fields.
 */
package com.draleren.expressnews.local.lawyer;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import app.model.UserProfile;
import com.mb.library.ui.widget.user.view.AvatarWidget;

import model.SpecialLawyerInfo;

public class LawyerSpecialHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public AvatarWidget avatar;
    public TextView nameText;
    public View contentLayout;
    public TextView descText;
    public View divider;
    public TextView articleTitleText;
    public TextView articleNumText;

    LawyerSpecialHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.text_title);
        avatar = itemView.findViewById(R.id.user_icon);
        nameText = itemView.findViewById(R.id.text_name);
        contentLayout = itemView.findViewById(R.id.layout_content);
        descText = itemView.findViewById(R.id.text_desc);
        divider = itemView.findViewById(R.id.view_line);
        articleTitleText = itemView.findViewById(R.id.text_article_title);
        articleNumText = itemView.findViewById(R.id.text_num);
    }

    public void bind(SpecialLawyerInfo spcialLawyerInfo) {
        if (spcialLawyerInfo == null) {
            // A null item hides the whole row, and the next non-null bind makes it visible again,
            // which matters because holders are reused.
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        UserProfile bindUser = spcialLawyerInfo.bindUser;
        // The avatar receives the user even when it is null, while the name falls back to an empty
        // string.
        avatar.setUser(bindUser);
        nameText.setText(bindUser != null ? bindUser.getName() : "");
        titleText.setText(spcialLawyerInfo.name);
        if (!TextUtils.isEmpty(spcialLawyerInfo.description)) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(spcialLawyerInfo.description);
        } else {
            descText.setVisibility(View.GONE);
        }
        if (spcialLawyerInfo.relList != null) {
            // An empty or missing related list hides the divider, the article title and the count
            // together, so a reused row shows no old article.
            if (spcialLawyerInfo.relList.data != null && spcialLawyerInfo.relList.data.size() > 0) {
                divider.setVisibility(View.VISIBLE);
                articleTitleText.setVisibility(View.VISIBLE);
                ShoppingGuideItem shoppingGuideItem = spcialLawyerInfo.relList.data.get(0);
                articleTitleText.setText(shoppingGuideItem.title);
                articleNumText.setVisibility(View.VISIBLE);
                // The count uses relList.total rather than the size of data; for example, one
                // shown article with a total of 12 puts 12 in the text.
                articleNumText.setText(String.format("共%s篇文章", String.valueOf(spcialLawyerInfo.relList.total)));
            } else {
                articleNumText.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                articleTitleText.setVisibility(View.GONE);
            }
        } else {
            articleNumText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            articleTitleText.setVisibility(View.GONE);
        }
    }
}
