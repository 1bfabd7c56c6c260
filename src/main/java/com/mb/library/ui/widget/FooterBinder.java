/*
 * Holds the state of a list footer and applies it to a footer view holder. The footer is either
 * hidden, a loading row with text, or tappable text with an upward arrow. Any exception during
 * binding is printed and swallowed.
 */
package com.mb.library.ui.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

import ca.com.belvonor.android.R;

import com.mb.library.app.App;

public class FooterBinder
{
    public int visibility;
    public boolean clickable;
    public String footerText;
    
    public void bindFooter(FooterLoadView.CustomFooterViewHolder holder){
        try{
            if(visibility == View.VISIBLE){
                holder.rootView.setVisibility(View.VISIBLE);
                // Clickable mode hides the loading row and shows the loaded text; footerText is
                // not used in this mode.
                if(clickable) {
                    holder.loadingLayout.setVisibility(View.GONE);
                    Drawable drawable = holder.loadedText.getResources().getDrawable(R.drawable.icon_arrow_upward);
                    float textSize = holder.loadedText.getTextSize();
                    // Each side of the icon is capped at the text size: a 48 px icon with 42 px
                    // text gives 42 × 42.
                    int w = drawable.getIntrinsicWidth()>(int)textSize ? (int)textSize:drawable.getIntrinsicWidth();
                    int h = drawable.getIntrinsicHeight()<=(int)textSize ? drawable.getIntrinsicHeight() : (int)textSize;
                    drawable .setBounds(0,0,w,h);
                    holder.loadedText.setCompoundDrawables(null,null,drawable,null);
                    App.getInstance();
                    holder.loadedText.setCompoundDrawablePadding((int)(App.density * 10));
                    holder.loadedText.setVisibility(View.VISIBLE);
                    // The listener is set only when non-null, so a listener bound earlier stays on
                    // the view.
                    if(loadedClickListener!=null)
                        holder.loadedText.setOnClickListener(loadedClickListener);
                }else {
                    holder.loadingLayout.setVisibility(View.VISIBLE);
                    holder.loadedText.setVisibility(View.GONE);
                    holder.loadingText.setText(footerText);
                }
               
            }else{
                // Any value other than VISIBLE, such as GONE or INVISIBLE, is applied to the root
                // as it is.
                holder.rootView.setVisibility(visibility);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private View.OnClickListener loadedClickListener;
    public void setLoadedClicklistener(View.OnClickListener loadedClickListener) {
        this.loadedClickListener = loadedClickListener;
    }
}
