package menu;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

/**
 * The share menu of the in-app browsers, dropped from an anchor view. The listener gets the index
 * of the chosen item: 0 copy link, 1 open in the browser, 2 share the link, 3 WeChat moments,
 * 4 WeChat friend, 5 SMS, 6 QQ.
 */
public class TagHeaderView {

    public interface OnMenuActionListener {
        void onMenuAction(int action);
    }

    private static final String[] ITEMS = {"复制链接", "在浏览器中打开", "分享链接", "微信朋友圈", "微信好友", "短信", "QQ"};

    private final Context context;
    private final OnMenuActionListener listener;

    public TagHeaderView(Context context, OnMenuActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showMenu(View anchor) {
        PopupMenu popup = new PopupMenu(context, anchor);
        for (int i = 0; i < ITEMS.length; i++) {
            popup.getMenu().add(0, i, i, ITEMS[i]);
        }
        popup.setOnMenuItemClickListener(item -> {
            if (listener != null) {
                listener.onMenuAction(item.getItemId());
            }
            return true;
        });
        popup.show();
    }
}
