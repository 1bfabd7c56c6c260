/*
 * Shows a full-screen, focusable popup from an inflated layout whose entrance button calls the
 * listener given to the constructor. The constructor inflates the view and wires the listener
 * once. Each showAt call moves the entrance icon to the right edge at the given top margin, then
 * builds a new PopupWindow with a translucent background and shows it at the bottom of the
 * parent's window. dismiss works only after showAt has run, because that is where the PopupWindow
 * is created.
 */
package popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import ca.com.belvonor.android.R;

import com.mb.library.app.App;

public class DisclosurePopup {

    protected LayoutInflater inflater;
    protected Context context;

    protected View contentView;
    protected PopupWindow popupWindow;
    private ImageView entranceIcon;

    public DisclosurePopup(Context context, View.OnClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        setUpView(listener);
    }

    private void setUpView(View.OnClickListener listener) {
        contentView = inflater.inflate(R.layout.first_disclosure_pop, null);
        contentView.findViewById(R.id.edit_disclosure_entrance_button).setOnClickListener(listener);
        entranceIcon = contentView.findViewById(R.id.edit_disclosure_entrance1);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void showAt(View parent, int topOffset) {

        if (parent == null) return;

        RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right margin is 3 dp converted with App.density, e.g. 9 px at density 3.0, while
        // topOffset is used as raw pixels.
        layoutParams.setMargins(0, topOffset, (int) (App.density * 3.0F) ,0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        entranceIcon.setLayoutParams(layoutParams);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.dm_black_alpha80));

        popupWindow.update();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


}
