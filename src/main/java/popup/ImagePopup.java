/*
 * Shows a non-focusable PopupWindow built from an inflated image dialog layout, sized from App
 * screen metrics and placed below an anchor view. Construction sizes the holder and the window,
 * sets the animation style and the caller's dismiss listener, and makes a tap on the view dismiss
 * it. showBelow, isShowing and dismiss then all act on that one window.
 */
package popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import ca.com.belvonor.android.R;

import com.mb.library.app.App;

public class ImagePopup {
    private PopupWindow popupWindow;
    public ImagePopup(Context context, PopupWindow.OnDismissListener listener){
        initView(context, listener);
    }
    private void initView(Context context, PopupWindow.OnDismissListener listener){
        View view =  LayoutInflater.from(context).inflate(R.layout.dialog_img, null);
        // The focusable flag passed here is turned off by setFocusable(false) further down.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout holder = view.findViewById(R.id.disclosure_pop);
        int paddingLeft = (int) (30.0F * App.density);
        int paddingTop = (int) (App.density * 20.0F);
        // Window width is the screen width less 20 dp, e.g. 1080 px at density 3.0 gives 1020 px.
        // The holder is a further 30 dp narrower (930 px) and has 30 dp left and 20 dp top
        // padding.
        int w = App.screenWidth - paddingTop;
        holder.setPadding(paddingLeft, paddingTop, 0, (int) (35.0F * App.density));
        holder.setLayoutParams(new LinearLayout.LayoutParams(w - paddingLeft, ViewGroup.LayoutParams.WRAP_CONTENT));

        popupWindow.setWidth(w);
        view.setLayoutParams(new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT){{weight =  w; }});

        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.right_anim_toast);
        popupWindow.setOnDismissListener(listener);
        view.setOnClickListener((v) -> dismissOnTap(v));
    }

    private void dismissOnTap(View v) {
        popupWindow.dismiss();
    }
    public void dismiss(){
        popupWindow.dismiss();
    }

    public boolean isShowing(){
        return popupWindow.isShowing();
    }

    public void showBelow(View parent, int xOffset, int yOffset) {
        popupWindow.showAsDropDown(parent, xOffset, yOffset);
    }

}
