package pd;

import android.content.Context;

import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HistoryTagsAdapter;

import app.model.UserProfile;

/**
 * The users found by the tag search, as chips under the title "用户". With "more" on, a last chip
 * "tag_user_more" lets the screen switch to the user tab.
 */
public class UserTagLayout extends TagChipsLayout<UserProfile> {

    public static final String MORE_ITEM = "tag_user_more";

    public UserTagLayout(Context context) {
        super(context, new HistoryTagsAdapter(context) {
            @Override
            public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                if (holder.itemView instanceof android.widget.TextView
                        && MORE_ITEM.equals(((android.widget.TextView) holder.itemView).getText().toString())) {
                    ((android.widget.TextView) holder.itemView).setText("更多用户");
                }
            }
        }, "用户");
    }

    public void setShowMore(boolean showMore) {
        setShowMore(showMore, MORE_ITEM);
    }
}
